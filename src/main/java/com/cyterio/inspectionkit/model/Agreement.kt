/*
 * Pairs an agreement type with its content text and makes the pair parcelable, writing and reading
 * both strings in the order type then content.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 协议
 */
class Agreement(var type: String? = null, var content: String? = null) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Agreement> {
        override fun createFromParcel(parcel: Parcel): Agreement {
            return Agreement(parcel)
        }

        override fun newArray(size: Int): Array<Agreement?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads type first, then content, matching writeToParcel; swapping either side would swap the
     * two values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }
}
