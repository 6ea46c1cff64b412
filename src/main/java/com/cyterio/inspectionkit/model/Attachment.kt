package com.cyterio.inspectionkit.model

import kotlinx.serialization.Serializable
import android.os.Parcel
import android.os.Parcelable

/**
 * A file attached to an extended property, or uploaded as its value: type is "image", "video" or
 * "qrcode"; content (or url) is the file's address.
 */
@Serializable
class Attachment() : Parcelable {
    var id: String? = null
    var type: String? = null
    var url: String? = null
    var content: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        type = parcel.readString()
        url = parcel.readString()
        content = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeString(content)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel): Attachment = Attachment(parcel)

        override fun newArray(size: Int): Array<Attachment?> = arrayOfNulls(size)
    }
}
