/*
 * Parcelable pair of a string label x and an integer y.
 */
package com.cyterio.inspectionkit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MPData implements Parcelable {
    public String x;    //月份
    public int y;   //金额

    /**
     * The only constructor reads a Parcel, and its read order of string then int must match
     * writeToParcel.
     */
    protected MPData(Parcel in) {
        x = in.readString();
        y = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(x);
        dest.writeInt(y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances from a Parcel and creates typed arrays for Android's Parcelable
     * machinery.
     */
    public static final Creator<MPData> CREATOR = new Creator<MPData>() {
        @Override
        public MPData createFromParcel(Parcel in) {
            return new MPData(in);
        }

        @Override
        public MPData[] newArray(int size) {
            return new MPData[size];
        }
    };
}
