package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A car part on a quotation: name, quantity and unit, with its serial number. [index] is the
 * part's position in the quotation's details while it is being edited.
 */
class QuotationParts() : Parcelable {
    var name: String? = null
    var qty: Int = 0
    var unit: String? = null
    var serialNo: String? = null
    var index: Int = -1

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        qty = parcel.readInt()
        unit = parcel.readString()
        serialNo = parcel.readString()
        index = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(qty)
        parcel.writeString(unit)
        parcel.writeString(serialNo)
        parcel.writeInt(index)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QuotationParts> {
        override fun createFromParcel(parcel: Parcel): QuotationParts = QuotationParts(parcel)

        override fun newArray(size: Int): Array<QuotationParts?> = arrayOfNulls(size)
    }
}
