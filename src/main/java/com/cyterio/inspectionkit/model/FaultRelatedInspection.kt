/*
 * Mutable inspection record that can be passed between Android components as a Parcelable and is
 * also marked for kotlinx serialization. The parcel constructor and writeToParcel move the same
 * eleven fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class FaultRelatedInspection() : Parcelable {
    var type: String? = null
    var flowId: String? = null
    var inspectionType: Int = 0
    var siteName: String? = null
    var siteCode: String? = null
    var itemName: String? = null
    var defectiveLevel: String? = null
    var maintenanceAdvice: String? = null
    var inspectionResult: String? = null
    var timestamp: String? = null
    var author: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both, or values land in the wrong properties.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        flowId = parcel.readString()
        inspectionType = parcel.readInt()
        siteName = parcel.readString()
        siteCode = parcel.readString()
        itemName = parcel.readString()
        defectiveLevel = parcel.readString()
        maintenanceAdvice = parcel.readString()
        inspectionResult = parcel.readString()
        timestamp = parcel.readString()
        author = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(flowId)
        parcel.writeInt(inspectionType)
        parcel.writeString(siteName)
        parcel.writeString(siteCode)
        parcel.writeString(itemName)
        parcel.writeString(defectiveLevel)
        parcel.writeString(maintenanceAdvice)
        parcel.writeString(inspectionResult)
        parcel.writeString(timestamp)
        parcel.writeString(author)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin exposes this companion as the static CREATOR field that Android looks up when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<FaultRelatedInspection> {
        override fun createFromParcel(parcel: Parcel): FaultRelatedInspection {
            return FaultRelatedInspection(parcel)
        }

        /**
         * Every slot starts null.
         */
        override fun newArray(size: Int): Array<FaultRelatedInspection?> {
            return arrayOfNulls(size)
        }
    }
}
