/*
 * Holds one subject of an order and passes it between Android components as a Parcelable, while
 * also being marked for kotlinx serialization. The primary constructor takes name, subType and
 * assignee, and the init block derives type from subType. The parcel constructor reads the
 * remaining fields in the same order that writeToParcel writes them. The companion's factory
 * functions build an instance, then set more fields on it.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class OrderSubjectItem(
     var name: String? = null,
     var subType: String? = null,
     var assignedTo: AssignTo? = null
) : Parcelable {
    var type: String? = null
    var pendingIssueId: String? = null
     var procedures: List<ProceduresBean>? = null
     var templateId: String? = null
     var selected: Boolean? = null
     var history: Boolean? = null
     var status: String? = null
     var relatedInspections: List<FaultRelatedInspection> = emptyList()
     var relatedJobs: List<FaultRelatedJob> = emptyList()
     var unsolvedReason: String? = null
     var remark: String? = null
     var note: String? = null

    // Runs after all properties are set, so the type is always derived from subType
    init {
        // For example, subType "subject" gives type "construction", and a null subType leaves type
        // null.
        type = if (subType == "subject") "construction" else subType
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(AssignTo::class.java.classLoader)
    ) {
        // This body runs after the init block, so the type read from the parcel replaces the one
        // that init derived.
        type = parcel.readString()
        pendingIssueId = parcel.readString()
        procedures = parcel.createTypedArrayList(ProceduresBean)
        templateId = parcel.readString()
        // readValue pairs with writeValue, so a null Boolean stays distinct from false.
        selected = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        history = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        status = parcel.readString()
        // A null list read from the parcel falls back to empty, which keeps these fields non-null.
        relatedInspections = parcel.createTypedArrayList(FaultRelatedInspection) ?: emptyList()
        relatedJobs = parcel.createTypedArrayList(FaultRelatedJob) ?: emptyList()
        unsolvedReason = parcel.readString()
        remark = parcel.readString()
        note = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the parcel constructor's read order field for field, so a new
        // field goes in the same position in both.
        parcel.writeString(name)
        parcel.writeString(subType)
        parcel.writeParcelable(assignedTo, flags)
        parcel.writeString(type)
        parcel.writeString(pendingIssueId)
        parcel.writeTypedList(procedures)
        parcel.writeString(templateId)
        parcel.writeValue(selected)
        parcel.writeValue(history)
        parcel.writeString(status)
        parcel.writeTypedList(relatedInspections)
        parcel.writeTypedList(relatedJobs)
        parcel.writeString(unsolvedReason)
        parcel.writeString(remark)
        parcel.writeString(note)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderSubjectItem> {
        override fun createFromParcel(parcel: Parcel): OrderSubjectItem {
            return OrderSubjectItem(parcel)
        }

        override fun newArray(size: Int): Array<OrderSubjectItem?> {
            return arrayOfNulls(size)
        }

        fun getByJobItem(item: JobCateItem): OrderSubjectItem {
            return OrderSubjectItem(item.name, "construction", item.assignee).apply {
                // If the job item has no template, the procedures come from
                // JobTemplate.defaultTemplate().
                procedures = (item.template ?: JobTemplate.defaultTemplate()).procedures
            }

        }
        fun fromFault(fault:FaultServiceItem):OrderSubjectItem {
            return OrderSubjectItem().apply {
               name = fault.name
                assignedTo = fault.assignedTo
                // apply runs after init, so the fault's type replaces the null that init derived
                // from the missing subType.
                type = fault.type
            }
        }
    }
}
