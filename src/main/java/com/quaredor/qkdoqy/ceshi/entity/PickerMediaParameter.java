/*
 * Fluent options for a media picker: media type, selection bounds, a request code and preselected
 * items, with type, min and max carried across a Parcel. By default it selects one picture with
 * request code 1001.
 */
package com.quaredor.qkdoqy.ceshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Parcelable {

    /**
     * Type codes stored in type; picture(), video() and audio() set them.
     */
    public static final int TYPE_PICTURE = 1,TYPE_VIDEO = 2,TYPE_AUDIO = 3;

    public static final int RESULT_OK = 1000;
    public static final int DEFAULT_REQUEST_CODE = 1001;

    public static final String PICKER_MEDIA_DATA = "PickerMedia";
    public static final String PICKER_MEDIA = "PickerMediaOptions";
    /**
     * Only type, min and max go into a Parcel; requestCode and pickerData keep their defaults in
     * an instance rebuilt from one.
     */
    private int type = TYPE_PICTURE,min = 1,max = 1,requestCode =DEFAULT_REQUEST_CODE;
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();

    public PickerMediaParameter() {
    }

    /**
     * Reads the three ints in the order writeToParcel writes them; the two must change together.
     */
    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        min = in.readInt();
        max = in.readInt();
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    public PickerMediaParameter picture() {
        type = TYPE_PICTURE;
        return this;
    }

    public PickerMediaParameter video() {
        type = TYPE_VIDEO;
        return this;
    }

    public PickerMediaParameter audio(){
        type = TYPE_AUDIO;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    /**
     * Replaces the contents of the final list rather than the list, so a list taken earlier from
     * getPickerData sees the change. A null argument throws from addAll.
     */
    public PickerMediaParameter pickerData(List<MediaModel> pickerData) {
        this.pickerData.clear();
        this.pickerData.addAll(pickerData);
        return this;
    }

    @Override
    public int describeContents() {
        // 0 because the Parcel holds only ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(min);
        dest.writeInt(max);
    }
}
