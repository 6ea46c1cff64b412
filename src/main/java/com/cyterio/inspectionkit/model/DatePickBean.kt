/*
 * Parcelable holder for a year, a month and its ChildDate list, written and read in the order
 * year, month, dates.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class DatePickBean : Parcelable {
    var year = 0
    var month = 1
    var dates = ArrayList<ChildDate>()

    constructor()
    constructor(par: Parcel) {
        year = par.readInt()
        month = par.readInt()
        // A null typed list from the parcel becomes an empty list, so dates is never null.
        dates = par.createTypedArrayList(ChildDate.CREATOR)?: arrayListOf()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(year)
        dest.writeInt(month)
        dest.writeTypedList(dates)
    }

    override fun describeContents(): Int = 0

    /**
     * The framework finds this companion by the name CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<DatePickBean> {
        override fun createFromParcel(par: Parcel) = DatePickBean(par)
        override fun newArray(size: Int): Array<DatePickBean?> = arrayOfNulls(size)
    }
}
