/*
 * Parcelable holder for one custom inspection option: site, item, result, severity, advice,
 * description, plus remote and local media lists. Only the local list in media crosses the Parcel;
 * urlMedia is not written, so a rebuilt copy starts with an empty urlMedia.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

import com.luck.picture.lib.entity.LocalMedia

class CustomOption() : Parcelable {
    var siteId: Int = 0;
    var siteName: String? = null
    /**
     * Unlike the other models, itemId is a String here and is parceled with writeString.
     */
    var itemId: String? = null
    var itemName: String? = null
    var inspectionResult: String? = null
    var abnormalLevel: Int = 0
    var severityLevel: Int = 0
    var referenceState: String? = null
    var maintenanceAdvice: String? = null
    var description: String? = null
    var urlMedia: ArrayList<MediaInfo> = arrayListOf()
    var media: ArrayList<LocalMedia>? = ArrayList()

    /**
     * Private, so outside code rebuilds instances only through CREATOR.createFromParcel; it reads
     * the same ten scalar fields in writeToParcel's order, then the media list.
     */
    private constructor(parcel: Parcel) : this() {
        siteId = parcel.readInt()
        siteName = parcel.readString()
        itemId = parcel.readString()
        itemName = parcel.readString()
        inspectionResult = parcel.readString()
        abnormalLevel = parcel.readInt()
        severityLevel = parcel.readInt()
        referenceState = parcel.readString()
        maintenanceAdvice = parcel.readString()
        description = parcel.readString()
        // LocalMedia.CREATOR rebuilds each element; a null list written as -1 comes back as null.
        media = parcel.createTypedArrayList(LocalMedia.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(siteId)
        dest.writeString(siteName)
        dest.writeString(itemId)
        dest.writeString(itemName)
        dest.writeString(inspectionResult)
        dest.writeInt(abnormalLevel)
        dest.writeInt(severityLevel)
        dest.writeString(referenceState)
        dest.writeString(maintenanceAdvice)
        dest.writeString(description)
        dest.writeTypedList(media)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomOption> {
        override fun createFromParcel(parcel: Parcel): CustomOption {
            return CustomOption(parcel)
        }

        override fun newArray(size: Int): Array<CustomOption?> {
            return arrayOfNulls(size)
        }
    }
}
