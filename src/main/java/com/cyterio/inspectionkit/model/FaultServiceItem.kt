/*
 * Holds one fault service target and moves it across Android Parcels. writeToParcel writes the ten
 * fields in a fixed sequence. The CREATOR companion rebuilds an instance through the Parcel
 * constructor, which reads the fields back in that same sequence.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 故障服务目标信息
 * **/
class FaultServiceItem() :
    Parcelable {
    companion object CREATOR : Parcelable.Creator<FaultServiceItem> {
        override fun createFromParcel(parcel: Parcel): FaultServiceItem {
            return FaultServiceItem(parcel)
        }

        override fun newArray(size: Int): Array<FaultServiceItem?> {
            return arrayOfNulls(size)
        }
    }

    var id: String? = null
    var type: String? = null
    var name: String? = null
    var assignedTo: AssignTo? = null
    var status: String? = null
    var relatedInspections: List<FaultRelatedInspection> = listOf()
    var relatedJobs: List<FaultRelatedJob> = listOf()
    var unsolvedReason: String? = null
    var remark: String? = null
    var note: String? = null

    /**
     * Reads must stay in the exact order of writeToParcel. Adding, removing or reordering a field
     * on only one side shifts every later read onto the wrong data.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        type = parcel.readString()
        name = parcel.readString()
        assignedTo = parcel.readParcelable(AssignTo::class.java.classLoader)
        status = parcel.readString()
        // If the typed list comes back null, the field falls back to an empty list, which keeps
        // the non-null List properties non-null.
        relatedInspections = parcel.createTypedArrayList(FaultRelatedInspection.CREATOR) ?: listOf()
        relatedJobs = parcel.createTypedArrayList(FaultRelatedJob.CREATOR) ?: listOf()
        unsolvedReason = parcel.readString()
        remark = parcel.readString()
        note = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeParcelable(assignedTo, flags)
        parcel.writeString(status)
        parcel.writeTypedList(relatedInspections)
        parcel.writeTypedList(relatedJobs)
        parcel.writeString(unsolvedReason)
        parcel.writeString(remark)
        parcel.writeString(note)
    }

    override fun describeContents(): Int {
        return 0
    }
}
