/*
 * Carries one quotation subject and its nested QuotationTempItem list through a Parcel. Only the
 * fields declared before issues are parcelled. After a subject is rebuilt, issues and selected
 * keep their default values.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class QuotationTempSubject() : Parcelable {
    var id: String? = null
    var name: String? = null
    var code: String? = null
    var pyInitial: String? = null
    var items: ArrayList<QuotationTempItem>? = null
    var keywords: List<String>? = null
    var included = true

    /**
     * Not written to the parcel, so an unparcelled subject starts with an empty list.
     */
    var issues: ArrayList<QuotationIssue> = arrayListOf()
    /**
     * 是否被选中
     */
    var selected: Boolean = false

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        code = parcel.readString()
        pyInitial = parcel.readString()
        // Rebuilds each item through the QuotationTempItem CREATOR companion. A list written as
        // null reads back as null.
        items = parcel.createTypedArrayList(QuotationTempItem)
        keywords = parcel.createStringArrayList()
        included = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(pyInitial)
        // Items must be written before keywords, matching the read order in the Parcel
        // constructor.
        parcel.writeTypedList(items)
        parcel.writeStringList(keywords)
        parcel.writeByte(if (included) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuotationTempSubject> {
        override fun createFromParcel(parcel: Parcel): QuotationTempSubject {
            return QuotationTempSubject(parcel)
        }

        override fun newArray(size: Int): Array<QuotationTempSubject?> {
            return arrayOfNulls(size)
        }
    }
}
