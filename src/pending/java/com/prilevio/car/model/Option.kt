/*
 * Describes a selectable option with a numeric range, bound-inclusiveness flags, abnormal and
 * severity levels and advice text, and makes it both parcelable and sortable. writeToParcel and
 * the Parcel constructor share one field order, and each Boolean is stored as a byte of 1 or 0.
 * compareTo orders options by severityLevel alone.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class Option() : Parcelable, Comparable<Option> {
    var isCustom: Boolean = false
    var select: Boolean = false
    var id = 0
    var label: String? = null
    var labelFormat: String? = null
    var description: String? = null
    var lower = 0.0
    var upper = 0.0
    var isLowerInclusive = false
    var isUpperInclusive = false
    var abnormalLevel = 0
    var severityLevel = 0
    var maintenanceAdvice: String? = null
    var isPicPreferred = false


    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        label = parcel.readString()
        labelFormat = parcel.readString()
        description = parcel.readString()
        lower = parcel.readDouble()
        upper = parcel.readDouble()
        // Any nonzero byte counts as true, while writeToParcel only ever writes 1 or 0.
        isLowerInclusive = parcel.readByte() != 0.toByte()
        isUpperInclusive = parcel.readByte() != 0.toByte()
        abnormalLevel = parcel.readInt()
        severityLevel = parcel.readInt()
        maintenanceAdvice = parcel.readString()
        isPicPreferred = parcel.readByte() != 0.toByte()
    }

    /**
     * The twelve values below must stay in the same sequence as the Parcel constructor reads them,
     * or every later field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(label)
        parcel.writeString(labelFormat)
        parcel.writeString(description)
        parcel.writeDouble(lower)
        parcel.writeDouble(upper)
        parcel.writeByte(if (isLowerInclusive) 1 else 0)
        parcel.writeByte(if (isUpperInclusive) 1 else 0)
        parcel.writeInt(abnormalLevel)
        parcel.writeInt(severityLevel)
        parcel.writeString(maintenanceAdvice)
        parcel.writeByte(if (isPicPreferred) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * With this.severityLevel 3 and other's 1, the result is 1 - 3 = -2, so the level-3 option
     * sorts ahead. Equal levels give 0, and no other field breaks the tie.
     */
    override fun compareTo(other: Option): Int {
        // 按严重等级降序排序
        return other.severityLevel - this.severityLevel
    }

    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(parcel)
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }
}
