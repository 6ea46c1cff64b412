/*
 * Parcelable scene entry with a site list and a selection flag. Its only constructor is private
 * and takes a Parcel, so instances come from CREATOR. The order written in writeToParcel must
 * match the order read here.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class DeprecatedBean : Parcelable {
    /**
     * isOpen is neither written nor read, so it is false again after every parcel round trip.
     */
    var isOpen: Boolean = false
    var id: Int = 0
    var sceneType: String? = null
    var name: String? = null
    var isIsSystem: Boolean = false
    var isIsSystemDefault: Boolean = false
    var description: String? = null
    /**
     * No initializer is given; the Parcel constructor assigns it and uses an empty ArrayList when
     * a null list was written.
     */
    var siteBeans: List<SiteBean>
    var selected: Boolean = false

    /**
     * Read order: id, sceneType, name, the two system flags, description, siteBeans, then
     * selected.
     */
    private constructor(`in`: Parcel) {
        id = `in`.readInt()
        sceneType = `in`.readString()
        name = `in`.readString()
        isIsSystem = `in`.readByte().toInt() != 0
        isIsSystemDefault = `in`.readByte().toInt() != 0
        description = `in`.readString()
        siteBeans = `in`.createTypedArrayList(SiteBean.CREATOR) ?: ArrayList()
        selected = `in`.readByte().toInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
       dest.writeInt(id)
        dest.writeString(sceneType)
        dest.writeString(name)
        dest.writeByte(((if (isIsSystem) 1 else 0).toByte()))
        dest.writeByte(((if (isIsSystemDefault) 1 else 0).toByte()))
        dest.writeString(description)
        dest.writeTypedList(siteBeans)
        dest.writeByte(((if (selected) 1 else 0).toByte()))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Companion named CREATOR, which the Parcel machinery uses to rebuild instances and to size
     * arrays.
     */
    companion object CREATOR : Parcelable.Creator<DeprecatedBean> {
        override fun createFromParcel(parcel: Parcel): DeprecatedBean {
            return DeprecatedBean(parcel)
        }

        override fun newArray(size: Int): Array<DeprecatedBean?> {
            return arrayOfNulls(size)
        }
    }
}
