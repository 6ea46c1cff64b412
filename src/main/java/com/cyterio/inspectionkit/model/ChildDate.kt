/*
 * Holds a named entry with real, start and end date strings and a week index, and passes it
 * between Android components as a Parcelable. The parcel constructor reads four strings and then
 * the int, in the same order writeToParcel writes them.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class ChildDate() : Parcelable {
    var name: String? = null
    var realDate: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var weekIndex: Int = 0

    companion object CREATOR : Parcelable.Creator<ChildDate> {
        override fun createFromParcel(parcel: Parcel): ChildDate {
            return ChildDate(parcel)
        }

        override fun newArray(size: Int): Array<ChildDate?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Any change to the field order here must also be made in writeToParcel, or values land in the
     * wrong fields.
     */
    constructor(par: Parcel) : this() {
        name = par.readString()
        realDate = par.readString()
        startDate = par.readString()
        endDate = par.readString()
        weekIndex = par.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(realDate)
        dest.writeString(startDate)
        dest.writeString(endDate)
        dest.writeInt(weekIndex)
    }

    override fun describeContents(): Int {
        return 0
    }
}
