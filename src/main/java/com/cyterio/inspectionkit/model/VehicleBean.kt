package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A vehicle model of a brand (/api/vehicle-info/models), or one the user typed in: name, brand,
 * manufacturer and image.
 */
class VehicleBean() : Parcelable {
    var name: String? = null
    var brandName: String? = null
    var manufacturer: String? = null
    var img: String? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        brandName = parcel.readString()
        manufacturer = parcel.readString()
        img = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(brandName)
        parcel.writeString(manufacturer)
        parcel.writeString(img)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VehicleBean> {
        override fun createFromParcel(parcel: Parcel): VehicleBean = VehicleBean(parcel)

        override fun newArray(size: Int): Array<VehicleBean?> = arrayOfNulls(size)
    }
}
