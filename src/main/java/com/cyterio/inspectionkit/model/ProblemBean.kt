/*
 * Holds one problem record as mutable fields with defaults. It moves through a Parcel by writing
 * and reading four strings, a long and an int in one fixed order.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class ProblemBean() : Parcelable {
    var id: String? = null
    var reportUrl: String? = null
    var name: String? = null
    var status: String? = null
    var createTime: Long = 0
    var distance: Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProblemBean> {
            override fun createFromParcel(parcel: Parcel): ProblemBean {
                return ProblemBean(parcel)
            }

            override fun newArray(size: Int): Array<ProblemBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * CREATOR uses this constructor. It starts from the no-arg defaults, then reads fields in the
     * order writeToParcel writes them, so any new field must take the same slot in both.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        reportUrl = parcel.readString()
        name = parcel.readString()
        status = parcel.readString()
        createTime = parcel.readLong()
        distance = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(reportUrl)
        parcel.writeString(name)
        parcel.writeString(status)
        parcel.writeLong(createTime)
        parcel.writeInt(distance)
    }

    override fun describeContents(): Int {
        return 0
    }
}
