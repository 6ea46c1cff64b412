/*
 * Holds one site's inspection record and moves it through an Android Parcel. writeToParcel
 * flattens the fields in a fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR calls that constructor when a parcel is unpacked. A field added to one side must be
 * added at the same position in the other, or every later read gets shifted values. Nested items
 * and media travel as typed lists, so ItemResult and MediaInfo must be Parcelable with their own
 * CREATOR.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The empty primary constructor leaves every Int at 0 and every reference at null; the Parcel
 * constructor starts from it and then overwrites all 20 fields.
 */
class SiteResult() : Parcelable {
    var id: Int = 0
    var orgId: Int = 0
    var storeId: Int = 0
    var taskId: Int = 0
    var siteId: Int = 0
    var commitId: String? = null//提交业务id
    var name: String? = null
    var siteName: String? = null
    var status: String? = null
    var abnormalLevel: Int = 0
    var severityLevel: Int = 0
    var technicianId: Int = 0
    var technicianName: String? = null
    var startedAt: String? = null
    var finishedAt: String? = null
    var remark: String? = null
    var inspectedSiteItems: List<ItemResult>? = null
    var medias: List<MediaInfo>? = null
    var visibleType: Int = 0
    var inspectionType: Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(orgId)
        dest.writeInt(storeId)
        dest.writeInt(taskId)
        dest.writeInt(siteId)
        dest.writeString(commitId)
        dest.writeString(name)
        dest.writeString(siteName)
        dest.writeString(status)
        dest.writeInt(abnormalLevel)
        dest.writeInt(severityLevel)
        dest.writeInt(technicianId)
        dest.writeString(technicianName)
        dest.writeString(startedAt)
        dest.writeString(finishedAt)
        dest.writeString(remark)
        // typed lists, matching createTypedArrayList in the parcel constructor
        dest.writeTypedList(inspectedSiteItems)
        // A null list is written as a length marker of -1, so it comes back as null rather than as
        // an empty list.
        dest.writeTypedList(medias)
        dest.writeInt(visibleType)
        dest.writeInt(inspectionType)
    }

    /**
     * Reads must match writeToParcel one for one, with readInt against writeInt and readString
     * against writeString, since the parcel holds no field names.
     */
    constructor(par: Parcel) : this() {
        this.id = par.readInt()
        this.orgId = par.readInt()
        this.storeId = par.readInt()
        this.taskId = par.readInt()
        this.siteId = par.readInt()
        this.commitId = par.readString()
        this.name = par.readString()
        this.siteName = par.readString()
        this.status = par.readString()
        this.abnormalLevel = par.readInt()
        this.severityLevel = par.readInt()
        this.technicianId = par.readInt()
        this.technicianName = par.readString()
        this.startedAt = par.readString()
        this.finishedAt = par.readString()
        this.remark = par.readString()
        // Returns null when a null list was written, so code using these lists still needs a null
        // check.
        this.inspectedSiteItems = par.createTypedArrayList(ItemResult.CREATOR)
        this.medias = par.createTypedArrayList(MediaInfo.CREATOR)
        this.visibleType = par.readInt()
        this.inspectionType = par.readInt()
    }

    /**
     * Returning 0 declares that no file descriptors are stored in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SiteResult> {
        override fun createFromParcel(source: Parcel): SiteResult {
            return SiteResult(source)
        }

        override fun newArray(size: Int): Array<SiteResult?> {
            return arrayOfNulls(size)
        }

    }
}
