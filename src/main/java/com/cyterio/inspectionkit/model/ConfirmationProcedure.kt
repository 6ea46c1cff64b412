/*
 * Describes a confirmation step by name, with flags for whether it needs a photo and whether it
 * can be removed, and parcels itself in constructor-argument order.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class ConfirmationProcedure(var name: String?, var requiresPhoto: Boolean, var removable: Boolean) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ConfirmationProcedure> {
        override fun createFromParcel(parcel: Parcel): ConfirmationProcedure {
            return ConfirmationProcedure(parcel)
        }

        override fun newArray(size: Int): Array<ConfirmationProcedure?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The two booleans travel as single bytes, 1 for true and 0 for false, and any nonzero byte
     * reads back as true; the order name, requiresPhoto, removable must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeByte(if (requiresPhoto) 1 else 0)
        parcel.writeByte(if (removable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
