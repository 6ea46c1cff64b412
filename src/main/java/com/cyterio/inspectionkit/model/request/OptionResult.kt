/*
 * Carries an option's value and value type, and can be written to and read back from an Android
 * Parcel.
 */
package com.cyterio.inspectionkit.model.request

import android.os.Parcel
import android.os.Parcelable

data class OptionResult(
    var value: String?,
    var valueType: String?
) : Parcelable {
    /**
     * Reads fields in the same order that writeToParcel writes them. Changing one order without
     * the other would swap value and valueType.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(valueType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this creator by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<OptionResult> {
        override fun createFromParcel(parcel: Parcel): OptionResult {
            return OptionResult(parcel)
        }

        override fun newArray(size: Int): Array<OptionResult?> {
            return arrayOfNulls(size)
        }
    }
}
