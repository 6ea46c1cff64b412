/*
 * Mutable quotation line item that can be passed between Android components as a Parcelable. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them, so any new
 * field must go into both at the same position. Subclasses extend both methods by appending their
 * own fields after these.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

open class QuotationItem() : Parcelable {
    var id: String? = null
    var type: String? = null  // 参考QuotationItemType
    var name: String? = null
    /**
     * Defaults to -1 rather than null because the type is a non-nullable Int.
     */
    var price: Int = -1 // 原价，分
    var discountPrice: Int? = null // 折后价，分
    var qty: Int? = null // 数量
    var subTotal: Int = 0 // qty * discountPrice
    var originalSubTotal: Int = 0 // qty * price
    var discountRemark: String? = null  // 折扣说明
    var remark: String? = null // 备注
    var included: Boolean = true // 是否包含，用户主动移出的不计入
    var defaultIncluded: Boolean? = null // 默认状态, false=推荐材料首次默认移出

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        type = parcel.readString()
        name = parcel.readString()
        price = parcel.readInt()
        // The nullable fields go through readValue and writeValue, which store a type tag so that
        // null survives the round trip; a failed cast also yields null.
        discountPrice = parcel.readValue(Int::class.java.classLoader) as? Int
        qty = parcel.readValue(Int::class.java.classLoader) as? Int
        subTotal = parcel.readInt()
        originalSubTotal = parcel.readInt()
        discountRemark = parcel.readString()
        remark = parcel.readString()
        // Stored as one byte, 1 for true and 0 for false; any nonzero byte reads back as true.
        included = parcel.readByte() != 0.toByte()
        defaultIncluded = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeInt(price)
        parcel.writeValue(discountPrice)
        parcel.writeValue(qty)
        parcel.writeInt(subTotal)
        parcel.writeInt(originalSubTotal)
        parcel.writeString(discountRemark)
        parcel.writeString(remark)
        parcel.writeByte(if (included) 1 else 0)
        parcel.writeValue(defaultIncluded)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR because the Android framework looks that name up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<QuotationItem> {
        override fun createFromParcel(parcel: Parcel): QuotationItem {
            return QuotationItem(parcel)
        }

        override fun newArray(size: Int): Array<QuotationItem?> {
            return arrayOfNulls(size)
        }
    }
}
