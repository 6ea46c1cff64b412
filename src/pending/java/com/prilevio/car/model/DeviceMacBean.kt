/*
 * Carries a MAC address entry with its ids, name and creation time through an Android Parcel.
 * Instances are built only by CREATOR through the private constructor. Properties read the parcel
 * in declaration order, matching the order writeToParcel uses.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class DeviceMacBean private constructor(par: Parcel) : Parcelable {
    var id: Int = par.readInt()
    var orgId: Int = par.readInt()
    var storeId: Int = par.readInt()
    var name: String? = par.readString()
    var macAddr: String? = par.readString()
    var createdAt: String? = par.readString()


    /**
     * This order must mirror the property declarations above, since those initializers do the
     * reading.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeString(name)
        parcel.writeString(macAddr)
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceMacBean> {
        override fun createFromParcel(parcel: Parcel): DeviceMacBean {
            return DeviceMacBean(parcel)
        }

        override fun newArray(size: Int): Array<DeviceMacBean?> {
            return arrayOfNulls(size)
        }
    }
}
