/*
 * Holds one media record of a task and passes it across a Parcel. The companion also converts a
 * list of MediaBase into TaskMedia, normalising numeric ids along the way.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class TaskMedia() : Parcelable {
    /**
     * Typed Any because after conversion the id may be an Int or null. It is parcelled with
     * writeValue and readValue, which handle such boxed values as well as null.
     */
    var id: Any? = null
    var cid: String? = null
    var type: String? = null
    var url: String? = null
    var coverUrl: String? = null
    var title: String? = null
    var subTitle: String? = null
    var dateRef: String? = null
    var createdAt: String? = null
    var remark: String? = null
    var annotationMetadata: String? = null

    constructor(parcel: Parcel) : this() {
        // Read first because writeValue(id) is the first write. Every following read must track
        // writeToParcel's order.
        id = parcel.readValue(Any::class.java.classLoader)
        cid = parcel.readString()
        type = parcel.readString()
        url = parcel.readString()
        coverUrl = parcel.readString()
        title = parcel.readString()
        subTitle = parcel.readString()
        dateRef = parcel.readString()
        createdAt = parcel.readString()
        remark = parcel.readString()
        annotationMetadata = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(cid)
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeString(coverUrl)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(dateRef)
        parcel.writeString(createdAt)
        parcel.writeString(remark)
        parcel.writeString(annotationMetadata)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaskMedia> {
        override fun createFromParcel(parcel: Parcel): TaskMedia {
            return TaskMedia(parcel)
        }

        override fun newArray(size: Int): Array<TaskMedia?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null, not an empty list, when given either null or an empty list, so callers
         * must handle null in both cases. Otherwise the result has one entry per input, in input
         * order.
         */
        fun getByMediaBase(medias: List<MediaBase>?): List<TaskMedia>? {
            if (medias == null || medias.isEmpty()) {
                return null
            }
            val res = mutableListOf<TaskMedia>()
            for (media in medias){
                // A Double id is truncated toward zero, so 12.0 becomes 12 and 12.7 also becomes
                // 12. Ids of any other type, such as a String, become null.
                val taskMedia = TaskMedia().apply {
                    // JSON numbers may arrive as Double; keep integer ids as Int
                    id = when(media.id){
                        is Double -> (media.id as Double).toInt()
                        is Int -> media.id
                        else ->null
                    }
                    // remark is not copied, so every converted item has a null remark.
                    cid = media.cid
                    url = media.url
                    coverUrl = media.coverUrl
                    type = media.type
                    title = media.title
                    createdAt = media.createdAt
                    subTitle = media.subTitle
                    dateRef = media.dateRef
                    annotationMetadata = media.annotationMetadata
                }
                res.add(taskMedia)
            }
            return res
        }
    }
}
