/*
 * Parcelable holder for a version string and a list of JobCategories, so both can travel in an
 * Android Parcel. The Parcel constructor must read the two fields in the same order writeToParcel
 * writes them.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class ConstructTemp() : Parcelable {

    var version: String? = null
    var categories: ArrayList<JobCategories>? = null

    constructor(parcel: Parcel) : this() {
        version = parcel.readString()
        // A null list written by writeTypedList comes back here as null, so categories round-trips
        // as null.
        categories = parcel.createTypedArrayList(JobCategories)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeTypedList(categories)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConstructTemp> {
        override fun createFromParcel(parcel: Parcel): ConstructTemp {
            return ConstructTemp(parcel)
        }

        override fun newArray(size: Int): Array<ConstructTemp?> {
            return arrayOfNulls(size)
        }
    }
}
