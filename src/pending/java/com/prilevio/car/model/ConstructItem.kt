/*
 * Parcelable record of one inspection item, carrying site and item ids and names, severity levels,
 * label, advice and a selection flag. The Parcel constructor reads fields in the same order
 * writeToParcel writes them, and CREATOR uses it when Android rebuilds the object.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class ConstructItem() : Parcelable {
    var title: String? = null
    var siteId: Int = 0;
    var siteName: String? = null
    var itemId: Int = 0;
    var itemName: String? = null
    var customIssueId: Int = 0;
    var abnormalLevel: Int = 0
    var severityLevel: Int = 0
    var label: String? = null
    var maintenanceAdvice: String? = null
    var isSelected: Boolean = false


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
        // The Boolean travels as one byte: writeToParcel stores 1 for selected and 0 otherwise,
        // and any nonzero byte reads back as true.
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
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Companion named CREATOR, which Android's Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<ConstructItem> {
        override fun createFromParcel(parcel: Parcel): ConstructItem {
            return ConstructItem(parcel)
        }

        override fun newArray(size: Int): Array<ConstructItem?> {
            return arrayOfNulls(size)
        }
    }


}
