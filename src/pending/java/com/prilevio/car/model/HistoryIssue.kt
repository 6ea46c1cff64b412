/*
 * Carries one history issue record as mutable fields and makes it Parcelable. It writes each field
 * into a Parcel in a fixed sequence and reads it back in the same sequence through the CREATOR
 * companion, so the two methods must always change together.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class HistoryIssue() : Parcelable {
    var id = 0
    var orgId = 0
    var storeId = 0
    var orderNo: String? = null
    var vin: String? = null
    var inspectedSiteItemId = 0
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
     * Ints and strings are interleaved here, so the read calls must mirror writeToParcel exactly.
     * For example, swapping the orderNo and vin reads would silently exchange their values. Moving
     * an int past a string corrupts every later field.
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
        // status is a nullable string, unlike the integer level fields, so a missing status
        // round-trips as null rather than 0.
        status = parcel.readString()
        maintenanceAdvice = parcel.readString()
    }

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

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HistoryIssue> {
        override fun createFromParcel(parcel: Parcel): HistoryIssue {
            return HistoryIssue(parcel)
        }

        override fun newArray(size: Int): Array<HistoryIssue?> {
            return arrayOfNulls(size)
        }
    }
}
