/*
 * Parcelable pair of a string x and an int y; the Parcel constructor must read them in the order
 * writeToParcel writes them, string first.
 */
package com.prilevio.car.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MPData  implements Parcelable {
    public String x;
    public int y;

    protected MPData(Parcel in) {
        x = in.readString();
        y = in.readInt();
    }

    /**
     * Lets Android rebuild MPData from a Parcel and create typed arrays of it.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(x);
        dest.writeInt(y);
    }
}
