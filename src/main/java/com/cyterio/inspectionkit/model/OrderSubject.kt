/*
 * Parcels a named subject record with its ids, two flags, timestamps and an optional AssignTo
 * link. Only the CREATOR can build one, from a Parcel. The init block reads fields in exactly the
 * order writeToParcel writes them, so the two must change together.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class OrderSubject private constructor(parcel: Parcel) : Parcelable {

    var id = 0

    var orgId = 0

    var storeId = 0

    var name: String? = null

    var pyInitial: String? = null

    var tag: String? = null

    var isSystemDefined = false

    var isDefault = false

    var createdAt: String? = null

    var updatedAt: String? = null

    var assignTo: AssignTo? = null

    /**
     * Runs after the property defaults, so every default is overwritten by parcel data.
     */
    init {
        id = parcel.readInt()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        name = parcel.readString()
        pyInitial = parcel.readString()
        tag = parcel.readString()
        // Booleans travel as one byte: writeToParcel stores 1 or 0, and any nonzero byte reads as
        // true.
        isSystemDefined = parcel.readByte() != 0.toByte()
        isDefault = parcel.readByte() != 0.toByte()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        // A null assignTo written by writeParcelable reads back as null.
        assignTo = parcel.readParcelable(AssignTo::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeString(name)
        parcel.writeString(pyInitial)
        parcel.writeString(tag)
        parcel.writeByte((if (isSystemDefined) 1 else 0).toByte())
        parcel.writeByte((if (isDefault) 1 else 0).toByte())
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeParcelable(assignTo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderSubject> {
        override fun createFromParcel(parcel: Parcel): OrderSubject {
            return OrderSubject(parcel)
        }

        override fun newArray(size: Int): Array<OrderSubject?> {
            return arrayOfNulls(size)
        }
    }
}
