/*
 * Models a repair quotation with its issue list, parts list, labour cost, technician and UI state
 * flags, and parcels all of it. The nested QuotationIssue and QuotationParts lists travel through
 * writeTypedList and come back via their own CREATORs, so those classes must be Parcelable with
 * matching creators. The three Boolean flags are written last, as bytes in the order selected,
 * expand, issueExpand, which differs from their declaration order. The reader mirrors that order.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class Quotation() : Parcelable {
    /**
     * Starts true for a freshly built object, but an instance rebuilt from a Parcel takes whatever
     * value was written.
     */
    var expand = true
    var id = 0
    var orgId = 0
    var storeId = 0
    var taskId = 0
    var orderId = 0
    var name: String? = null
    var abnormalLevel = 0
    var severityLevel = 0
    var issues: ArrayList<QuotationIssue>? = null // 故障
    var details: ArrayList<QuotationParts>? = null // 配件
    var manHourCost = 0
    var description: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var technicianId = 0
    var technicianName: String? = null
    var sortOrder = 0
    var selected = false
    var issueExpand = false


    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        taskId = parcel.readInt()
        orderId = parcel.readInt()
        name = parcel.readString()
        abnormalLevel = parcel.readInt()
        severityLevel = parcel.readInt()
        // A null list written by writeTypedList comes back null, and an empty one comes back
        // empty. Element order is preserved.
        issues = parcel.createTypedArrayList(QuotationIssue.CREATOR)
        details = parcel.createTypedArrayList(QuotationParts.CREATOR)
        manHourCost = parcel.readInt()
        description = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        technicianId = parcel.readInt()
        technicianName = parcel.readString()
        sortOrder = parcel.readInt()
        selected = parcel.readByte() != 0.toByte()
        expand = parcel.readByte() != 0.toByte()
        issueExpand = parcel.readByte() != 0.toByte()
    }

    /**
     * This sequence defines the format read by the Parcel constructor, so any mismatch misaligns
     * every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeInt(taskId)
        parcel.writeInt(orderId)
        parcel.writeString(name)
        parcel.writeInt(abnormalLevel)
        parcel.writeInt(severityLevel)
        parcel.writeTypedList(issues)
        parcel.writeTypedList(details)
        parcel.writeInt(manHourCost)
        parcel.writeString(description)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeInt(technicianId)
        parcel.writeString(technicianName)
        parcel.writeInt(sortOrder)
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeByte(if (expand) 1 else 0)
        parcel.writeByte(if (issueExpand) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Quotation> {
        override fun createFromParcel(parcel: Parcel): Quotation {
            return Quotation(parcel)
        }

        override fun newArray(size: Int): Array<Quotation?> {
            return arrayOfNulls(size)
        }
    }
}
