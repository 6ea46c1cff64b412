/*
 * Holds one pending issue with its detail items, media and reason texts, and moves it through a
 * Parcel. The no-argument constructor builds an empty instance for code to fill. The Parcel
 * constructor restores one by reading fields in the order writeToParcel writes them.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class PendingIssue() : Parcelable {

    var issueId: String? = null

    var name: String? = null

    var type: String? = null

    var defectiveLevel: String? = null

    var issue: Issue? = null

    var details: MutableList<IssueDetail>? = null

    var medias: List<MediaBase>? = null

    var unsolvedReason: String? = null

    var remark: String? = null

    constructor(parcel: Parcel) : this() {
        issueId = parcel.readString()
        name = parcel.readString()
        type = parcel.readString()
        defectiveLevel = parcel.readString()
        issue = parcel.readParcelable(Issue::class.java.classLoader)
        // writeTypedList stores a null list as a -1 length, and createTypedArrayList turns that
        // back into null, so details and medias keep their null-versus-empty distinction.
        details = parcel.createTypedArrayList(IssueDetail.CREATOR)
        medias = parcel.createTypedArrayList(MediaBase.CREATOR)
        unsolvedReason = parcel.readString()
        remark = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(issueId)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(defectiveLevel)
        // The nested issue is written with the caller's flags and may be null.
        parcel.writeParcelable(issue, flags)
        parcel.writeTypedList(details)
        parcel.writeTypedList(medias)
        parcel.writeString(unsolvedReason)
        parcel.writeString(remark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PendingIssue> {
        override fun createFromParcel(parcel: Parcel): PendingIssue {
            return PendingIssue(parcel)
        }

        override fun newArray(size: Int): Array<PendingIssue?> {
            return arrayOfNulls(size)
        }
    }
}
