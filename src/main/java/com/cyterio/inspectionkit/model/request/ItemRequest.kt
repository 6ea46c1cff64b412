/*
 * Carries an inspection submission's technician, site, level and item fields between Android
 * components as a Parcelable. The secondary constructor and writeToParcel must keep the same field
 * order, because a Parcel is read back by position; CREATOR rebuilds instances from that stream.
 */
package com.cyterio.inspectionkit.model.request

import android.os.Parcel
import android.os.Parcelable

class ItemRequest() : Parcelable {
    var customIssues: ArrayList<Any> =ArrayList()
    var abnormalLevel: Int = 0
    var inspectionType: Int = 0
    var items: List<Item>? = null
    var severityLevel: Int = 0
    var siteId: Int = 0
    var technicianId: Int = 0
    var technicianName: String? = null

    constructor(parcel: Parcel) : this() {
        abnormalLevel = parcel.readInt()
        inspectionType = parcel.readInt()
        // The list is read with Item's class loader so its elements can be unmarshalled; the cast
        // is unchecked, and a list written as null reads back as null.
        @Suppress("UNCHECKED_CAST")
        items = parcel.readArrayList(Item::class.java.classLoader) as List<Item>?
        severityLevel = parcel.readInt()
        siteId = parcel.readInt()
        technicianId = parcel.readInt()
        technicianName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(abnormalLevel)
        parcel.writeInt(inspectionType)
        parcel.writeList(items)
        parcel.writeInt(severityLevel)
        parcel.writeInt(siteId)
        parcel.writeInt(technicianId)
        parcel.writeString(technicianName)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemRequest> {
        override fun createFromParcel(parcel: Parcel): ItemRequest {
            return ItemRequest(parcel)
        }

        override fun newArray(size: Int): Array<ItemRequest?> {
            return arrayOfNulls(size)
        }
    }
}
