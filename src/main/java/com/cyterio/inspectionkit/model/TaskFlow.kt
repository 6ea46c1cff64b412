/*
 * Describes one task with its ids, store, timestamps, template and assignee. It turns its status
 * code into a Chinese display label and round-trips itself through a Parcel field by field.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class TaskFlow() : Parcelable {

    var category :Int =0

    var id: String? = null

    var taskNo: String? = null

    var orgId :Int = 0

    var storeId: Int = 0

    /** 任务名 */
    var name :String? = null

    var description :String? = null

    /** 任务状态 pending:未开始 finished:已完成 inprogress:继续任务 */
    var status :String? = null

    var createdAt :String? = null

    var updatedAt :String? = null

    var startedAt :String? = null

    var finishedAt :String? = null

    var template :Template? = null

    var assignedTo : AssignTo? = null


    /**
     * Reads fields in exactly the order writeToParcel writes them, which puts id before category
     * rather than following the declaration order. Both methods must change together, or every
     * later field will be misread. Template and AssignTo are read with their own class loaders,
     * and a null written by writeParcelable comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        category = parcel.readInt()
        taskNo = parcel.readString()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        name = parcel.readString()
        description = parcel.readString()
        status = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        startedAt = parcel.readString()
        finishedAt = parcel.readString()
        template = parcel.readParcelable(Template::class.java.classLoader)
        assignedTo = parcel.readParcelable(AssignTo::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(category)
        parcel.writeString(taskNo)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(status)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(startedAt)
        parcel.writeString(finishedAt)
        parcel.writeParcelable(template, flags)
        parcel.writeParcelable(assignedTo, flags)
    }

    /**
     * Maps only the three known status codes to labels. A null status, or any other value such as
     * "cancelled", yields an empty string rather than the raw code.
     */
    fun statusLabel(): String = when(status){
        "pending" -> "未开始"
        "inprogress" -> "继续任务"
        "finished" -> "已完成"
        else -> ""
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaskFlow> {
        override fun createFromParcel(parcel: Parcel): TaskFlow {
            return TaskFlow(parcel)
        }

        override fun newArray(size: Int): Array<TaskFlow?> {
            return arrayOfNulls(size)
        }
    }
}
