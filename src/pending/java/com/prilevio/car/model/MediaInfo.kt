/*
 * Carries a media item's fields, inherited from MediaBase, across Android Parcels, plus a nested
 * Cover that holds one nullable cover string. writeToParcel emits thirteen values and the Parcel
 * constructor reads them back in the identical order, so the two lists must change together.
 * CREATOR is the entry point Android uses to rebuild instances and typed arrays.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class MediaInfo() : MediaBase(), Parcelable {
    /**
     * Field order here is the wire format. A field added or moved without the same change in the
     * Parcel constructor shifts every later read.
     */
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
        parcel.writeInt(index)
        parcel.writeInt(choseModel)
        parcel.writeString(annotationMetadata)
        // extra must be null or Parcelable, or this cast throws. The reader below expects a Cover
        // in this slot.
        parcel.writeParcelable(extra as Parcelable?, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Wraps one nullable string so it can travel as a Parcelable in the extra slot.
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


    constructor(par: Parcel) : this() {
        id = par.readString()
        cid = par.readString()
        name = par.readString()
        filename = par.readString()
        url = par.readString()
        coverUrl = par.readString()
        type = par.readString()
        sizeInBytes = par.readInt()
        size = par.readString()
        index = par.readInt()
        choseModel = par.readInt()
        annotationMetadata = par.readString()
        // Passes Cover's class loader so the nested parcelable can be resolved during
        // unmarshalling.
        extra = par.readParcelable<Cover>(Cover::class.java.getClassLoader())
    }


    /**
     *  创建Parcelable对象
     */
    companion object CREATOR : Parcelable.Creator<MediaInfo> {
        override fun newArray(size: Int): Array<MediaInfo?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(par: Parcel): MediaInfo {
            return MediaInfo(par)
        }
    }
}
