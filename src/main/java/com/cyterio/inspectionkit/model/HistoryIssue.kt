/*
 * Carries one historical inspection issue between Android components as a Parcelable.
 * writeToParcel flattens every field into the parcel in a fixed sequence, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence. Adding, removing or
 * reordering a field therefore needs the same change in both methods.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class HistoryIssue() : Parcelable {

    var id: Int = 0
    var orgId: Int = 0
    var storeId: Int = 0
    var orderNo: String? = null
    var vin: String? = null
    var inspectedSiteItemId: Int = 0
    var title: String? = null
    var siteId: Int = 0
    var itemId: Int = 0
    var siteName: String? = null
    var siteCode: String? = null
    var itemName: String? = null
    var abnormalLevel: Int = 0
    var severityLevel: Int = 0
    var status: String? = null
    var maintenanceAdvice: String? = null

    /**
     * Reads must match writeToParcel exactly, including Int versus String; one mismatch shifts
     * every later field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        orderNo = parcel.readString()
        vin = parcel.readString()
        inspectedSiteItemId = parcel.readInt()
        title = parcel.readString()
        siteId = parcel.readInt()
        itemId = parcel.readInt()
        siteName = parcel.readString()
        siteCode = parcel.readString()
        itemName = parcel.readString()
        abnormalLevel = parcel.readInt()
        severityLevel = parcel.readInt()
        status = parcel.readString()
        maintenanceAdvice = parcel.readString()
    }

    /**
     * flags is ignored; nullable strings are written as they are and come back as null on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeString(orderNo)
        parcel.writeString(vin)
        parcel.writeInt(inspectedSiteItemId)
        parcel.writeString(title)
        parcel.writeInt(siteId)
        parcel.writeInt(itemId)
        parcel.writeString(siteName)
        parcel.writeString(siteCode)
        parcel.writeString(itemName)
        parcel.writeInt(abnormalLevel)
        parcel.writeInt(severityLevel)
        parcel.writeString(status)
        parcel.writeString(maintenanceAdvice)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<HistoryIssue> {
        override fun createFromParcel(parcel: Parcel): HistoryIssue {
            return HistoryIssue(parcel)
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<HistoryIssue?> {
            return arrayOfNulls(size)
        }
    }
}
