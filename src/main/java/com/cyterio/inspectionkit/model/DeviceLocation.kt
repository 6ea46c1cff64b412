/*
 * Holds a device record that links organization, store and order ids with the device's addresses,
 * activation state and timestamps, and serializes it through an Android Parcel. writeToParcel
 * emits four ints, two strings, two flag bytes and then twelve strings, and the Parcel constructor
 * reads back that same sequence. CREATOR rebuilds instances from that data. The two sides share no
 * field tags, so their order is the only contract between them.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class DeviceLocation() : Parcelable {
    var deviceId: Int = 0
    var orgId: Int = 0
    var storeId: Int = 0
    var orderId: Int = 0
    var macAddr: String? = null
    var serialNo: String? = null
    var isIsActivated: Boolean = false
    var isEnabled: Boolean = false
    var status: String? = null
    var remoteAddr: String? = null
    var localAddr: String? = null
    var activatedAt: String? = null
    var activatedBy: String? = null
    var lastActiveAt: String? = null
    var assp: String? = null
    var asspMobile: String? = null
    var asspEmail: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var storeName: String? = null

    constructor(parcel: Parcel) : this() {
        deviceId = parcel.readInt()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        orderId = parcel.readInt()
        macAddr = parcel.readString()
        serialNo = parcel.readString()
        // Both flags are read as single bytes, isIsActivated first and then isEnabled; swapping
        // them here but not in writeToParcel would silently exchange their values instead of
        // failing.
        isIsActivated = parcel.readByte() != 0.toByte()
        isEnabled = parcel.readByte() != 0.toByte()
        status = parcel.readString()
        remoteAddr = parcel.readString()
        localAddr = parcel.readString()
        activatedAt = parcel.readString()
        activatedBy = parcel.readString()
        lastActiveAt = parcel.readString()
        assp = parcel.readString()
        asspMobile = parcel.readString()
        asspEmail = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        storeName = parcel.readString()
    }

    /**
     * Each boolean is written as a 1 or 0 byte, which the constructor turns back into a flag with
     * a non-zero test.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(deviceId)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeInt(orderId)
        parcel.writeString(macAddr)
        parcel.writeString(serialNo)
        parcel.writeByte(if (isIsActivated) 1 else 0)
        parcel.writeByte(if (isEnabled) 1 else 0)
        parcel.writeString(status)
        parcel.writeString(remoteAddr)
        parcel.writeString(localAddr)
        parcel.writeString(activatedAt)
        parcel.writeString(activatedBy)
        parcel.writeString(lastActiveAt)
        parcel.writeString(assp)
        parcel.writeString(asspMobile)
        parcel.writeString(asspEmail)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(storeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceLocation> {
        override fun createFromParcel(parcel: Parcel): DeviceLocation {
            return DeviceLocation(parcel)
        }

        /**
         * Every slot starts as null until the caller fills it.
         */
        override fun newArray(size: Int): Array<DeviceLocation?> {
            return arrayOfNulls(size)
        }
    }
}
