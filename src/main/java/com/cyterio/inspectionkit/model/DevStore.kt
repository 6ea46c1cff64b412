/*
 * Carries a store record (ids, address, contacts, manager, enabled flag, timestamps and
 * organization details) across Android Parcel boundaries. Each property is initialized straight
 * from the parcel in declaration order. writeToParcel writes the same fields in that same order,
 * so adding or moving a field means changing both lists in step. The private constructor leaves
 * CREATOR as the only way to build an instance.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Property initializers run top to bottom, so the parcel is consumed field by field in the order
 * declared below, and reordering properties changes what gets read.
 */
class DevStore private constructor(parcel: Parcel) : Parcelable {
    var id: Int = parcel.readInt()
    var orgId: Int = parcel.readInt()
    var name: String = parcel.readString()
    var provinceId: Int = parcel.readInt()
    var cityId: Int = parcel.readInt()
    var districtId: Int = parcel.readInt()
    var address: String = parcel.readString()
    var contactPhone: String = parcel.readString()
    var contactName: String = parcel.readString()
    var contactMobile: String = parcel.readString()
    var contactFax: String = parcel.readString()
    var contactEmail: String = parcel.readString()
    var managerId: Int = parcel.readInt()
    var managerName: String = parcel.readString()
    var introduction: String = parcel.readString()
    /**
     * The flag travels as one byte: any nonzero byte reads as true, and writeToParcel emits 1 or
     * 0.
     */
    var isEnabled: Boolean = (parcel.readByte() != 0.toByte())
    var createdAt: String = parcel.readString()
    var updatedAt: String = parcel.readString()
    var remark: String = parcel.readString()
    var organizationName: String = parcel.readString()
    var organizationShortName: String = parcel.readString()
    var organizationBrandName: String = parcel.readString()
    var organizationLogoImgUrl: String = parcel.readString()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeInt(this.orgId)
        dest.writeString(this.name)
        dest.writeInt(this.provinceId)
        dest.writeInt(this.cityId)
        dest.writeInt(this.districtId)
        dest.writeString(this.address)
        dest.writeString(this.contactPhone)
        dest.writeString(this.contactName)
        dest.writeString(this.contactMobile)
        dest.writeString(this.contactFax)
        dest.writeString(this.contactEmail)
        dest.writeInt(this.managerId)
        dest.writeString(this.managerName)
        dest.writeString(this.introduction)
        dest.writeByte((if (this.isEnabled) 1 else 0).toByte())
        dest.writeString(this.createdAt)
        dest.writeString(this.updatedAt)
        dest.writeString(this.remark)
        dest.writeString(this.organizationName)
        dest.writeString(this.organizationShortName)
        dest.writeString(this.organizationBrandName)
        dest.writeString(this.organizationLogoImgUrl)
    }

    /**
     * Zero means no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DevStore> = object : Parcelable.Creator<DevStore> {
            override fun createFromParcel(parcel: Parcel): DevStore {
                return DevStore(parcel)
            }

            override fun newArray(size: Int): Array<DevStore?> {
                return arrayOfNulls(size)
            }
        }
    }
}
