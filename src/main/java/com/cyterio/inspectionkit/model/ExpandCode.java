/*
 * Parcelable group of TroubleCode children with header, footer, time and mileage texts and an
 * isExpand flag, so a whole group can be passed between Android components.
 */
package com.cyterio.inspectionkit.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExpandCode implements Parcelable {
    public String header;
    public String footer;
    public String time;

    public String mileage; //里程 诊断码列表用到
    public List<TroubleCode> child;
    public boolean isExpand = false;

    public ExpandCode() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other scrambles the fields of the rebuilt object.
     */
    protected ExpandCode(Parcel in) {
        header = in.readString();
        footer = in.readString();
        time = in.readString();
        mileage = in.readString();
        // Rebuilds the child list through TroubleCode.CREATOR, pairing with writeTypedList below.
        child = in.createTypedArrayList(TroubleCode.CREATOR);
        // The boolean travels as a byte, and any nonzero byte reads back as true.
        isExpand = in.readByte() != 0;
    }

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
