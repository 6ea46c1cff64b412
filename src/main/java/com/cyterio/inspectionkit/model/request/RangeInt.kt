/*
 * Carries an optional integer bound pair, each end marked inclusive or exclusive, across an
 * Android Parcel; CREATOR rebuilds it through the Parcel constructor, which reads fields in the
 * order writeToParcel writes them.
 */
package com.cyterio.inspectionkit.model.request

import android.os.Parcel
import android.os.Parcelable

data class RangeInt(
    var start: Int? = null,
    var end: Int? = null,
    var startInclusive: Boolean = true,
    var endInclusive: Boolean = true
) : Parcelable {
    /**
     * The read order must match writeToParcel, and any flag byte other than 0 reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue records the value's type, so a null bound comes back as null.
        parcel.writeValue(start)
        parcel.writeValue(end)
        parcel.writeByte(if (startInclusive) 1 else 0)
        parcel.writeByte(if (endInclusive) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RangeInt> {
        override fun createFromParcel(parcel: Parcel): RangeInt {
            return RangeInt(parcel)
        }

        override fun newArray(size: Int): Array<RangeInt?> {
            return arrayOfNulls(size)
        }
    }

}
