/*
 * Moves a car brand's name, logo and initial across Android parcels: writeToParcel writes the
 * three strings, and CREATOR rebuilds an instance by reading them back in the same order.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class CarBrand protected constructor(`in`: Parcel) : Parcelable {
    var name: String?
    var logo: String?
    var initial: String?

    init {
        // Reads must follow writeToParcel's order exactly, or fields receive each other's values.
        name = `in`.readString()
        logo = `in`.readString()
        initial = `in`.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(logo)
        parcel.writeString(initial)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Creator<CarBrand> {
        override fun createFromParcel(`in`: Parcel): CarBrand {
            return CarBrand(`in`)
        }

        override fun newArray(size: Int): Array<CarBrand?> {
            return arrayOfNulls(size)
        }
    }
}
