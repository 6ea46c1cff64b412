/*
 * Lets a fault's related job travel two ways: through kotlinx serialization, which the annotation
 * enables, and through Android parcels via the parcel constructor and writeToParcel. The parcel
 * side writes jobName, timestamp and author as strings and reads them back in that order, so a
 * null stays null, and reordering either side alone swaps the values.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * A construction job linked to a fault: the job's name, when it was done and by whom.
 */
@Serializable
class FaultRelatedJob() : Parcelable {
    var jobName: String? = null
    var timestamp: String? = null
    var author: String? = null

    constructor(parcel: Parcel) : this() {
        jobName = parcel.readString()
        timestamp = parcel.readString()
        author = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(jobName)
        parcel.writeString(timestamp)
        parcel.writeString(author)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FaultRelatedJob> {
        override fun createFromParcel(parcel: Parcel): FaultRelatedJob = FaultRelatedJob(parcel)

        override fun newArray(size: Int): Array<FaultRelatedJob?> = arrayOfNulls(size)
    }
}
