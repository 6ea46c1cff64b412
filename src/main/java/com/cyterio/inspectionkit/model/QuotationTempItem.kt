/*
 * Carries one quotation item through a Parcel, with its materials, man-hour costs, remarks and an
 * inclusion flag. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. CREATOR rebuilds items from that parcel.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class QuotationTempItem() : Parcelable{
    var id: String? = null
    var name: String? = null
    var pyInitial: String? = null
    var code: String? = null
    var materials: ArrayList<QuotationTempMaterial>? = null
    var manHourCost: Double? = null
    var discountManHourCost: Double? = null
    var discountRemark: String? = null
    var remark: String? = null
    /**
     * Defaults to true for a new item. It is parcelled as a single byte, 1 or 0.
     */
    var included = true

    /**
     * Reads fields in exactly the order writeToParcel writes them. A mismatch shifts every later
     * read onto the wrong value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        pyInitial = parcel.readString()
        code = parcel.readString()
        // readValue returns whatever writeValue stored, including null. The safe cast yields null
        // instead of throwing if that value is not an ArrayList.
        @Suppress("UNCHECKED_CAST")
        materials = parcel.readValue(QuotationTempMaterial::class.java.classLoader) as? ArrayList<QuotationTempMaterial>
        // writeValue tags the type, so a null cost comes back as null rather than 0.0.
        manHourCost = parcel.readValue(Double::class.java.classLoader) as? Double
        discountManHourCost = parcel.readValue(Double::class.java.classLoader) as? Double
        discountRemark = parcel.readString()
        remark = parcel.readString()
        included = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(pyInitial)
        parcel.writeString(code)
        parcel.writeValue(materials)
        parcel.writeValue(manHourCost)
        parcel.writeValue(discountManHourCost)
        parcel.writeString(discountRemark)
        parcel.writeString(remark)
        parcel.writeByte(if (included) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuotationTempItem> {
        override fun createFromParcel(parcel: Parcel): QuotationTempItem {
            return QuotationTempItem(parcel)
        }

        override fun newArray(size: Int): Array<QuotationTempItem?> {
            return arrayOfNulls(size)
        }
    }
}
