/*
 * Checks PickerMediaParameter's builder and its parcel form, and how PickerMediaResutl handles the
 * lists added to it.
 */
package com.quaredor.qkdoqy.ceshi;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Parcel;

import com.quaredor.qkdoqy.ceshi.entity.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Test
    public void optionsCrossAParcelWithTypeMinAndMaxOnly() {
        // Only type, min and max survive the parcel: the request code of 7 comes back as
        // DEFAULT_REQUEST_CODE and the picked list comes back empty.
        PickerMediaParameter options = new PickerMediaParameter().video().min(2).max(9).requestCode(7)
                .pickerData(Arrays.asList(new MediaModel()));
        Parcel parcel = Parcel.obtain();
        // Written as an Intent extra and read back through Intent.CREATOR, so the round trip uses
        // the parcel code an extra goes through.
        new Intent().putExtra(PickerMediaParameter.PICKER_MEDIA, options).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PickerMediaParameter back = Intent.CREATOR.createFromParcel(parcel).getParcelableExtra(PickerMediaParameter.PICKER_MEDIA);
        assertEquals(PickerMediaParameter.TYPE_VIDEO + " 2 9 " + PickerMediaParameter.DEFAULT_REQUEST_CODE + " []",
                back.getType() + " " + back.getMin() + " " + back.getMax() + " " + back.getRequestCode() + " " + back.getPickerData());
    }

    @Test
    public void newDataReplacesTheOld() {
        MediaModel first = new MediaModel(), second = new MediaModel();
        PickerMediaParameter options = new PickerMediaParameter().audio().pickerData(Arrays.asList(first));
        // pickerData replaces the list instead of adding to it, and keeps the chosen type.
        assertEquals(Arrays.asList(second), options.pickerData(Arrays.asList(second)).getPickerData());
        assertEquals(PickerMediaParameter.TYPE_AUDIO, options.getType());

        PickerMediaResutl result = new PickerMediaResutl(3);
        result.addData(new ArrayList<>(Arrays.asList(first)));
        // After an empty list is added, the result data is empty, yet isPicker() still returns
        // true.
        result.addData(new ArrayList<>());
        assertTrue(result.isPicker());
        assertTrue(result.getResultData().isEmpty());
    }
}
