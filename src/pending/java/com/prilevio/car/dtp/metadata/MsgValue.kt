/*
 * Holds an integer id and an optional string value so they can be passed between Android
 * components as a Parcelable.
 */
package com.prilevio.car.dtp.metadata

import android.os.Parcel
import android.os.Parcelable

class MsgValue : Parcelable {

    constructor() {
    }

    constructor(id: Int, value: String) {
        this.id = id
        this.value = value
    }

    /**
     * This field is not written to the parcel, so it is null after createFromParcel.
     */
    var positionCode: String? = null
    var id: Int = 0
    var value: String? = null

    /**
     * Reads the fields in the order writeToParcel writes them, id first and then value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        value = parcel.readString()
    }

    fun getId_2(): String {
        // Puts positionCode in front of the id when it is set, so "A" and 7 give "A7"; otherwise
        // the result is just "7".
        return positionCode?.plus(id) ?: "$id"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MsgValue> {
        override fun createFromParcel(parcel: Parcel): MsgValue {
            return MsgValue(parcel)
        }

        override fun newArray(size: Int): Array<MsgValue?> {
            return arrayOfNulls(size)
        }
    }
}
