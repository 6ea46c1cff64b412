/*
 * Holds a named category with its groups and template, and moves them through a Parcel. The Parcel
 * constructor reads name, groups, then template in the same order writeToParcel writes them, and
 * CREATOR builds instances through that constructor.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 作业类别实体类
 */
class JobCategories() : Parcelable {
    var name: String? = null
    /**
     * Stays null until assigned, and a null list written to the Parcel reads back as null.
     */
    var groups: ArrayList<JobCateGroups>? = null
    var template: JobTemplate? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        groups = parcel.createTypedArrayList(JobCateGroups.CREATOR)
        template = parcel.readParcelable(JobTemplate::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeTypedList(groups)
        parcel.writeParcelable(template, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobCategories> {
        override fun createFromParcel(parcel: Parcel): JobCategories {
            return JobCategories(parcel)
        }

        override fun newArray(size: Int): Array<JobCategories?> {
            return arrayOfNulls(size)
        }
    }

}
