/*
 * Wraps one snapshot template plus the list of all templates, and parcels both. The snapshot is
 * written together with its class name and read back with Template's class loader. The list
 * follows it, so both sides must keep that order.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class TempResponse() : Parcelable {
    constructor(parcel: Parcel) : this() {
        snapshot = parcel.readParcelable(Template::class.java.classLoader)
        templates = parcel.createTypedArrayList(Template)
    }

    /*{
  "snapshot": {},
  "templates":[.]
}*/
    var snapshot: Template? = null//快照
    var templates: ArrayList<Template>? = null // all templates

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(snapshot, flags)
        parcel.writeTypedList(templates)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TempResponse> {
        override fun createFromParcel(parcel: Parcel): TempResponse {
            return TempResponse(parcel)
        }

        override fun newArray(size: Int): Array<TempResponse?> {
            return arrayOfNulls(size)
        }
    }
}
