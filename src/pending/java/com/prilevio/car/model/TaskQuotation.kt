/*
 * Holds one quotation attached to a task and order, with its parts and issue lists, and passes it
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel are a pair
 * that must stay in step: the constructor reads each field back in exactly the order writeToParcel
 * wrote it. CREATOR is the entry point the platform uses to call that constructor.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class TaskQuotation() : Parcelable {

    /**
     * Reads are positional. Adding, removing or reordering a field here without the same change in
     * writeToParcel shifts every later read onto the wrong data.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        taskId = parcel.readInt()
        orderId = parcel.readInt()
        name = parcel.readString()
        abnormalLevel = parcel.readInt()
        severityLevel = parcel.readInt()
        manHourCost = parcel.readInt()
        description = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        technicianId = parcel.readInt()
        technicianName = parcel.readString()
        sortOrder = parcel.readInt()
        // QuotationParts and QuotationIssue stand for their companion Creators here. A list that
        // was written as null comes back as null, not as an empty list.
        details = parcel.createTypedArrayList(QuotationParts)
        issues = parcel.createTypedArrayList(QuotationIssue)
    }

    var id: Int = 0//主键
    var orgId: Int = 0//所属区域公司id
    var storeId: Int = 0//所属门店id
    var taskId: Int = 0//所属任务id
    var orderId: Int = 0//所属订单id
    var name: String? = null//报价单名字
    var abnormalLevel: Int = 0//异常类型
    var severityLevel: Int = 0//严重程度
    var manHourCost: Int = 0//工时费用
    var description: String? = null//描述
    var createdAt: String? = null
    var updatedAt: String? = null
    var technicianId: Int = 0//技工id
    var technicianName: String? = null//技工名
    var sortOrder: Int = 0//排序
    var details: List<QuotationParts>? = null//配件
    var issues: List<QuotationIssue>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(this.id)
        parcel.writeInt(this.orgId)
        parcel.writeInt(this.storeId)
        parcel.writeInt(this.taskId)
        parcel.writeInt(this.orderId)
        parcel.writeString(this.name)
        parcel.writeInt(this.abnormalLevel)
        parcel.writeInt(this.severityLevel)
        parcel.writeInt(this.manHourCost)
        parcel.writeString(this.description)
        parcel.writeString(this.createdAt)
        parcel.writeString(this.updatedAt)
        parcel.writeInt(this.technicianId)
        parcel.writeString(this.technicianName)
        parcel.writeInt(this.sortOrder)
        parcel.writeTypedList(this.details)
        parcel.writeTypedList(this.issues)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that the compiled class exposes the static CREATOR field,
     * which Parcel looks up when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<TaskQuotation> {
        override fun createFromParcel(parcel: Parcel): TaskQuotation {
            return TaskQuotation(parcel)
        }

        override fun newArray(size: Int): Array<TaskQuotation?> {
            return arrayOfNulls(size)
        }
    }
}
