/*
 * Holds one site record of a task and parcels it field by field. The record covers ids, status,
 * levels, the technician, and start and finish times kept as plain strings. writeToParcel emits
 * eight ints and six strings in declaration order. The private Parcel constructor, which only
 * CREATOR calls, reads them back in that same order.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class SiteRecord : Parcelable {

    var id = 0
    var orgId = 0
    var storeId = 0
    var taskId = 0
    var siteId = 0
    var name: String? = null
    var status: String? = null
    var abnormalLevel = 0
    var severityLevel = 0
    var technicianId = 0
    var technicianName: String? = null
    var startedAt: String? = null
    var finishedAt: String? = null
    var remark: String? = null

    /**
     * Builds a record in code with every field at its default of 0 or null.
     */
    constructor() {

    }

    private constructor(source: Parcel) {
        id = source.readInt()
        orgId = source.readInt()
        storeId = source.readInt()
        taskId = source.readInt()
        siteId = source.readInt()
        name = source.readString()
        status = source.readString()
        abnormalLevel = source.readInt()
        severityLevel = source.readInt()
        technicianId = source.readInt()
        technicianName = source.readString()
        startedAt = source.readString()
        finishedAt = source.readString()
        remark = source.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(orgId)
        dest.writeInt(storeId)
        dest.writeInt(taskId)
        dest.writeInt(siteId)
        dest.writeString(name)
        dest.writeString(status)
        dest.writeInt(abnormalLevel)
        dest.writeInt(severityLevel)
        dest.writeInt(technicianId)
        dest.writeString(technicianName)
        dest.writeString(startedAt)
        dest.writeString(finishedAt)
        dest.writeString(remark)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, where the framework looks for the
         * creator. Without it, Kotlin would reach the creator only through the companion instance.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SiteRecord> = object : Parcelable.Creator<SiteRecord> {
            override fun createFromParcel(source: Parcel): SiteRecord {
                return SiteRecord(source)
            }

            override fun newArray(size: Int): Array<SiteRecord?> {
                return arrayOfNulls(size)
            }
        }
    }
}
