/*
 * Holds one device record and moves it through an Android Parcel: store and order ids, MAC
 * address, serial number, activation and enabled flags, network addresses, activity times and assp
 * contact fields. The no-argument constructor gives an empty object whose fields callers set one
 * by one. The Parcel constructor starts from that empty object and then reads every field in a
 * fixed order. writeToParcel writes the same twenty fields in the same order, so the two methods
 * must change together.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class DeviceLocation: Parcelable {
  var deviceId = 0
  var orgId = 0
  //store_id
  var storeId = 0
  //order_id
  var orderId = 0
  //MAC_ADDRESS
  var macAddr: String? = null
  //serial_no
  var serialNo: String? = null
  //is_activated
  var isIsActivated = false
  var isEnabled = false
  var status: String? = null
  //remote_addr
  var remoteAddr: String? = null
  //local_addr
  var localAddr: String? = null
  //activated_at
  var activatedAt: String? = null
  //activated_by
  var activatedBy: String? = null
  //last_active_at
  var lastActiveAt: String? = null
  var assp: String? = null
  var asspMobile: String? = null //联系电话
  var asspEmail: String? = null //联系邮件
  //CREATED_AT
  var createdAt: String? = null
  var updatedAt: String? = null
  var storeName: String? = null

  constructor()

  /**
   * Delegating to this() first leaves every field at its default, then each read overwrites one.
   * The nullable String fields accept a null written by writeToParcel.
   */
  constructor(parcel: Parcel) : this() {
    deviceId = parcel.readInt()
    orgId = parcel.readInt()
    storeId = parcel.readInt()
    orderId = parcel.readInt()
    macAddr = parcel.readString()
    serialNo = parcel.readString()
    // The two booleans sit back to back as single bytes, activated before enabled; a nonzero byte
    // means true.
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

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(deviceId)
    parcel.writeInt(orgId)
    parcel.writeInt(storeId)
    parcel.writeInt(orderId)
    parcel.writeString(macAddr)
    parcel.writeString(serialNo)
    // The literals 1 and 0 become Byte values here because writeByte expects a Byte, so each flag
    // costs one byte.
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

  /**
   * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on DeviceLocation. The
   * Android framework uses that field to rebuild instances and arrays.
   */
  companion object CREATOR : Parcelable.Creator<DeviceLocation> {
    override fun createFromParcel(parcel: Parcel): DeviceLocation {
      return DeviceLocation(parcel)
    }

    override fun newArray(size: Int): Array<DeviceLocation?> {
      return arrayOfNulls(size)
    }
  }
}
