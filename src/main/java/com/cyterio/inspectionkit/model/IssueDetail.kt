/*
 * Makes one inspected item's finding Parcelable, media included, so Android can pass it between
 * components. Ints and strings go out in one fixed order and come back in that same order, and the
 * media list travels last as a typed list rebuilt through MediaBase.CREATOR.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One inspected item behind a pending issue: the site and item, its levels, title, advice, the
 * inspection result (JSON of type, value and unit), who found it and its media.
 */
class IssueDetail() : Parcelable {
    var siteId: Int = 0
    var siteName: String? = null
    var itemId: Int = 0
    var itemName: String? = null
    var title: String? = null
    /**
     * Primitive ints, so an unset level or inspection type reads 0 rather than null.
     */
    var abnormalLevel: Int = 0
    var severityLevel: Int = 0
    var inspectionType: Int = 0
    var maintenanceAdvice: String? = null
    var inspectionResult: String? = null
    var authorName: String? = null
    var medias: List<MediaBase>? = null

    constructor(parcel: Parcel) : this() {
        siteId = parcel.readInt()
        siteName = parcel.readString()
        itemId = parcel.readInt()
        itemName = parcel.readString()
        title = parcel.readString()
        abnormalLevel = parcel.readInt()
        severityLevel = parcel.readInt()
        inspectionType = parcel.readInt()
        maintenanceAdvice = parcel.readString()
        inspectionResult = parcel.readString()
        authorName = parcel.readString()
        // createTypedArrayList gives null when writeTypedList was handed null, so a missing media
        // list stays null instead of becoming empty; a present one comes back as an ArrayList of
        // new MediaBase objects.
        medias = parcel.createTypedArrayList(MediaBase.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(siteId)
        parcel.writeString(siteName)
        parcel.writeInt(itemId)
        parcel.writeString(itemName)
        parcel.writeString(title)
        parcel.writeInt(abnormalLevel)
        parcel.writeInt(severityLevel)
        parcel.writeInt(inspectionType)
        parcel.writeString(maintenanceAdvice)
        parcel.writeString(inspectionResult)
        parcel.writeString(authorName)
        parcel.writeTypedList(medias)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<IssueDetail> {
        override fun createFromParcel(parcel: Parcel): IssueDetail = IssueDetail(parcel)

        override fun newArray(size: Int): Array<IssueDetail?> = arrayOfNulls(size)
    }
}
