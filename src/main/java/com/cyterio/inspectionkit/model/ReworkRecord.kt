/*
 * Holds one rework entry for a vehicle check, with vehicle, service agent, check, responsible
 * person and media details, and lets Android pass it between components as a Parcelable. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them, and the CREATOR
 * companion rebuilds instances through that constructor.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class ReworkRecord() : Parcelable {
    /**
     * Stays 0 until set; ReworkRecordPayload.getPayload treats 0 as no id and sends null in its
     * place.
     */
    var id: Int = 0

    var licensePlateNo: String? = null
    var vehicleName: String? = null
    var vehicleBrandName: String? = null
    var vehicleModel: String? = null
    var vehicleMileage: String? = null
    var serviceAgentId: Int = 0
    var serviceAgentName: String? = null
    var constructionJobId: Int = 0
    var checkId: Int = 0
    var checkTitle: String? = null
    var checkTime: String? = null
    var checkAuthorId: Int = 0
    var checkAuthorName: String? = null
    var responsiblePersonId: Int = 0
    var responsiblePersonName: String? = null
    var remarks: String? = null
    var serviceCount: Int = 0
    var orderedAt: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null


    /**
     * Nullable list of attached media; a null list comes back from a parcel round trip as null,
     * not as an empty list.
     */
    var medias: ArrayList<MediaBase>? = null

    /**
     * Each read must match the type and position of the same field's write in writeToParcel;
     * adding, removing or reordering a field on only one side shifts every later read and corrupts
     * the rebuilt object.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        licensePlateNo = parcel.readString()
        vehicleName = parcel.readString()
        vehicleBrandName = parcel.readString()
        vehicleModel = parcel.readString()
        vehicleMileage = parcel.readString()
        serviceAgentId = parcel.readInt()
        serviceAgentName = parcel.readString()
        constructionJobId = parcel.readInt()
        checkId = parcel.readInt()
        checkTitle = parcel.readString()
        checkTime = parcel.readString()
        checkAuthorId = parcel.readInt()
        checkAuthorName = parcel.readString()
        responsiblePersonId = parcel.readInt()
        responsiblePersonName = parcel.readString()
        remarks = parcel.readString()
        serviceCount = parcel.readInt()
        orderedAt = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()

        // MediaBase's companion is passed as the Parcelable.Creator for each element, so MediaBase
        // must remain Parcelable for this to compile.
        medias = parcel.createTypedArrayList(MediaBase)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(licensePlateNo)
        parcel.writeString(vehicleName)
        parcel.writeString(vehicleBrandName)
        parcel.writeString(vehicleModel)
        parcel.writeString(vehicleMileage)
        parcel.writeInt(serviceAgentId)
        parcel.writeString(serviceAgentName)
        parcel.writeInt(constructionJobId)
        parcel.writeInt(checkId)
        parcel.writeString(checkTitle)
        parcel.writeString(checkTime)
        parcel.writeInt(checkAuthorId)
        parcel.writeString(checkAuthorName)
        parcel.writeInt(responsiblePersonId)
        parcel.writeString(responsiblePersonName)
        parcel.writeString(remarks)
        parcel.writeInt(serviceCount)
        parcel.writeString(orderedAt)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)

        // Must stay the last write because the constructor reads the media list last.
        parcel.writeTypedList(medias)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReworkRecord> {
        override fun createFromParcel(parcel: Parcel): ReworkRecord {
            return ReworkRecord(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill when unparceling arrays of records.
         */
        override fun newArray(size: Int): Array<ReworkRecord?> {
            return arrayOfNulls(size)
        }
    }


}
