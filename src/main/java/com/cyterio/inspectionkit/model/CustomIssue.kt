/*
 * Parcelable record of one inspection issue: where it was found (store, site, item), its result
 * and levels, advice, technician, timestamps and attached media. Android rebuilds it through
 * CREATOR, which calls the Parcel constructor. A Parcel carries no field names, so that
 * constructor must read every field in exactly the order writeToParcel writes it. Any new field
 * has to be added at the same position in both methods, or every later field is misread.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class CustomIssue() : Parcelable {

    var id: Int = 0
    var taskNo: String? = null
    var storeId: Int = 0
    var taskId: String? = null
    var inspectionType: String? = null
    var siteId: Int = 0
    var siteName: String? = null
    var itemId: Int = 0
    var itemName: String? = null
    var inspectionResult: String? = null
    var abnormalLevel: Int = 0
    var severityLevel: Int = 0
    var referenceState: String? = null
    var label: String? = null
    var maintenanceAdvice: String? = null
    var description: String? = null
    var flowId: String? = null
    var technicianId: Int = 0
    var technicianName: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    /**
     * Starts as an empty list and stays non-null after unparceling.
     */
    var medias = ArrayList<MediaBase>()
    var troubleIndex = 0

    /**
     * The primary constructor first sets every default, then each field is overwritten from the
     * parcel.
     */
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
        flowId = parcel.readString()
        technicianId = parcel.readInt()
        technicianName = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        // createTypedArrayList yields null when a null list was written, and the fallback keeps
        // medias non-null. MediaBase's companion serves as the creator for each element.
        medias = parcel.createTypedArrayList(MediaBase) ?: arrayListOf()
        // troubleIndex comes after the list in both methods, so the list must be fully read before
        // this int.
        troubleIndex = parcel.readInt()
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
        parcel.writeString(flowId)
        parcel.writeInt(technicianId)
        parcel.writeString(technicianName)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeTypedList(medias)
        parcel.writeInt(troubleIndex)
    }

    /**
     * Returns 0 because none of the written contents is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static CREATOR field when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<CustomIssue> {
        override fun createFromParcel(parcel: Parcel): CustomIssue {
            return CustomIssue(parcel)
        }

        override fun newArray(size: Int): Array<CustomIssue?> {
            return arrayOfNulls(size)
        }
    }


}
