/*
 * Parcelable template item for a delivery check. It holds a subject, three flags and a nested
 * DeliveryOption list, and the Parcel constructor mirrors writeToParcel field for field.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class DeliveryTempItem : Parcelable {
    var id: String? = null
    var subject: String? = null
    var removable: Boolean = true
    var requiresPhoto: Boolean = false
    var options: List<DeliveryOption>? = null

    var allowChooseMediaFromGallery: Boolean = true

    constructor()

    /**
     * Read order is id, subject, removable, allowChooseMediaFromGallery, requiresPhoto, options.
     * This is not the declaration order, so the write and read sides must change together.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        subject = parcel.readString()
        removable = parcel.readByte() != 0.toByte()
        allowChooseMediaFromGallery = parcel.readByte() != 0.toByte()
        requiresPhoto = parcel.readByte() != 0.toByte()
        // When a null list was written, createTypedArrayList returns null, so options can still be
        // null after a round trip.
        options = parcel.createTypedArrayList(DeliveryOption.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(subject)
        parcel.writeByte(if (removable) 1 else 0)
        parcel.writeByte(if (allowChooseMediaFromGallery) 1 else 0)
        parcel.writeByte(if (requiresPhoto) 1 else 0)
        parcel.writeTypedList(options)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeliveryTempItem> {
        override fun createFromParcel(parcel: Parcel): DeliveryTempItem {
            return DeliveryTempItem(parcel)
        }

        override fun newArray(size: Int): Array<DeliveryTempItem?> {
            return arrayOfNulls(size)
        }
    }


}
