/*
 * Describes one quotation item of an inspection task, with its labor cost, technician, sort
 * position and nested lists of parts and issues, and lets it pass through a Parcel. writeToParcel
 * and the parcel constructor share one fixed field order that ends with the two typed lists. The
 * companion object named CREATOR rebuilds instances from that stream.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class TaskQuotation() : Parcelable {
	var id = 0
	var orgId = 0
	var storeId = 0
	var taskId = 0
	var orderId = 0
	var name : String? = null

	/**异常等级*/
	var abnormalLevel = 0

	/**严重等级*/
	var severityLevel = 0 

	/**工时*/
	var manHourCost = 0

	var description : String? = null
	var createdAt : String? = null
	var updatedAt : String? = null


	/*施工人员*/
	var technicianId = 0
	var technicianName : String? = null
	var sortOrder = 0  //排序
	var details: List<QuotationParts>? = null

	var issues: List<QuotationIssue>? = null

	/**
	 * Public, unlike the one in SiteRecord. The last two reads use the element types' creators, so
	 * QuotationParts and QuotationIssue must also be Parcelable and must keep their own read and
	 * write order.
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
		details = parcel.createTypedArrayList(QuotationParts)
		issues = parcel.createTypedArrayList(QuotationIssue)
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
		parcel.writeInt(manHourCost)
		parcel.writeString(description)
		parcel.writeString(createdAt)
		parcel.writeString(updatedAt)
		parcel.writeInt(technicianId)
		parcel.writeString(technicianName)
		parcel.writeInt(sortOrder)
		// writeTypedList records a null list distinctly, so createTypedArrayList gives back null
		// for it rather than an empty list.
		parcel.writeTypedList(details)
		parcel.writeTypedList(issues)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<TaskQuotation> {
		override fun createFromParcel(parcel: Parcel): TaskQuotation {
			return TaskQuotation(parcel)
		}

		override fun newArray(size: Int): Array<TaskQuotation?> {
			return arrayOfNulls(size)
		}
	}

}
