/*
 * A Parcelable group holding a name, an item list and a template. A parcel carries the name and
 * then the template, and the Parcel constructor reads them back in that same order.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class JobCateGroups: Parcelable {

    var name: String?
    var items: ArrayList<JobCateItem>? = null

    var template: JobTemplate? = null

    constructor() {
        name = null
    }

    constructor(parcel: Parcel) {
        name = parcel.readString()
        // Reading a Parcelable needs a class loader that can load JobTemplate, and JobTemplate's
        // own loader serves.
        template = parcel.readParcelable(JobTemplate::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeParcelable(template, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobCateGroups> {
        override fun createFromParcel(parcel: Parcel): JobCateGroups {
            return JobCateGroups(parcel)
        }

        override fun newArray(size: Int): Array<JobCateGroups?> {
            return arrayOfNulls(size)
        }
    }

}
