/*
 * Parcelable option for a delivery check item. It writes id, title and remark, then two flags as
 * single bytes (1 true, 0 false), and the private Parcel constructor reads them back in the same
 * order.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class DeliveryOption : Parcelable {
    var id: String? = null
    var title: String? = null
    var remark: String? = null
    var isDefaultChecked: Boolean = false
    var isExpected: Boolean = false

    constructor() {}

    /**
     * The reads must follow writeToParcel's order exactly, or every later field shifts.
     */
    private constructor(par: Parcel) {
        id = par.readString()
        title = par.readString()
        remark = par.readString()
        isDefaultChecked = par.readByte().toInt() != 0
        isExpected = par.readByte().toInt() != 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(remark)
        parcel.writeByte((if (isDefaultChecked) 1 else 0).toByte())
        parcel.writeByte((if (isExpected) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is the companion itself, so callers such as
     * createTypedArrayList(DeliveryOption.CREATOR) can rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<DeliveryOption> {
        override fun createFromParcel(parcel: Parcel): DeliveryOption {
            return DeliveryOption(parcel)
        }

        override fun newArray(size: Int): Array<DeliveryOption?> {
            return arrayOfNulls(size)
        }
    }
}
