/*
 * Holds one media item's remote, local and upload fields as a mutable, subclassable record that
 * can cross Android component boundaries as a Parcelable. writeToParcel and the Parcel constructor
 * move the same thirteen fields in the same order. Every other property comes back at its
 * initializer value after a round trip, for example status returns as 2 and localPath as null.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

open class MediaBase() : Parcelable {
    var id: Any? = null
    var choseModel: Int = 0
    var index: Int = 0
    var cid: String? = null
    var title: String? = null
    var filename: String? = null
    var url: String? = null
    var coverUrl: String? = null
    var type: String? = null
    var sizeInBytes: Int = 0
    var size: String? = null
    var subTitle: String? = null
    var dateRef: String? = null
    var createdAt: String? = null
    var annotationMetadata: String? = null
    var remark: String? = null
    var extra: MediaInfo.Cover? = null
    var taskSiteId: Int = 0
    var mediaId: Int = 0
    var status: Int = 2

    var localPath: String? = null
    var failedMedia: List<LocalMedia>? = null

    // 上传进度文案，不持久化
    @Transient
    var uploadLabel: String? = null

    /**
     * Reads fields strictly in writeToParcel's order with matching read and write types. Adding,
     * removing or reordering a field on only one side shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        cid = parcel.readString()
        title = parcel.readString()
        filename = parcel.readString()
        url = parcel.readString()
        coverUrl = parcel.readString()
        type = parcel.readString()
        sizeInBytes = parcel.readInt()
        size = parcel.readString()
        subTitle = parcel.readString()
        dateRef = parcel.readString()
        createdAt = parcel.readString()
        annotationMetadata = parcel.readString()
        remark = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cid)
        parcel.writeString(title)
        parcel.writeString(filename)
        parcel.writeString(url)
        parcel.writeString(coverUrl)
        parcel.writeString(type)
        parcel.writeInt(sizeInBytes)
        parcel.writeString(size)
        parcel.writeString(subTitle)
        parcel.writeString(dateRef)
        parcel.writeString(createdAt)
        parcel.writeString(annotationMetadata)
        parcel.writeString(remark)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel always builds a plain MediaBase, so a subclass instance sent through a
     * Parcel arrives as the base type carrying only the thirteen parceled fields.
     */
    companion object CREATOR : Parcelable.Creator<MediaBase> {
        override fun createFromParcel(parcel: Parcel): MediaBase {
            return MediaBase(parcel)
        }

        override fun newArray(size: Int): Array<MediaBase?> {
            return arrayOfNulls(size)
        }
    }
}
