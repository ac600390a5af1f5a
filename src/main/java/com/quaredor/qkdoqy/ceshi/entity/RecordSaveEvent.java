/*
 * Empty marker posted through EventBus after DecibelsFragment saves a RecordModel.
 */
package com.quaredor.qkdoqy.ceshi.entity;

public class RecordSaveEvent {
}
