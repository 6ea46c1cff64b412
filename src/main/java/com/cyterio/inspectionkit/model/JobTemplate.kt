/*
 * Holds a named, ordered list of procedure steps plus a selection flag, and passes the name and
 * steps between Android components as a Parcelable; defaultTemplate builds the standard four-step
 * template.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class JobTemplate() : Parcelable {
    /**
     * 环节
     */
    var procedures: MutableList<ProceduresBean>? = null

    /**
     * 名称
     */
    var name: String? = null

    /**
     * Not written to the parcel, so an unparceled copy always starts unselected.
     */
    var isSelected: Boolean = false

    /**
     * Reads in the same order writeToParcel writes: the step list first, then the name; changing
     * one side without the other misreads every field after the change.
     */
    constructor(parcel: Parcel) : this() {
        procedures = parcel.createTypedArrayList(ProceduresBean.CREATOR)
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(procedures)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobTemplate> {
        override fun createFromParcel(parcel: Parcel): JobTemplate {
            return JobTemplate(parcel)
        }

        override fun newArray(size: Int): Array<JobTemplate?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns a new instance on each call, so a caller editing its step list never changes
         * another template.
         */
        fun defaultTemplate(): JobTemplate {
            return JobTemplate().apply {
                name = "服务项目"
                procedures = mutableListOf()
                procedures?.add(ProceduresBean("检查情况", "before"))
                procedures?.add(ProceduresBean("新件确认", "new-prod"))
                procedures?.add(ProceduresBean("施工过程", "proc"))
                procedures?.add(ProceduresBean("旧件确认", "old-prod"))
            }
        }
    }
}
