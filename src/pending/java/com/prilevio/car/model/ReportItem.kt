/*
 * Holds one report entry as five nullable strings: id, name, value, normal value and description.
 * All five go into the Parcel and come back in the listed order. Only CREATOR can build an
 * instance from a Parcel, since that constructor is private.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class ReportItem() : Parcelable {
    var id: String? = null
    var name: String? = null
    var value: String? = null
    var normalValue: String? = null
    var description: String? = null


    /**
     * Null strings survive the round trip as null, since writeString and readString both handle
     * null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(value)
        dest.writeString(normalValue)
        dest.writeString(description)
    }

    override fun describeContents() = 0

    private constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        value = parcel.readString()
        normalValue = parcel.readString()
        description = parcel.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportItem> = object : Parcelable.Creator<ReportItem> {
            override fun createFromParcel(source: Parcel): ReportItem {
                return ReportItem(source)
            }

            override fun newArray(size: Int): Array<ReportItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
