/*
 * Carries six boolean flags and sends them through an Android Parcel as one byte each, 1 for true
 * and 0 for false, in declaration order. The Parcel constructor reads the bytes back in that same
 * order, and CREATOR rebuilds instances from a parcel.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class ViewSummary() :Parcelable {
    var default:Boolean = false
    var preInspection: Boolean = false
    var inspection: Boolean = false
    var construction: Boolean = false
    var deliveryCheck: Boolean = false
    var samplingCheck: Boolean = false

    constructor(parcel: Parcel) : this() {
        // Any nonzero byte reads as true, so only an exact 0 gives false. The read order here must
        // stay the same as the write order in writeToParcel, or the flags are swapped without any
        // error.
        default = parcel.readByte() != 0.toByte()
        preInspection = parcel.readByte() != 0.toByte()
        inspection = parcel.readByte() != 0.toByte()
        construction = parcel.readByte() != 0.toByte()
        deliveryCheck = parcel.readByte() != 0.toByte()
        samplingCheck = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (default) 1 else 0)
        parcel.writeByte(if (preInspection) 1 else 0)
        parcel.writeByte(if (inspection) 1 else 0)
        parcel.writeByte(if (construction) 1 else 0)
        parcel.writeByte(if (deliveryCheck) 1 else 0)
        parcel.writeByte(if (samplingCheck) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ViewSummary> {
        override fun createFromParcel(parcel: Parcel): ViewSummary {
            return ViewSummary(parcel)
        }

        override fun newArray(size: Int): Array<ViewSummary?> {
            return arrayOfNulls(size)
        }
    }


}
