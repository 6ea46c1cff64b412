/*
 * Makes a past job's row Parcelable so Android can pass it between components. writeToParcel and
 * the parcel constructor both go through the five strings in the order no, name, label, teamName,
 * author; a field added to one must take the same place in the other, or every later field reads
 * another field's value.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A job of a past service record: its number and name (or label), the team and who did it.
 */
class HistoryJobItem() : Parcelable {
    var no: String? = null
    var name: String? = null
    var label: String? = null
    var teamName: String? = null
    var author: String? = null

    constructor(parcel: Parcel) : this() {
        no = parcel.readString()
        name = parcel.readString()
        label = parcel.readString()
        teamName = parcel.readString()
        author = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(no)
        parcel.writeString(name)
        parcel.writeString(label)
        parcel.writeString(teamName)
        parcel.writeString(author)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HistoryJobItem> {
        override fun createFromParcel(parcel: Parcel): HistoryJobItem = HistoryJobItem(parcel)

        override fun newArray(size: Int): Array<HistoryJobItem?> = arrayOfNulls(size)
    }
}
