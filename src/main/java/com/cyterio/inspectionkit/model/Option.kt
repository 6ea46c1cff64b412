/*
 * Describes one selectable answer with a numeric range, severity and advice, parcelled for Android
 * and sortable by severity. The parcel constructor reads values in the order writeToParcel writes
 * them. select and isCustom are left out, so a rebuilt copy has both false.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class Option() : Parcelable, Comparable<Option> {
    var id = 0
    var label: String? = null
    var labelFormat: String? = null
    var description: String? = null
    var lower = 10086.0
    var upper = 10086.0
    var lowerInclusive = false
    var upperInclusive = false
    var abnormalLevel: Int = 0;
    /**
     * Only this level drives compareTo; abnormalLevel plays no part in ordering.
     */
    var severityLevel = 0
    var maintenanceAdvice: String? = null
    var select = false
    var isPicPreferred = false;
    var isCustom = false
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        label = parcel.readString()
        labelFormat = parcel.readString()
        description = parcel.readString()
        lower = parcel.readDouble()
        upper = parcel.readDouble()
        // Booleans travel as one byte: writeToParcel emits 1 or 0, and any nonzero byte reads back
        // as true.
        lowerInclusive = parcel.readByte() != 0.toByte()
        upperInclusive = parcel.readByte() != 0.toByte()
        abnormalLevel = parcel.readInt()
        severityLevel = parcel.readInt()
        maintenanceAdvice = parcel.readString()
        isPicPreferred = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(label)
        parcel.writeString(labelFormat)
        parcel.writeString(description)
        parcel.writeDouble(lower)
        parcel.writeDouble(upper)
        parcel.writeByte(if (lowerInclusive) 1 else 0)
        parcel.writeByte(if (upperInclusive) 1 else 0)
        parcel.writeInt(abnormalLevel)
        parcel.writeInt(severityLevel)
        parcel.writeString(maintenanceAdvice)
        parcel.writeByte(if (isPicPreferred) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(parcel)
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Subtracts in reverse so that higher severity sorts first. With this at 1 and other at 3, the
     * result is 2, which places this after other.
     */
    override fun compareTo(other: Option): Int {
        return other.severityLevel - this.severityLevel
    }
}
