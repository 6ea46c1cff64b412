/*
 * Describes a media file entry, with fields inherited from MediaBase, and carries it across
 * Android component boundaries as a Parcelable. writeToParcel and the parcel constructor handle
 * the same twelve values in the same order. The last of these is the nested extra payload, which
 * writeParcelable stores with its class name and which is restored through Cover's class loader.
 * procedureOrder and mId are not parcelled, so a rebuilt copy has both at 0.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class MediaInfo() : MediaBase(), Parcelable {
    var procedureOrder: Int = 0;
    var mId = 0;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cid)
        parcel.writeString(title)
        parcel.writeString(filename)
        parcel.writeString(url)
        parcel.writeString(coverUrl)
        parcel.writeString(type)
        parcel.writeInt(sizeInBytes)
        parcel.writeString(size)
        parcel.writeInt(index)
        parcel.writeInt(choseModel)
        parcel.writeString(annotationMetadata)
        parcel.writeParcelable(extra, flags)
    }
    /**
     * Must mirror writeToParcel field for field. A mismatch in order, or in whether one value is
     * an Int or a String, misreads everything after it.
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
        index = parcel.readInt()
        choseModel = parcel.readInt()
        annotationMetadata = parcel.readString()
        extra = parcel.readParcelable(Cover::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Wraps a single nullable string so it can travel inside MediaInfo as a nested Parcelable.
     */
    class Cover() : Parcelable {
        var cover: String? = null
        constructor(parcel: Parcel) : this() {
            cover = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cover)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Cover> {
            override fun createFromParcel(parcel: Parcel): Cover {
                return Cover(parcel)
            }

            override fun newArray(size: Int): Array<Cover?> {
                return arrayOfNulls(size)
            }
        }
    }
    companion object CREATOR : Parcelable.Creator<MediaInfo> {
        override fun createFromParcel(parcel: Parcel): MediaInfo {
            return MediaInfo(parcel)
        }

        override fun newArray(size: Int): Array<MediaInfo?> {
            return arrayOfNulls(size)
        }
    }
}
