/*
 * Holds the items chosen for one request code; isPicker stays false until addData runs. addData
 * replaces the list contents, and getResultData returns that same live list.
 */
package com.quaredor.qkdoqy.ceshi.entity;

import java.util.ArrayList;

public class PickerMediaResutl {

    private final ArrayList<MediaModel> resultData = new ArrayList<>();
    private final int requestCode;
    private boolean isPicker = false;

    public PickerMediaResutl(int requestCode) {
        this.requestCode = requestCode;
    }

    public void addData(ArrayList<MediaModel> result) {
        this.isPicker = true;
        resultData.clear();
        resultData.addAll(result);
    }

    public boolean isPicker() {
        return isPicker;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
}
