/*
 * Parcelable row holding a header, footer, time, mileage, a list of trouble codes and an expanded
 * flag. writeToParcel and the Parcel constructor must handle the fields in the same order, because
 * a Parcel is read back in the sequence it was written. CREATOR rebuilds instances through that
 * constructor.
 */
package com.prilevio.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExpandCode implements Parcelable {
    public String header;//主标题
    public String footer;//次标题
    public String time;
    public String mileage;
    public List<TroubleCode> child;
    public boolean isExpand = false;


    protected ExpandCode(Parcel in) {
        header = in.readString();
        footer = in.readString();
        time = in.readString();
        mileage = in.readString();
        // The child list is rebuilt with TroubleCode's CREATOR, so TroubleCode must write and read
        // its own fields in matching order.
        child = in.createTypedArrayList(TroubleCode.CREATOR);
        // The flag travels as one byte, 1 for true and 0 for false, so any non-zero byte reads as
        // expanded.
        isExpand = in.readByte() != 0;
    }

    /**
     * Builds an instance directly; child stays null until assigned.
     */
    public ExpandCode(){}

    public static final Creator<ExpandCode> CREATOR = new Creator<ExpandCode>() {
        @Override
        public ExpandCode createFromParcel(Parcel in) {
            return new ExpandCode(in);
        }

        @Override
        public ExpandCode[] newArray(int size) {
            return new ExpandCode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeString(footer);
        dest.writeString(time);
        dest.writeString(mileage);
        dest.writeTypedList(child);
        dest.writeByte((byte) (isExpand ? 1 : 0));
    }
}
