/*
 * Carries one quotation material line through a Parcel, with prices, quantity, stock status,
 * remarks and option group. writeToParcel and the Parcel constructor share a fixed field order
 * that differs from the declaration order. A new field must be added at the same position in both.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class QuotationTempMaterial() : Parcelable {
    var id: String? = null
    var name: String? = null
    var type: String? = null
    var brandName: String? = null
    var price: Double? = null
    var discountPrice: Double? = null
    /**
     * Non-null with a default of 1. It is parcelled with writeInt, so it always reads back as a
     * number.
     */
    var qty: Int = 1
    var inventoryStatus: String? = null
    var discountRemark: String? = null
    var remark: String? = null
    var partNumber: String? = null
    /**
     * Defaults to false, unlike QuotationTempItem.included, which starts true.
     */
    var included = false
    var optionGroup: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        type = parcel.readString()
        brandName = parcel.readString()
        // partNumber sits between brandName and price in the parcel. This follows writeToParcel,
        // not the order of the field declarations.
        partNumber = parcel.readString()
        // Nullable prices go through readValue, so a missing price reads back as null instead of
        // 0.0.
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        discountPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        qty = parcel.readInt()
        inventoryStatus = parcel.readString()
        discountRemark = parcel.readString()
        remark = parcel.readString()
        included = parcel.readByte() != 0.toByte()
        optionGroup = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(brandName)
        parcel.writeString(partNumber)
        parcel.writeValue(price)
        parcel.writeValue(discountPrice)
        parcel.writeInt(qty)
        parcel.writeString(inventoryStatus)
        parcel.writeString(discountRemark)
        parcel.writeString(remark)
        parcel.writeByte(if (included) 1 else 0)
        parcel.writeString(optionGroup)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuotationTempMaterial> {
        override fun createFromParcel(parcel: Parcel): QuotationTempMaterial {
            return QuotationTempMaterial(parcel)
        }

        override fun newArray(size: Int): Array<QuotationTempMaterial?> {
            return arrayOfNulls(size)
        }
    }
}
