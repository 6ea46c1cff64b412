/*
 * Describes one media file (ids, path variants, name, MIME type, two flags and annotation data)
 * and flattens it into a Parcel. The Parcel constructor and writeToParcel must handle fields in
 * exactly the same sequence, so any new field goes in the same position in both.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

open class LocalMedia() : Parcelable {
    var id = 0
    var parentId = 0
    var siteId = 0
    var chooseModel = 0
    /**
     * 媒体文件路径
     */
    var path: String? = null
    var originalPath: String? = null
    var cutPath: String? = null
    var fileName: String? = null
    var mimeType: String? = null
    var isOriginal = false
    var compressed = false
    var annotationMetadata: String? = null

    constructor(par: Parcel) : this() {
        id = par.readInt()
        parentId = par.readInt()
        siteId = par.readInt()
        chooseModel = par.readInt()
        path = par.readString()
        originalPath = par.readString()
        cutPath = par.readString()
        fileName = par.readString()
        mimeType = par.readString()
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        isOriginal = par.readByte() != 0.toByte()
        compressed = par.readByte() != 0.toByte()
        annotationMetadata = par.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(parentId)
        parcel.writeInt(siteId)
        parcel.writeInt(chooseModel)
        parcel.writeString(path)
        parcel.writeString(originalPath)
        parcel.writeString(cutPath)
        parcel.writeString(fileName)
        parcel.writeString(mimeType)
        parcel.writeByte((if (isOriginal) 1 else 0).toByte())
        parcel.writeByte((if (compressed) 1 else 0).toByte())
        parcel.writeString(annotationMetadata)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Always builds a plain LocalMedia, so a subclass parcelled and restored through this creator
     * comes back as the base type without its extra state.
     */
    companion object CREATOR : Parcelable.Creator<LocalMedia> {
        override fun createFromParcel(parcel: Parcel): LocalMedia {
            return LocalMedia(parcel)
        }

        override fun newArray(size: Int): Array<LocalMedia?> {
            return arrayOfNulls(size)
        }
    }
}
