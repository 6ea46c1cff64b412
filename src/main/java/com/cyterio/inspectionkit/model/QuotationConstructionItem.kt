/*
 * Extends QuotationItem with a code and a material list and makes it Parcelable. writeToParcel
 * writes the base fields through super, then code, then materials, and the Parcel constructor
 * reads them back in that order; both sides must change together.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class QuotationConstructionItem : QuotationItem, Parcelable {
    var code: String? = null
    var materials: ArrayList<QuotationMaterialItem>? = null

    constructor() : super()

    // the base fields come first, matching writeToParcel
    constructor(parcel: Parcel) : super(parcel) {
        code = parcel.readString()
        // If a null list was written, createTypedArrayList returns null, so materials stays null
        // rather than empty.
        materials = parcel.createTypedArrayList(QuotationMaterialItem)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(code)
        parcel.writeTypedList(materials)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Creator through the static field named CREATOR, which this named companion
     * object provides.
     */
    companion object CREATOR : Parcelable.Creator<QuotationConstructionItem> {
        override fun createFromParcel(parcel: Parcel): QuotationConstructionItem {
            return QuotationConstructionItem(parcel)
        }

        override fun newArray(size: Int): Array<QuotationConstructionItem?> {
            return arrayOfNulls(size)
        }
    }
}
