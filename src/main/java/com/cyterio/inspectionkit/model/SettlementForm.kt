/*
 * Holds a settlement form's identifiers, fee counts and totals, customer signature details, audit
 * fields and remark, and makes them Parcelable so Android can pass the form between components.
 * writeToParcel flattens the fields in a fixed order. The Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order. The items list is never written,
 * so a rebuilt form has null items.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class SettlementForm() : Parcelable {
    /**
     * Reads must follow the exact order and types written in writeToParcel. Reordering, adding or
     * removing a field on only one side shifts every later read and corrupts the values.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        formNo = parcel.readString()
        quotationFormNo = parcel.readString()
        status = parcel.readString()
        manHourCostFeeItemCount = parcel.readInt()
        materialFeeItemCount = parcel.readInt()
        totalManHourCostFee = parcel.readInt()
        originalTotalManHourCostFee = parcel.readInt()
        totalMaterialFee = parcel.readInt()
        originalTotalMaterialFee = parcel.readInt()
        totalFee = parcel.readInt()
        originalTotalFee = parcel.readInt()
        additionalTotalFeeDiscount = parcel.readInt()
        computedTotalFee = parcel.readInt()
        // The boolean travels as one byte. Any nonzero byte reads as true, which matches the 1 or
        // 0 written by writeToParcel.
        isCustomerSigned = parcel.readByte() != 0.toByte()
        customerSignImgUrl = parcel.readString()
        customerSignedAt = parcel.readString()
        customerSignUnavailableReason = parcel.readString()
        authorId = parcel.readInt()
        authorName = parcel.readString()
        createdAt = parcel.readString()
        createdBy = parcel.readInt()
        createdByName = parcel.readString()
        updatedAt = parcel.readString()
        updatedBy = parcel.readInt()
        updatedByName = parcel.readString()
        remark = parcel.readString()
    }

    /**
     * Nullable strings start as null. writeString and readString carry null across the parcel as
     * null.
     */
    var id:String? = null
    var formNo:String? = null
    var quotationFormNo:String? = null
    var status:String? = null
    /**
     * Int fields start at 0. An unset count or fee is therefore 0 after a round trip.
     */
    var manHourCostFeeItemCount:Int = 0
    var materialFeeItemCount:Int = 0
    var totalManHourCostFee:Int = 0
    var originalTotalManHourCostFee:Int = 0
    var totalMaterialFee:Int = 0
    var originalTotalMaterialFee:Int = 0
    var totalFee:Int = 0
    var originalTotalFee:Int = 0
    var additionalTotalFeeDiscount:Int = 0
    var computedTotalFee:Int = 0
    var isCustomerSigned:Boolean = false
    var customerSignImgUrl:String? = null
    var customerSignedAt:String? = null
    var customerSignUnavailableReason:String? = null
    var authorId:Int = 0
    var authorName:String? = null
    var createdAt:String? = null
    var createdBy:Int = 0
    var createdByName:String? = null
    var updatedAt:String? = null
    var updatedBy:Int = 0
    var updatedByName:String? = null
    var remark:String? = null
    // Not written to or read from the parcel
    var items:ArrayList<SettlementItem>? = null

    /**
     * Naming the companion CREATOR exposes a static CREATOR field on the class, which is where
     * Android looks for the Parcelable factory.
     */
    companion object CREATOR : Parcelable.Creator<SettlementForm> {
        override fun createFromParcel(parcel: Parcel): SettlementForm {
            return SettlementForm(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<SettlementForm?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(formNo)
        parcel.writeString(quotationFormNo)
        parcel.writeString(status)
        parcel.writeInt(manHourCostFeeItemCount)
        parcel.writeInt(materialFeeItemCount)
        parcel.writeInt(totalManHourCostFee)
        parcel.writeInt(originalTotalManHourCostFee)
        parcel.writeInt(totalMaterialFee)
        parcel.writeInt(originalTotalMaterialFee)
        parcel.writeInt(totalFee)
        parcel.writeInt(originalTotalFee)
        parcel.writeInt(additionalTotalFeeDiscount)
        parcel.writeInt(computedTotalFee)
        // Writes 1 for true and 0 for false, matching the byte check in the Parcel constructor.
        parcel.writeByte(if (isCustomerSigned) 1 else 0)
        parcel.writeString(customerSignImgUrl)
        parcel.writeString(customerSignedAt)
        parcel.writeString(customerSignUnavailableReason)
        parcel.writeInt(authorId)
        parcel.writeString(authorName)
        parcel.writeString(createdAt)
        parcel.writeInt(createdBy)
        parcel.writeString(createdByName)
        parcel.writeString(updatedAt)
        parcel.writeInt(updatedBy)
        parcel.writeString(updatedByName)
        parcel.writeString(remark)
    }

    /**
     * Returns 0 because no field is a file descriptor or another special object.
     */
    override fun describeContents(): Int {
        return 0
    }
}
