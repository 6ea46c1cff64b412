/*
 * Parcelable holder for a snapshot Template and a list of Templates, letting both pass through an
 * Android Parcel.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class TempResponse() : Parcelable {
    var snapshot:Template?=null
    var templates:ArrayList<Template>?=null

    /**
     * Reads the fields in the same order writeToParcel writes them, so changing the order on one
     * side only corrupts the data.
     */
    constructor(parcel: Parcel) : this() {
        snapshot = parcel.readParcelable(Template::class.java.classLoader)
        templates = parcel.createTypedArrayList(Template.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(snapshot, flags)
        // A null list is written as a marker, and createTypedArrayList then returns null.
        parcel.writeTypedList(templates)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that the Parcelable framework finds it as the static creator field.
     */
    companion object CREATOR : Parcelable.Creator<TempResponse> {
        override fun createFromParcel(parcel: Parcel): TempResponse {
            return TempResponse(parcel)
        }

        override fun newArray(size: Int): Array<TempResponse?> {
            return arrayOfNulls(size)
        }
    }
}
