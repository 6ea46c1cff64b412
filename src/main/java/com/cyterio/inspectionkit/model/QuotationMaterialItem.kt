/*
 * Material line item that adds catalogue details to QuotationItem. Parceling extends the base: the
 * six extra strings are written after the base fields and read back in that same order, so a new
 * field needs matching changes in both places.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class QuotationMaterialItem : QuotationItem, Parcelable {
    var code: String? = null
    var materialType: String? = null
    var partNumber: String? = null
    var brandName: String? = null
    var inventoryStatus: String? = null
    var optionGroup: String? = null

    /**
     * An explicit no-argument constructor is needed because the class has no primary constructor.
     */
    constructor() : super()

    // the base fields come first, matching writeToParcel
    constructor(parcel: Parcel) : super(parcel) {
        code = parcel.readString()
        materialType = parcel.readString()
        partNumber = parcel.readString()
        brandName = parcel.readString()
        inventoryStatus = parcel.readString()
        optionGroup = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The base fields must be written first, because the parcel constructor lets super(parcel)
        // consume them before reading the extras.
        super.writeToParcel(parcel, flags)
        parcel.writeString(code)
        parcel.writeString(materialType)
        parcel.writeString(partNumber)
        parcel.writeString(brandName)
        parcel.writeString(inventoryStatus)
        parcel.writeString(optionGroup)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This class's own CREATOR makes unparceling build a QuotationMaterialItem, so the extra
     * fields are read back as well.
     */
    companion object CREATOR : Parcelable.Creator<QuotationMaterialItem> {
        override fun createFromParcel(parcel: Parcel): QuotationMaterialItem {
            return QuotationMaterialItem(parcel)
        }

        override fun newArray(size: Int): Array<QuotationMaterialItem?> {
            return arrayOfNulls(size)
        }
    }
}
