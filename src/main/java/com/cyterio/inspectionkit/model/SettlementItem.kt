/*
 * Holds one settlement line, either a repair item or a material according to the type comment,
 * with its prices, quantity, subtotals and two sort keys. It is a Parcelable so it can be passed
 * between Android components. The Parcel constructor and writeToParcel handle the same eighteen
 * fields in exactly the same order, with matching read and write calls. CREATOR rebuilds instances
 * through that constructor.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 结算单项目条目
 */
data class SettlementItem(
    var id: String? = null,
    var subjectName: String? = null,
    var type: String? = null,             // 维修项目 材料
    var name: String? = null,
    var parentItemId: String? = null,     // 项目ID 材料父级ID
    var parentItemName: String? = null,
    var itemNo: String? = null,
    var price: Double = .0,
    var discountPrice: Double?,           // 折扣后单价
    var qty: Int = 0,
    var subTotal: Double = .0,
    var originalSubTotal: Double = .0,
    var discountRemark: String? = null,   // 折扣说明
    var materialType: String? = null,
    var brandName: String? = null,        // 材料品牌
    var remark: String? = null,
    var groupSortOrder: Int = 0,            // 分组索引
    var sortOrder:Int = 0,            //组内排序
) : Parcelable {
    /**
     * Each read takes the next slot in the Parcel, so the order here must mirror writeToParcel
     * exactly. Moving or retyping one field on either side shifts every later value into the wrong
     * property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(subjectName)
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeString(parentItemId)
        parcel.writeString(parentItemName)
        parcel.writeString(itemNo)
        parcel.writeDouble(price)
        // writeValue stores a type tag along with the value, so a null discountPrice survives the
        // round trip. The constructor pairs it with readValue and a safe cast back to Double?.
        parcel.writeValue(discountPrice)
        parcel.writeInt(qty)
        parcel.writeDouble(subTotal)
        parcel.writeDouble(originalSubTotal)
        parcel.writeString(discountRemark)
        parcel.writeString(materialType)
        parcel.writeString(brandName)
        parcel.writeString(remark)
        parcel.writeInt(groupSortOrder)
        parcel.writeInt(sortOrder)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SettlementItem> {
        override fun createFromParcel(parcel: Parcel): SettlementItem {
            return SettlementItem(parcel)
        }

        override fun newArray(size: Int): Array<SettlementItem?> {
            return arrayOfNulls(size)
        }
    }
}
