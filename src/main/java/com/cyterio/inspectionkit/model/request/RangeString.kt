/*
 * Holds an optional pair of string bounds with inclusiveness flags and sends it through a Parcel
 * in the fixed order start, end, startInclusive, endInclusive, which the Parcel constructor reads
 * back.
 */
package com.cyterio.inspectionkit.model.request

import android.os.Parcel
import android.os.Parcelable

data class RangeString(
    var start: String? = null,
    var end: String? = null,
    var startInclusive: Boolean = true,
    var endInclusive: Boolean = true,
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString keeps null, so readString returns null for an unset bound.
        parcel.writeString(start)
        parcel.writeString(end)
        // Each boolean is stored as a single byte: 1 for true, 0 for false.
        parcel.writeByte(if (startInclusive) 1 else 0)
        parcel.writeByte(if (endInclusive) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RangeString> {
        override fun createFromParcel(parcel: Parcel): RangeString {
            return RangeString(parcel)
        }

        override fun newArray(size: Int): Array<RangeString?> {
            return arrayOfNulls(size)
        }
    }

}
