/*
 * Parcelable holder of a technician id, technician name and delivery check id, built only by the
 * CREATOR from a Parcel.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class JobErrorBean private constructor(par: Parcel) : Parcelable {

    /**
     * The initializers read the parcel in declaration order, so writeToParcel must write these
     * three values in this same order.
     */
    var technicianId: String? = par.readString()
    var technicianName: String? = par.readString()
    var deliveryCheckId: Int = par.readInt()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(technicianId)
        parcel.writeString(technicianName)
        parcel.writeInt(deliveryCheckId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobErrorBean> {

        override fun createFromParcel(par: Parcel): JobErrorBean {
            return JobErrorBean(par)
        }

        override fun newArray(size: Int): Array<JobErrorBean?> {
            return arrayOfNulls(size)
        }
    }
}
