/*
 * Holds one quotation (ids, level values, issue and part lists, cost, description, timestamps,
 * technician, sort order and three boolean flags) and passes it between Android components as a
 * Parcelable. A Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * handle the same fields in the same order with the same types. The CREATOR companion rebuilds
 * instances through that constructor.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class Quotation() : Parcelable {
    /**
     * Starts true when the no-argument constructor is used; an instance read from a Parcel takes
     * the stored byte instead.
     */
    var expand=true
    var id: Int = 0
    var orgId: Int = 0
    var storeId: Int = 0
    var taskId: Int = 0
    var orderId: Int = 0
    var name: String? = null
    var abnormalLevel: Int = 0
    var severityLevel: Int = 0
    var issues: ArrayList<QuotationIssue>? = null
    var details: ArrayList<QuotationParts>? = null
    var manHourCost: Int = 0
    var description: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var technicianId: Int = 0
    var technicianName: String? = null
    var sortOrder: Int = 0
    var selected: Boolean = false
    var issueExpand: Boolean = false
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        taskId = parcel.readInt()
        orderId = parcel.readInt()
        name = parcel.readString()
        abnormalLevel = parcel.readInt()
        severityLevel = parcel.readInt()

        // Each list is rebuilt with its element type's CREATOR, so QuotationIssue and
        // QuotationParts must be Parcelable themselves; a list written as null is read back as
        // null, not as an empty list.
        issues = parcel.createTypedArrayList(QuotationIssue.CREATOR);
        details = parcel.createTypedArrayList(QuotationParts.CREATOR);

        manHourCost = parcel.readInt()
        description = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        technicianId = parcel.readInt()
        technicianName = parcel.readString()
        sortOrder = parcel.readInt()
        // Booleans are stored as one byte each, 1 for true and 0 for false, and any non-zero byte
        // reads as true. The flags are read as selected, expand, issueExpand, which matches the
        // write order rather than the order of declaration.
        selected = parcel.readByte() != 0.toByte() // 读 Boolean
        expand = parcel.readByte() != 0.toByte() // 读 Boolean
        issueExpand = parcel.readByte() != 0.toByte() // 读 Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeInt(taskId)
        parcel.writeInt(orderId)
        parcel.writeString(name)
        parcel.writeInt(abnormalLevel)
        parcel.writeInt(severityLevel)
        // Each list is written as a count followed by each element's own writeToParcel output.
        parcel.writeTypedList(issues)
        parcel.writeTypedList(details)
        parcel.writeInt(manHourCost)
        parcel.writeString(description)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeInt(technicianId)
        parcel.writeString(technicianName)
        parcel.writeInt(sortOrder)
        parcel.writeByte((if (selected) 1 else 0).toByte()) // 写 Boolean
        parcel.writeByte((if (expand) 1 else 0).toByte()) // 写 Boolean
        parcel.writeByte((if (issueExpand) 1 else 0).toByte()) // 写 Boolean

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Android
     * framework looks up when it unparcels a Quotation.
     */
    companion object CREATOR : Parcelable.Creator<Quotation> {
        override fun createFromParcel(parcel: Parcel): Quotation {
            return Quotation(parcel)
        }

        override fun newArray(size: Int): Array<Quotation?> {
            return arrayOfNulls(size)
        }
    }
}
