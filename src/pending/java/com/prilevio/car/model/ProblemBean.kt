/*
 * Holds one reported problem (id, report URL, name, status, creation time and distance) and moves
 * it between components as a Parcel. Four strings, then a Long, then an Int are written and read
 * in the same order. createTime takes eight bytes via writeLong, so its reader must be readLong.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class ProblemBean() : Parcelable {
    var id: String? = null
    var reportUrl: String? = null
    var name: String? = null
    var status: String? = null
    var createTime: Long = 0
    var distance: Int = 0

    /**
     * Keep in step with the Parcel constructor, which reads these six values in this sequence.
     */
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

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        reportUrl = parcel.readString()
        name = parcel.readString()
        status = parcel.readString()
        createTime = parcel.readLong()
        distance = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProblemBean> = object : Parcelable.Creator<ProblemBean> {
            override fun createFromParcel(`in`: Parcel): ProblemBean {
                return ProblemBean(`in`)
            }

            override fun newArray(size: Int): Array<ProblemBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
