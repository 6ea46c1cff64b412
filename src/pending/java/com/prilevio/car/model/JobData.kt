/*
 * Extends the media record with task and job ids, titles, dates, category, procedure data and an
 * ordering key, and sorts by sortOrder. It parcels itself without calling MediaBase's version. The
 * inherited id, cid, type, url, coverUrl and annotationMetadata are written interleaved with its
 * own fields, while the other inherited fields are not carried. The reader and the writer must
 * keep the same order.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class JobData(): MediaBase(), Parcelable, Comparable<JobData> {
    var taskId: Int = 0
    var jobId: Int = 0
    var title: String? = null
    var subTitle: String? = null
    var dateRef: String? = null
    var sortOrder: Int = 0
    var description: String? = null
    var category: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var tag: Int? = null
    var seqNo: Int = 0
    var procedure: String? = null
    var procedureOrder: Int = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        cid = parcel.readString()
        taskId = parcel.readInt()
        jobId = parcel.readInt()
        type = parcel.readString()
        url = parcel.readString()
        coverUrl = parcel.readString()
        title = parcel.readString()
        subTitle = parcel.readString()
        dateRef = parcel.readString()
        sortOrder = parcel.readInt()
        description = parcel.readString()
        category = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        annotationMetadata = parcel.readString()
        // readInt cannot give null, and the writer stores a null tag as 0, so a null tag comes
        // back as 0.
        tag = parcel.readInt()
        seqNo = parcel.readInt()
        procedure = parcel.readString()
        procedureOrder = parcel.readInt()
    }

    /**
     * Sorts ascending by sortOrder: 3 against 5 gives -2, so the item with 3 sorts first.
     */
    override fun compareTo(other: JobData): Int {
        return sortOrder - other.sortOrder
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(cid)
        parcel.writeInt(taskId)
        parcel.writeInt(jobId)
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeString(coverUrl)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(dateRef)
        parcel.writeInt(sortOrder)
        parcel.writeString(description)
        parcel.writeString(category)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(annotationMetadata)
        parcel.writeInt(tag ?: 0)
        parcel.writeInt(seqNo)
        parcel.writeString(procedure)
        parcel.writeInt(procedureOrder)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This CREATOR hides MediaBase's, so a JobData is rebuilt through JobData(parcel) and keeps
     * its own fields.
     */
    companion object CREATOR : Parcelable.Creator<JobData> {
        override fun createFromParcel(parcel: Parcel): JobData {
            return JobData(parcel)
        }

        override fun newArray(size: Int): Array<JobData?> {
            return arrayOfNulls(size)
        }
    }
}
