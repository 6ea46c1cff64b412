/*
 * Carries a named MAC address tied to an organization and a store, and copies it through an
 * Android Parcel.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The only constructor is private and takes a Parcel, so in this code instances come only from
 * CREATOR.createFromParcel.
 */
class DeviceMacBean private constructor(par:Parcel): Parcelable
{
    var id : Int = 0
    var orgId : Int = 0
    var storeId : Int = 0
    var name : String? = null
    var macAddr : String? = null
    var createdAt : String? = null


    // This block runs after the property initializers above it, so the zero and null defaults are
    // replaced at once by parcel values, read in writeToParcel's order.
    init {
        id = par.readInt()
        orgId = par.readInt()
        storeId = par.readInt()
        name = par.readString()
        macAddr = par.readString()
        createdAt = par.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeString(name)
        parcel.writeString(macAddr)
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {return 0}

    companion object CREATOR: Parcelable.Creator<DeviceMacBean> {
        override fun createFromParcel(par: Parcel): DeviceMacBean {
            return DeviceMacBean(par)
        }

        override fun newArray(size: Int): Array<DeviceMacBean?> {
            return arrayOfNulls(size)
        }
    }

}
