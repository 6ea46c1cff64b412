/*
 * Holds the record of one inspected site within a task and lets it travel between Android
 * components as a Parcelable. The parcel constructor reads the fields in exactly the order that
 * writeToParcel writes them. CREATOR is the entry point the framework uses to rebuild instances,
 * so these three must change together.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class SiteRecord() : Parcelable {
    var id = 0
    var orgId = 0
    var storeId = 0
    var taskId = 0
    var siteId = 0

    /**部位的名称*/
    var name: String? = null
    var status: String? = null

    /**异常等级*/
    var abnormalLevel = 0

    /**严重等级*/
    var severityLevel = 0

    /**技师id*/
    var technicianId = 0
    var technicianName: String? = null
    var startedAt: String? = null
    var finishedAt: String? = null
    var remark: String? = null

    /**
     * Private, so rebuilding from a parcel goes through CREATOR. The reads must match
     * writeToParcel one for one in order and type, because a Parcel stores no field names and a
     * single mismatch shifts every later value.
     */
    private constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        taskId = parcel.readInt()
        siteId = parcel.readInt()
        name = parcel.readString()
        status = parcel.readString()
        abnormalLevel = parcel.readInt()
        severityLevel = parcel.readInt()
        technicianId = parcel.readInt()
        technicianName = parcel.readString()
        startedAt = parcel.readString()
        finishedAt = parcel.readString()
        remark = parcel.readString()
    }

    /**
     * Writes five ints, two strings, three ints and then four strings. Null strings are written as
     * they are and come back as null.
     */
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

    override fun describeContents(): Int {
        return 0
    }

    companion object {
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
