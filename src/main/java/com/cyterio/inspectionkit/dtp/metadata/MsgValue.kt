/*
 * Parcelable holder of an integer id, a text value and an optional position code, plus a derived
 * key joining the code and id; the parcel constructor must read the fields in the order
 * writeToParcel writes them: id, value, positionCode.
 */
package com.cyterio.inspectionkit.dtp.metadata

import android.os.Parcel
import android.os.Parcelable

class MsgValue() : Parcelable {

    var id: Int = 0
    var value: String? = null
    var positionCode: String? = null

    constructor(id: Int, value: String) : this() {
        this.id = id
        this.value = value
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        value = parcel.readString()
        positionCode = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(value)
        parcel.writeString(positionCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: id 7 with no positionCode gives "7", and positionCode "A" gives "A7"; there is no
     * separator, so code "A1" with id 2 and code "A" with id 12 both give "A12".
     */
    val deviceSiteKey: String
        get() = if (positionCode == null) id.toString() else "${positionCode}${id}"

    companion object CREATOR : Parcelable.Creator<MsgValue> {
        override fun createFromParcel(parcel: Parcel): MsgValue {
            return MsgValue(parcel)
        }

        override fun newArray(size: Int): Array<MsgValue?> {
            return arrayOfNulls(size)
        }
    }
}
