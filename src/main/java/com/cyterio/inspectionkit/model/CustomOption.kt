/*
 * Parcelable form of one custom inspection option, holding site, item, result, levels, advice,
 * description and locally picked LocalMedia files. The private Parcel constructor is reached only
 * through CREATOR. It reads fields back in the same order writeToParcel writes them.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

import com.luck.picture.lib.entity.LocalMedia

class CustomOption() : Parcelable {

    var siteId = 0
    var siteName: String? = null
    var itemId: String? = null
    var itemName: String? = null
    var inspectionResult: String? = null
    var abnormalLevel = 0
    var severityLevel = 0
    var referenceState: String? = null
    var maintenanceAdvice: String? = null
    var description: String? = null
    /**
     * Nullable because unparceling sets it to null when a null list was written.
     */
    var media: ArrayList<LocalMedia>? = ArrayList()
    var urlMedia = ArrayList<MediaInfo>()
    var troubleIndex = 0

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
        // Each LocalMedia is written through its own Parcelable code, and LocalMedia.CREATOR reads
        // it back in the constructor.
        dest.writeTypedList(media)
        // troubleIndex follows the media list in both methods; moving it on one side only would
        // misread it.
        dest.writeInt(troubleIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Private, so a Parcel becomes an instance only through CREATOR.createFromParcel.
     */
    private constructor(par: Parcel) : this() {
        siteId = par.readInt()
        siteName = par.readString()
        itemId = par.readString()
        itemName = par.readString()
        inspectionResult = par.readString()
        abnormalLevel = par.readInt()
        severityLevel = par.readInt()
        referenceState = par.readString()
        maintenanceAdvice = par.readString()
        description = par.readString()
        media = par.createTypedArrayList(LocalMedia.CREATOR)
        troubleIndex = par.readInt()
    }

    companion object CREATOR : Parcelable.Creator<CustomOption> {
        override fun createFromParcel(par: Parcel): CustomOption {
            return CustomOption(par)
        }

        override fun newArray(size: Int): Array<CustomOption?> {
            return arrayOfNulls(size)
        }
    }

}
