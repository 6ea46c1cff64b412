/*
 * Holds ids, names, two levels, advice text, codes, a vin and a status string for one item, plus
 * two flags, and moves it between components as a Parcelable. The parcel constructor and
 * writeToParcel share one fixed order: title, siteId, siteName, itemId, itemName, customIssueId,
 * abnormalLevel, severityLevel, label, maintenanceAdvice, siteCode, vin and status, then the two
 * flags as bytes.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class ConstructItem() : Parcelable {

    var title: String? = null
    var siteId: Int = 0
    var siteName: String? = null
    var itemId: Int = 0
    var itemName: String? = null
    var customIssueId: Int = 0
    var abnormalLevel: Int = 0
    var severityLevel: Int = 0
    var label: String? = null
    var maintenanceAdvice: String? = null
    var siteCode: String? = null
    var vin: String? = null

    var status: String? = null

    var isLegacyIssue: Boolean = false
    /**
     * isSelected is parceled along with the data, so a selection made before handing the item over
     * is kept on the other side.
     */
    var isSelected: Boolean = false

    companion object CREATOR : Parcelable.Creator<ConstructItem> {
        override fun createFromParcel(parcel: Parcel): ConstructItem {
            return ConstructItem(parcel)
        }

        override fun newArray(size: Int): Array<ConstructItem?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        siteId = parcel.readInt()
        siteName = parcel.readString()
        itemId = parcel.readInt()
        itemName = parcel.readString()
        customIssueId = parcel.readInt()
        abnormalLevel = parcel.readInt()
        severityLevel = parcel.readInt()
        label = parcel.readString()
        maintenanceAdvice = parcel.readString()
        siteCode = parcel.readString()
        vin = parcel.readString()
        status = parcel.readString()
        // The flags come back from single bytes, where 0 means false and any other value means
        // true.
        isLegacyIssue = parcel.readByte() != 0.toByte()
        isSelected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(siteId)
        parcel.writeString(siteName)
        parcel.writeInt(itemId)
        parcel.writeString(itemName)
        parcel.writeInt(customIssueId)
        parcel.writeInt(abnormalLevel)
        parcel.writeInt(severityLevel)
        parcel.writeString(label)
        parcel.writeString(maintenanceAdvice)
        parcel.writeString(siteCode)
        parcel.writeString(vin)
        parcel.writeString(status)
        parcel.writeByte(if (isLegacyIssue) 1 else 0)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
