/*
 * Bundles a history flag, a job list, a report number and a preview flag into a Parcelable so they
 * can pass through a Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.cyterio.inspectionkit.model.routeParam

import android.os.Parcel
import android.os.Parcelable

import com.cyterio.inspectionkit.model.ConstructJob

data class JobReportParam(
    val history: Boolean = false,
    val jobs:List<ConstructJob>? = null,
    val reportNo:String?=null,
    val preview:Boolean = false
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(ConstructJob.CREATOR),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans travel as one byte, 1 or 0, and reading treats any nonzero byte as true.
        parcel.writeByte(if (history) 1 else 0)
        parcel.writeTypedList(jobs)
        parcel.writeString(reportNo)
        parcel.writeByte(if (preview) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobReportParam> {
        override fun createFromParcel(parcel: Parcel): JobReportParam {
            return JobReportParam(parcel)
        }

        override fun newArray(size: Int): Array<JobReportParam?> {
            return arrayOfNulls(size)
        }
    }
}
