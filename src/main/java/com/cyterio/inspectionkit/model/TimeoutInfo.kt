/*
 * Carries a timeout reason and remarks across Android components as a Parcelable; the two strings
 * are written and read reason first, and either may be null.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class TimeoutInfo() :Parcelable{
    /**
     * 超时原因
     */
    var timeoutReason: String?=null

    /**
     * 超时备注
     */
    var timeoutRemarks:String?=null

    /**
     * Reads in the same order writeToParcel writes, so swapping these two lines would exchange
     * reason and remarks.
     */
    constructor(parcel: Parcel) : this() {
        timeoutReason = parcel.readString()
        timeoutRemarks = parcel.readString()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(timeoutReason)
        parcel.writeString(timeoutRemarks)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimeoutInfo> {
        override fun createFromParcel(parcel: Parcel): TimeoutInfo {
            return TimeoutInfo(parcel)
        }

        override fun newArray(size: Int): Array<TimeoutInfo?> {
            return arrayOfNulls(size)
        }
    }


}
