/*
 * Describes a media record tied to a job and carries it between Android components as a
 * Parcelable. The secondary constructor reads values in exactly the order writeToParcel writes
 * them, and CREATOR uses that constructor to rebuild instances. Records sort by sortOrder, and
 * toUIMedia turns one into a UIMedia that the UI treats as already uploaded.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.mutableStateOf

/**
 * As a data class, equals and hashCode cover every constructor property, failedMedia included.
 */
data class JobData(
    var id: String? = null,
    var cid: String? = null,
    var title: String? = null,
    var taskId: Int = 0,
    var jobId: Int = 0,
    var url: String? = null,
    var coverUrl: String? = null,
    var type: String? = null,
    var subTitle: String? = null,

    var dateRef: String? = null,
    var sortOrder: Int = 0,
    var description: String? = null,
    var category: String? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var tag: Int = 0,
    var localPath: String? = null,
    var seqNo: Int = 0,
    var procedure: String? = null,
    var procedureOrder: Int = 0,
    var mediaId: Int = 0,
    var status: Int = 2,
    var failedMedia: List<LocalMedia>? = null

) : Parcelable, Comparable<JobData> {

    /**
     * Arguments are positional, so each read must match the type and order used in writeToParcel;
     * one swapped readString and readInt pair shifts every later field. createTypedArrayList
     * returns null when writeTypedList was given null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArrayList(LocalMedia)
    )

    /**
     * Ascending by sortOrder: a record with 3 against one with 5 gives -2, so it sorts first.
     * Equal orders give 0 even when other fields differ, unlike equals.
     */
    override fun compareTo(other: JobData): Int {
        return sortOrder - other.sortOrder
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(cid)
        parcel.writeString(title)
        parcel.writeInt(taskId)
        parcel.writeInt(jobId)
        parcel.writeString(url)
        parcel.writeString(coverUrl)
        parcel.writeString(type)
        parcel.writeString(subTitle)
        parcel.writeString(dateRef)
        parcel.writeInt(sortOrder)
        parcel.writeString(description)
        parcel.writeString(category)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeInt(tag)
        parcel.writeString(localPath)
        parcel.writeInt(seqNo)
        parcel.writeString(procedure)
        parcel.writeInt(procedureOrder)
        parcel.writeInt(mediaId)
        parcel.writeInt(status)
        parcel.writeTypedList(failedMedia)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Creator through the static field named CREATOR when unparceling; as the
     * companion object it also hosts toUIMedia.
     */
    companion object CREATOR : Parcelable.Creator<JobData> {
        override fun createFromParcel(parcel: Parcel): JobData {
            return JobData(parcel)
        }

        override fun newArray(size: Int): Array<JobData?> {
            return arrayOfNulls(size)
        }


        /**
         * A null or non-numeric id becomes 0: "42" gives 42, "a1" gives 0. The result is always
         * marked Success and takes procedure as its title.
         */
        fun toUIMedia(media: JobData): UIMedia {
            val intOfId = try {
                media.id?.toInt() ?: 0
            } catch (ex: Exception) {
                0
            }
            // Only these eight fields carry over, and each call gets its own fresh Compose state
            // for status.
            return UIMedia(
                id = intOfId,
                cid = media.cid,
                url = media.url,
                title = media.procedure,
                coverUrl = media.coverUrl,
                type = media.type,
                status = mutableStateOf(UploadStatus.Success),
                taskId = media.taskId
            )
        }
    }
}
