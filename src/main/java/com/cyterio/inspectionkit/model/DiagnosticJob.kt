/*
 * Holds one diagnostic job with its ids, texts, status code, timestamps, group and team, plus
 * lists of attached media and trouble codes, and serializes it through an Android Parcel. Scalar
 * fields are written and read in one fixed sequence. The two lists follow as typed lists, whose
 * elements are flattened and rebuilt through the JobData and TroubleCode companion creators.
 * CREATOR turns parcel data back into instances, and both methods must change together.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class DiagnosticJob() : Parcelable {
    var id: Int = 0
    var orgId: Int = 0
    var storeId: Int = 0
    var taskId: Int = 0
    var subjectId: Int = 0
    var name: String? = null
    var title: String? = null
    var description: String? = null
    var status: Int = 0
    var commitId: String? = null
    var diagnosticResult: String? = null
    var suggestedSolution: String? = null
    var quotationName: String? = null
    var remark: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var startedAt: String? = null
    var finishedAt: String? = null
    var groupId: Int = 0
    var groupName: String? = null
    var teamId: Int = 0
    var teamName: String? = null
    /**
     * Either list may be null. After a round trip, a non-null list comes back as the ArrayList
     * built by createTypedArrayList.
     */
    var medias: List<JobData>? = null
    var troubleCodes: List<TroubleCode>? = null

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
        // Passes the JobData companion object as the Parcelable.Creator that rebuilds each
        // element; a list written as null reads back as null.
        medias = parcel.createTypedArrayList(JobData)
        troubleCodes = parcel.createTypedArrayList(TroubleCode)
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
        // The lists must stay last and keep this order, media before trouble codes, to match the
        // two createTypedArrayList calls in the constructor.
        parcel.writeTypedList(medias)
        parcel.writeTypedList(troubleCodes)
    }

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
