/*
 * Holds one quotation form's fee totals, item counts, customer-signing state, audit fields and
 * nested subjects, and lets Android pass it between components as a Parcel. The parcel constructor
 * reads the fields back in exactly the order writeToParcel writes them, so the two lists must
 * change together. Subjects are nested as a typed list and rebuilt through
 * QuotationSubject.CREATOR.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class QuotationForm() : Parcelable {
    var id: String? = null
    var formNo: String? = null
    var version: Int = 0
    var status: String? = null
    var manHourCostFeeItemCount = 0
    var materialFeeItemCount = 0
    var totalFee: Int = 0
    var computedTotalFee: Int = 0
    var originalTotalFee: Int = 0
    var totalManHourCostFee: Int = 0
    var originalTotalManHourCostFee: Int = 0
    var totalMaterialFee: Int = 0
    var originalTotalMaterialFee: Int = 0
    var additionalTotalFeeDiscount: Int = 0
    var isCustomerSigned = false
    var customerSignImgUrl: String? = null
    var customerSignedAt: String? = null
    var customerSignUnavailableReason: String? = null
    var createdAt: String? = null
    var createdBy: Int = 0
    var createdByName: String? = null
    var updatedAt: String? = null
    var updatedBy: Int = 0
    var updatedByName: String? = null
    var remark: String? = null
    var subjects: MutableList<QuotationSubject>? = null

    /**
     * Parcel stores values without names, so each read here must match the write at the same
     * position; swapping the totalFee and computedTotalFee reads, for instance, would silently
     * exchange those two amounts, and a dropped read shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        formNo = parcel.readString()
        version = parcel.readInt()
        status = parcel.readString()
        manHourCostFeeItemCount = parcel.readInt()
        materialFeeItemCount = parcel.readInt()
        totalFee = parcel.readInt()
        computedTotalFee = parcel.readInt()
        originalTotalFee = parcel.readInt()
        totalManHourCostFee = parcel.readInt()
        originalTotalManHourCostFee = parcel.readInt()
        totalMaterialFee = parcel.readInt()
        originalTotalMaterialFee = parcel.readInt()
        additionalTotalFeeDiscount = parcel.readInt()
        // The boolean travels as one byte, where any nonzero value becomes true.
        isCustomerSigned = parcel.readByte() != 0.toByte()
        customerSignImgUrl = parcel.readString()
        customerSignedAt = parcel.readString()
        customerSignUnavailableReason = parcel.readString()
        createdAt = parcel.readString()
        createdBy = parcel.readInt()
        createdByName = parcel.readString()
        updatedAt = parcel.readString()
        updatedBy = parcel.readInt()
        updatedByName = parcel.readString()
        remark = parcel.readString()
        // A list written as null comes back as null rather than empty, so subjects keeps its
        // null-versus-empty distinction across the round trip.
        subjects = parcel.createTypedArrayList(QuotationSubject.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(formNo)
        parcel.writeInt(version)
        parcel.writeString(status)
        parcel.writeInt(manHourCostFeeItemCount)
        parcel.writeInt(materialFeeItemCount)
        parcel.writeInt(totalFee)
        parcel.writeInt(computedTotalFee)
        parcel.writeInt(originalTotalFee)
        parcel.writeInt(totalManHourCostFee)
        parcel.writeInt(originalTotalManHourCostFee)
        parcel.writeInt(totalMaterialFee)
        parcel.writeInt(originalTotalMaterialFee)
        parcel.writeInt(additionalTotalFeeDiscount)
        // Writes 1 or 0 to pair with the byte comparison in the parcel constructor.
        parcel.writeByte(if (isCustomerSigned) 1 else 0)
        parcel.writeString(customerSignImgUrl)
        parcel.writeString(customerSignedAt)
        parcel.writeString(customerSignUnavailableReason)
        parcel.writeString(createdAt)
        parcel.writeInt(createdBy)
        parcel.writeString(createdByName)
        parcel.writeString(updatedAt)
        parcel.writeInt(updatedBy)
        parcel.writeString(updatedByName)
        parcel.writeString(remark)
        // Stays last to line up with createTypedArrayList at the end of the parcel constructor.
        parcel.writeTypedList(subjects)
    }

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is what Android looks up to rebuild a QuotationForm from a Parcel; it
     * delegates to the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<QuotationForm> {
        override fun createFromParcel(parcel: Parcel): QuotationForm {
            return QuotationForm(parcel)
        }

        /**
         * Returns a null-filled array of the requested size for Parcel to fill.
         */
        override fun newArray(size: Int): Array<QuotationForm?> {
            return arrayOfNulls(size)
        }
    }
}
