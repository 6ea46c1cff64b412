/*
 * Holds a name and code pair that travels in a Parcel, written and read by hand.
 */
package com.cyterio.inspectionkit.model.request

import android.os.Parcel
import android.os.Parcelable

class TroubleLight(
    var name:String? = null,
    var code:String? = null
): Parcelable {
    /**
     * Reads in the same order writeToParcel writes, name then code; swapping either side would
     * swap the two fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it when unparcelling; newArray returns nulls to be filled.
     */
    companion object CREATOR : Parcelable.Creator<TroubleLight> {
        override fun createFromParcel(parcel: Parcel): TroubleLight {
            return TroubleLight(parcel)
        }

        override fun newArray(size: Int): Array<TroubleLight?> {
            return arrayOfNulls(size)
        }
    }
}
