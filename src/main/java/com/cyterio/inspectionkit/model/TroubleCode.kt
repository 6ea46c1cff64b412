package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A diagnostic trouble code read from the vehicle: the code, its name and description, the
 * module that reported it and its state (with the state's text).
 */
class TroubleCode() : Parcelable {
    var code: String? = null
    var name: String? = null
    var description: String? = null
    var sourceModuleName: String? = null
    var state: Int = 0
    var statusText: String? = null

    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        name = parcel.readString()
        description = parcel.readString()
        sourceModuleName = parcel.readString()
        state = parcel.readInt()
        statusText = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(sourceModuleName)
        parcel.writeInt(state)
        parcel.writeString(statusText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TroubleCode> {
        override fun createFromParcel(parcel: Parcel): TroubleCode = TroubleCode(parcel)

        override fun newArray(size: Int): Array<TroubleCode?> = arrayOfNulls(size)
    }
}
