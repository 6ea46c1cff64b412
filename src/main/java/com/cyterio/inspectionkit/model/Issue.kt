/*
 * Makes the issue behind a pending issue Parcelable so Android can pass it between components; all
 * five fields are nullable strings, and a null written comes back as null.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The issue a pending issue refers to: its name, type (e.g. "fault"), defect level, and why it
 * stays unsolved.
 */
class Issue() : Parcelable {
    var name: String? = null
    var type: String? = null
    var defectiveLevel: String? = null
    var unsolvedReason: String? = null
    var remark: String? = null

    /**
     * Reads name, type, defectiveLevel, unsolvedReason and remark in exactly the order
     * writeToParcel writes them, so the two lists must change together.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        type = parcel.readString()
        defectiveLevel = parcel.readString()
        unsolvedReason = parcel.readString()
        remark = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(defectiveLevel)
        parcel.writeString(unsolvedReason)
        parcel.writeString(remark)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Issue> {
        override fun createFromParcel(parcel: Parcel): Issue = Issue(parcel)

        override fun newArray(size: Int): Array<Issue?> = arrayOfNulls(size)
    }
}
