/*
 * Describes one media file by ids, names, type, urls, size and annotation data, plus index,
 * choseModel and an optional cover, and parcels them in one fixed order. The class is open so
 * JobData can reuse these fields. A subclass that writes its own layout must read back that same
 * layout.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

open class MediaBase() : Parcelable {

    var id: String? = null
    var cid: String? = null
    var name: String? = null
    var filename: String? = null
    var type: String? = null
    var url: String? = null
    var coverUrl: String? = null
    var localPath: String? = null
    var sizeInBytes: Int = 0
    var size: String? = null
    var taskSiteId: Int = 0
    var annotationMetadata: String? = null

    var index: Int = 0
    var choseModel: Int = 0
    var extra: MediaInfo.Cover? = null


    // localPath and taskSiteId are not parceled
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        cid = parcel.readString()
        name = parcel.readString()
        filename = parcel.readString()
        url = parcel.readString()
        coverUrl = parcel.readString()
        type = parcel.readString()
        sizeInBytes = parcel.readInt()
        size = parcel.readString()
        annotationMetadata = parcel.readString()

        index = parcel.readInt()
        choseModel = parcel.readInt()
        // Reads with Cover's class loader so its class can be found, and gets null when
        // writeParcelable was given null.
        extra = parcel.readParcelable(MediaInfo.Cover::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(cid)
        parcel.writeString(name)
        parcel.writeString(filename)
        parcel.writeString(url)
        parcel.writeString(coverUrl)
        parcel.writeString(type)
        parcel.writeInt(sizeInBytes)
        parcel.writeString(size)
        parcel.writeString(annotationMetadata)

        parcel.writeInt(index)
        parcel.writeInt(choseModel)
        // Writes the cover's class name and then its contents, or a null marker, which the
        // constructor reads back with readParcelable.
        parcel.writeParcelable(extra, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds a plain MediaBase; JobData supplies its own CREATOR.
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
