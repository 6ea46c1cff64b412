/*
 * Holds one detail record of a job and moves it between Android components as a Parcelable. It can
 * only be built from a Parcel: each property initializer reads one value in declaration order, and
 * writeToParcel writes them back in that same order, so both lists must change together.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class JobDetail(par: Parcel) : Parcelable {
    var id: Int = par.readInt()
    var taskId: Int = par.readInt()
    var jobId: Int = par.readInt()
    var label: String? = par.readString()
    var siteId: Int = par.readInt()
    var siteName: String? = par.readString()
    var itemId: Int = par.readInt()
    var itemName: String? = par.readString()
    var customIssueId: Int = par.readInt()
    var abnormalLevel: Int = par.readInt()
    var severityLevel: Int = par.readInt()
    var status: Int = par.readInt()
    var createdAt: String? = par.readString()
    var startedAt: String? = par.readString()
    var finishedAt: String? = par.readString()
    var remark: String? = par.readString()

    /**
     * This flag is neither read nor written, so every instance rebuilt from a parcel starts
     * unselected.
     */
    var selected: Boolean = false

    /**
     * A type or order mismatch here makes createFromParcel read wrong values into every later
     * field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(taskId)
        dest.writeInt(jobId)
        dest.writeString(label)
        dest.writeInt(siteId)
        dest.writeString(siteName)
        dest.writeInt(itemId)
        dest.writeString(itemName)
        dest.writeInt(customIssueId)
        dest.writeInt(abnormalLevel)
        dest.writeInt(severityLevel)
        dest.writeInt(status)
        dest.writeString(createdAt)
        dest.writeString(startedAt)
        dest.writeString(finishedAt)
        dest.writeString(remark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobDetail> {
        override fun createFromParcel(par: Parcel): JobDetail {
            return JobDetail(par)
        }

        override fun newArray(size: Int): Array<JobDetail?> {
            return arrayOfNulls(size)
        }
    }

}
