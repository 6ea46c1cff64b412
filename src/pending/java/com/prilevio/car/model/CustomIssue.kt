/*
 * Parcelable record of one reported inspection issue: identifiers for task, store, site and item,
 * result and severity fields, technician, timestamps kept as strings, and attached media.
 * writeToParcel and the Parcel constructor must list fields in the same order and with matching
 * int or string calls, since a Parcel carries no field names. CREATOR wraps the constructor for
 * Android's unparceling.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class CustomIssue() :Parcelable {
    var id: Int = 0;
    var taskNo: String? = null
    var storeId: Int = 0;
    var taskId: String? = null
    var inspectionType: String? = null
    var siteId: Int = 0;
    var siteName: String? = null
    var itemId: Int = 0;
    var itemName: String? = null
    var inspectionResult: String? = null
    var abnormalLevel: Int = 0
    var severityLevel: Int = 0
    var referenceState: String? = null
    var label: String? = null
    var maintenanceAdvice: String? = null
    var description: String? = null
    var technicianId: Int = 0;
    var technicianName: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    /**
     * Nullable; a null list survives parceling, because writeTypedList writes a -1 length and
     * createTypedArrayList returns null for it.
     */
    var medias: List<MediaBase>? = null


    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        taskNo = parcel.readString()
        storeId = parcel.readInt()
        taskId = parcel.readString()
        inspectionType = parcel.readString()
        siteId = parcel.readInt()
        siteName = parcel.readString()
        itemId = parcel.readInt()
        itemName = parcel.readString()
        inspectionResult = parcel.readString()
        abnormalLevel = parcel.readInt()
        severityLevel = parcel.readInt()
        referenceState = parcel.readString()
        label = parcel.readString()
        maintenanceAdvice = parcel.readString()
        description = parcel.readString()
        technicianId = parcel.readInt()
        technicianName = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        // MediaBase is passed as the Parcelable.Creator, so each element is rebuilt by MediaBase's
        // companion; it is read last because writeToParcel writes the list last.
        medias = parcel.createTypedArrayList(MediaBase)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(taskNo)
        parcel.writeInt(storeId)
        parcel.writeString(taskId)
        parcel.writeString(inspectionType)
        parcel.writeInt(siteId)
        parcel.writeString(siteName)
        parcel.writeInt(itemId)
        parcel.writeString(itemName)
        parcel.writeString(inspectionResult)
        parcel.writeInt(abnormalLevel)
        parcel.writeInt(severityLevel)
        parcel.writeString(referenceState)
        parcel.writeString(label)
        parcel.writeString(maintenanceAdvice)
        parcel.writeString(description)
        parcel.writeInt(technicianId)
        parcel.writeString(technicianName)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeTypedList(medias)
    }

    /**
     * Returns 0, so no file descriptors are declared among the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomIssue> {
        override fun createFromParcel(parcel: Parcel): CustomIssue {
            return CustomIssue(parcel)
        }

        override fun newArray(size: Int): Array<CustomIssue?> {
            return arrayOfNulls(size)
        }
    }


}
