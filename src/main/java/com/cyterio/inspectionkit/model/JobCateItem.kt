/*
 * Carries one work category with its work items, template, assignee and selection flag between
 * Android components through a Parcel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR calls that constructor. started, isCustom, choosed and
 * context are never written, so a copy rebuilt from a Parcel has them at their defaults (false,
 * false, false, null).
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class JobCateItem() : Parcelable {
    var name: String? = null //类别名(分类名)
    var pyInitial: String? = null
    var workItems: ArrayList<ConstructItem>? = ArrayList()
    var started:Boolean = false
    var template: JobTemplate? = null
    var isCustom: Boolean = false
    var isSelected: Boolean = false
    var assignee: AssignTo? = null
    var choosed: Boolean = false //是否被挑选
    var context: Procedures? = null // 非实际数据，不参与序列化

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        // Yields null rather than an empty list when a null workItems was written, replacing the
        // default ArrayList.
        workItems = parcel.createTypedArrayList(ConstructItem.CREATOR)
        template = parcel.readParcelable(JobTemplate::class.java.classLoader)
        isSelected = parcel.readByte() != 0.toByte()
        assignee = parcel.readParcelable(AssignTo::class.java.classLoader)
        pyInitial = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeTypedList(workItems)
        parcel.writeParcelable(template, flags)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeParcelable(assignee, flags)
        parcel.writeString(pyInitial)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobCateItem> {
        override fun createFromParcel(parcel: Parcel): JobCateItem {
            return JobCateItem(parcel)
        }

        override fun newArray(size: Int): Array<JobCateItem?> {
            return arrayOfNulls(size)
        }
    }
}
