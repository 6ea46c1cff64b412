/*
 * Makes a template group Parcelable with its subjects: id and name go as strings, then the subject
 * list follows as a typed list rebuilt through QuotationTempSubject.CREATOR.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A group of a quotation template category, holding its subjects.
 */
class QuotationTempGroup() : Parcelable {
    var id: String? = null
    var name: String? = null
    var subjects: ArrayList<QuotationTempSubject>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        // A null subjects list written through writeTypedList reads back as null, not as an empty
        // list, so code reading subjects must still check for null.
        subjects = parcel.createTypedArrayList(QuotationTempSubject.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeTypedList(subjects)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QuotationTempGroup> {
        override fun createFromParcel(parcel: Parcel): QuotationTempGroup = QuotationTempGroup(parcel)

        override fun newArray(size: Int): Array<QuotationTempGroup?> = arrayOfNulls(size)
    }
}
