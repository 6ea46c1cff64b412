/*
 * Top level of a quotation template: a version string and its categories. It is parcelled as the
 * string followed by a typed list, and the Parcel constructor reads them back in that order.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class QuotationTemp() : Parcelable {

    // 版本
    var version: String? = null

    var categories: List<QuotationTempCategory>? = null

    constructor(parcel: Parcel) : this() {
        version = parcel.readString()
        // Passes the category companion, named CREATOR, as the creator; a null list written by
        // writeTypedList reads back as null.
        categories = parcel.createTypedArrayList(QuotationTempCategory)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeTypedList(categories)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuotationTemp> {
        override fun createFromParcel(parcel: Parcel): QuotationTemp {
            return QuotationTemp(parcel)
        }

        override fun newArray(size: Int): Array<QuotationTemp?> {
            return arrayOfNulls(size)
        }
    }
}
