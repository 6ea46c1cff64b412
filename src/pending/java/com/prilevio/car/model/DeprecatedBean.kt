package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The constructor is private, so instances are only created from a Parcel through CREATOR.
 */
class DeprecatedBean private constructor(parcel: Parcel) : Parcelable {
    var isOpen: Boolean = false
    var id: Int = 0
    var sceneType: String? = null
    var name: String? = null
    var isIsSystem: Boolean = false//是否是系统自带
    var isIsSystemDefault:Boolean = false//是否是系统的默认项
    var description: String? = null
    var siteBeans: List<SiteBean>
    var selected: Boolean  = false//是否选中状态

    /**
     * Reads follow the exact order of writeToParcel. isOpen is not parceled and always starts
     * false.
     */
    init {
        id = parcel.readInt()
        sceneType = parcel.readString()
        name = parcel.readString()
        // Each boolean is stored as one byte, 1 or 0, and any nonzero byte reads back as true.
        isIsSystem = parcel.readByte() != 0.toByte()
        isIsSystemDefault = parcel.readByte() != 0.toByte()
        description = parcel.readString()
        // SiteBean's companion object acts as the creator for each list element.
        siteBeans = parcel.createTypedArrayList(SiteBean)
        selected = parcel.readByte() != 0.toByte()
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by the Parcelable.应该是 0
     */
    override fun describeContents(): Int {
        // This returns 0 because the object holds no file descriptors.
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param parcel Parcel
     * @param flags  Additional flags about how the object should be written.
     *               May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(sceneType)
        parcel.writeString(name)
        parcel.writeByte((if (isIsSystem) 1 else 0).toByte())
        parcel.writeByte((if (isIsSystemDefault) 1 else 0).toByte())
        parcel.writeString(description)
        parcel.writeTypedList(siteBeans)
        parcel.writeByte((if (selected) 1 else 0).toByte())
    }


    companion object CREATOR : Parcelable.Creator<DeprecatedBean> {
        override fun createFromParcel(parcel: Parcel): DeprecatedBean {
            return DeprecatedBean(parcel)
        }

        override fun newArray(size: Int): Array<DeprecatedBean?> {
            return arrayOfNulls(size)
        }
    }


}
