package com.quaredor.qkdoqy.ceshi.entity;

/**
 * One picked media item, as PickerMediaParameter and PickerMediaResutl hold them.
 */
public class MediaModel {
}
