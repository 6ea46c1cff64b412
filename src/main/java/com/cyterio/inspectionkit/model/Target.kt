/*
 * Holds a target type with optional mileage, year and month, all kept as strings, and lets the
 * whole value cross Android Parcel boundaries.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

data class Target(
    var type: String?,
    var mileage: String? = null,
    var year: String? = null,
    var month: String? = null
) : Parcelable {
    /**
     * Reads the four strings in the same order writeToParcel writes them: type, mileage, year,
     * month. Changing either order alone would shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(mileage)
        parcel.writeString(year)
        parcel.writeString(month)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Target> {
        override fun createFromParcel(parcel: Parcel): Target {
            return Target(parcel)
        }

        override fun newArray(size: Int): Array<Target?> {
            return arrayOfNulls(size)
        }
    }
}
