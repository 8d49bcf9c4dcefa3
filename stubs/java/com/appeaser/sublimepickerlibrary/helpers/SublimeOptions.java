// Replacement for the date-range picker library (com.appeaser.sublimepickerlibrary), which no
// registry serves: only the members the app calls (Izin and Help.SublimePickerFragment).
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the picker shows: which picker, and whether a range (start and end date) or a single date
 * is chosen. Parcelable, so it travels in the fragment's arguments.
 */
public class SublimeOptions implements Parcelable {

    public enum Picker {DATE_PICKER}

    private boolean canPickDateRange = false;
    private Picker pickerToShow = Picker.DATE_PICKER;

    public SublimeOptions() {
    }

    protected SublimeOptions(Parcel in) {
        canPickDateRange = in.readByte() != 0;
        pickerToShow = Picker.values()[in.readInt()];
    }

    public SublimeOptions setCanPickDateRange(boolean canPickDateRange) {
        this.canPickDateRange = canPickDateRange;
        return this;
    }

    public boolean canPickDateRange() {
        return canPickDateRange;
    }

    public SublimeOptions setPickerToShow(Picker picker) {
        this.pickerToShow = picker;
        return this;
    }

    public Picker getPickerToShow() {
        return pickerToShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (canPickDateRange ? 1 : 0));
        dest.writeInt(pickerToShow.ordinal());
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            return new SublimeOptions(in);
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
