/*
 * Outermost directory of a quotation template, holding id, name, icon, description and its groups.
 * It is parcelled as four strings followed by the typed group list, and the Parcel constructor
 * reads them back in that order.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

// 模板最外层目录
class QuotationTempCategory() : Parcelable {
    var id: String? = null
    var name: String? = null
    var icon: String? = null
    var description: String? = null
    var groups: List<QuotationTempGroup>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        icon = parcel.readString()
        description = parcel.readString()
        // QuotationTempGroup is passed as the creator, so its companion object must implement
        // Parcelable.Creator; this read must stay last to match writeToParcel.
        groups = parcel.createTypedArrayList(QuotationTempGroup)
    }

    /**
     * Writes in the same order the Parcel constructor reads; reordering one side breaks every
     * later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeString(description)
        parcel.writeTypedList(groups)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it by that name when it unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<QuotationTempCategory> {
        override fun createFromParcel(parcel: Parcel): QuotationTempCategory {
            return QuotationTempCategory(parcel)
        }

        override fun newArray(size: Int): Array<QuotationTempCategory?> {
            return arrayOfNulls(size)
        }
    }
}
