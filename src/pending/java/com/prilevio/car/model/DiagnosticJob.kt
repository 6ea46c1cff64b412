/*
 * Holds one diagnostic job record as plain mutable fields and lets Android pass it between
 * components through a Parcel. The Parcel constructor and writeToParcel form a pair: writeToParcel
 * emits every field in a fixed sequence, and the constructor reads them back in that same
 * sequence. The CREATOR companion is the entry point the platform calls to rebuild single
 * instances and arrays. Adding, removing or reordering a field must be done identically in both
 * methods, or every later value is read from the wrong position.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class DiagnosticJob() : Parcelable {
    var id = 0
    var orgId = 0
    var storeId = 0
    var taskId = 0
    var subjectId = 0
    var name: String? = null
    var title: String? = null
    var description: String? = null
    var status = 0
    var commitId: String? = null
    var diagnosticResult: String? = null
    var suggestedSolution: String? = null
    var quotationName: String? = null
    var remark: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var startedAt: String? = null
    var finishedAt: String? = null
    var groupId = 0
    var groupName: String? = null
    var teamId = 0
    var teamName: String? = null
    var medias: List<JobData>? = null
    var troubleCodes: List<TroubleCode>? = null

    /**
     * Reads values by position, so each read must match both the type and the slot of the
     * corresponding write in writeToParcel. An int read where a string was written shifts every
     * field after it.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        taskId = parcel.readInt()
        subjectId = parcel.readInt()
        name = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        status = parcel.readInt()
        commitId = parcel.readString()
        diagnosticResult = parcel.readString()
        suggestedSolution = parcel.readString()
        quotationName = parcel.readString()
        remark = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        startedAt = parcel.readString()
        finishedAt = parcel.readString()
        groupId = parcel.readInt()
        groupName = parcel.readString()
        teamId = parcel.readInt()
        teamName = parcel.readString()
        // A list written as null comes back as null, and an empty list comes back as an empty
        // ArrayList, so callers must still null-check medias and troubleCodes.
        medias = parcel.createTypedArrayList(JobData.CREATOR)
        troubleCodes = parcel.createTypedArrayList(TroubleCode.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeInt(taskId)
        parcel.writeInt(subjectId)
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(status)
        parcel.writeString(commitId)
        parcel.writeString(diagnosticResult)
        parcel.writeString(suggestedSolution)
        parcel.writeString(quotationName)
        parcel.writeString(remark)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(startedAt)
        parcel.writeString(finishedAt)
        parcel.writeInt(groupId)
        parcel.writeString(groupName)
        parcel.writeInt(teamId)
        parcel.writeString(teamName)
        parcel.writeTypedList(medias)
        parcel.writeTypedList(troubleCodes)
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiagnosticJob> {
        override fun createFromParcel(parcel: Parcel): DiagnosticJob {
            return DiagnosticJob(parcel)
        }

        override fun newArray(size: Int): Array<DiagnosticJob?> {
            return arrayOfNulls(size)
        }
    }

}
