/*
 * Holds an organization record as mutable properties and copies it through an Android Parcel so it
 * can be passed between components. The no-argument constructor leaves the defaults of zeros,
 * false and nulls. The Parcel constructor fills every field by reading values in the same sequence
 * that writeToParcel writes them, and CREATOR is the hook Android uses to rebuild instances. A
 * Parcel carries no field names, so a field that is added, removed or moved must change
 * identically in both methods, or later reads land on the wrong bytes.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class DevOrg() : Parcelable {
    var id: Int = 0
    var cid: String? = null
    var name: String? = null
    var brandName: String? = null
    var shortName: String? = null
    var logoImgUrl: String? = null
    var wechatMpAccount: String? = null
    var isIsChainBrand: Boolean = false
    var provinceId: Int = 0
    var cityId: Int = 0
    var districtId: Int = 0
    var contactName: String? = null
    var contactPhone: String? = null
    var contactMobile: String? = null
    var contactFax: String? = null
    var contactEmail: String? = null
    var address: String? = null
    var introduction: String? = null
    var description: String? = null
    var isEnabled: Boolean = false
    var createdAt: String? = null
    var updatedAt: String? = null
    var weworkApiScheme: String? = null
    var weworkApiCorpId: String? = null
    var weworkApiAgentId: String? = null

    /**
     * Reads are positional: the id int comes first, then six strings, so one missing or extra read
     * here shifts every field after it.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        cid = parcel.readString()
        name = parcel.readString()
        brandName = parcel.readString()
        shortName = parcel.readString()
        logoImgUrl = parcel.readString()
        wechatMpAccount = parcel.readString()
        // The flag travels as a single byte, and any non-zero byte reads back as true, matching
        // the 1 or 0 written in writeToParcel.
        isIsChainBrand = parcel.readByte() != 0.toByte()
        provinceId = parcel.readInt()
        cityId = parcel.readInt()
        districtId = parcel.readInt()
        contactName = parcel.readString()
        contactPhone = parcel.readString()
        contactMobile = parcel.readString()
        contactFax = parcel.readString()
        contactEmail = parcel.readString()
        address = parcel.readString()
        introduction = parcel.readString()
        description = parcel.readString()
        isEnabled = parcel.readByte() != 0.toByte()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        weworkApiScheme = parcel.readString()
        weworkApiCorpId = parcel.readString()
        weworkApiAgentId = parcel.readString()
    }

    /**
     * Mirrors the Parcel constructor field for field: ints go through writeInt and nullable
     * strings through writeString, so a null string reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(cid)
        parcel.writeString(name)
        parcel.writeString(brandName)
        parcel.writeString(shortName)
        parcel.writeString(logoImgUrl)
        parcel.writeString(wechatMpAccount)
        parcel.writeByte(if (isIsChainBrand) 1 else 0)
        parcel.writeInt(provinceId)
        parcel.writeInt(cityId)
        parcel.writeInt(districtId)
        parcel.writeString(contactName)
        parcel.writeString(contactPhone)
        parcel.writeString(contactMobile)
        parcel.writeString(contactFax)
        parcel.writeString(contactEmail)
        parcel.writeString(address)
        parcel.writeString(introduction)
        parcel.writeString(description)
        parcel.writeByte(if (isEnabled) 1 else 0)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(weworkApiScheme)
        parcel.writeString(weworkApiCorpId)
        parcel.writeString(weworkApiAgentId)
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DevOrg> {
        override fun createFromParcel(parcel: Parcel): DevOrg {
            return DevOrg(parcel)
        }

        override fun newArray(size: Int): Array<DevOrg?> {
            return arrayOfNulls(size)
        }
    }
}
