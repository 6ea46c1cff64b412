/*
 * Holds one seat of an inspection task: its identity, icons, descriptive text, check items, saved
 * result and status. It is a Parcelable so it can move between Android components. writeToParcel
 * and the Parcel constructor walk the same field order, which mixes ints, strings, byte-encoded
 * booleans, a typed list of SiteItem and a nested SiteResult.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The no-argument primary constructor leaves every field at its default. The Parcel constructor
 * runs it first and then overwrites fields from the Parcel.
 */
class SiteBean() : Parcelable {
    /**
     * This flag, requireCheck and isOldIssue are never written to the Parcel, so a copy rebuilt
     * from a Parcel always has all three set to false.
     */
    var selected = false    // 是否选中
    var requireCheck =
        false   // 需要检查标识
    var isOldIssue = false // 旧问题
    /**
     * Starts as an empty mutable list. It is parcelled after iconUrl and read back with
     * createTypedArrayList, which falls back to an empty list when null is returned.
     */
    var checkItems = mutableListOf<SiteItem>()    //保存座位对应的检查项
    var id: Int = 0
    var taskId: String? = null // 关联任务id
    var siteId: Int = 0
    var siteName: String? = null
    var siteIconUrl: String? = null
    var code: String? = null     // 座位编码
    var name: String? = null
    var description: String? = null
    var purpose: String? = null
    var categoryId: Int = 0
    var supportsIdevice: Boolean = false
    var ideviceSortOrder: Int = 0
    var nextCheckMileageInterval: Int = 0
    var positionCode: String? = null
    var isCommit: Boolean = false
    var imgUrl: String? = null
    var iconUrl: String? = null
    var parentPos: Int = 0
    var resultData: SiteResult? = null    // 保存座位结果
    var status: String? = null     // 检查结果

    var pyInitial:String? = null     //拼音首字母

    /**
     * Reads must follow writeToParcel slot for slot. For example, reading pyInitial before status
     * would swap the two strings.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        taskId = parcel.readString()
        siteId = parcel.readInt()
        siteName = parcel.readString()
        siteIconUrl = parcel.readString()
        code = parcel.readString()
        name = parcel.readString()
        description = parcel.readString()
        purpose = parcel.readString()
        categoryId = parcel.readInt()
        // Booleans travel as one byte: 1 for true and 0 for false, matching writeByte. Any nonzero
        // byte reads back as true.
        supportsIdevice = parcel.readByte() != 0.toByte()
        ideviceSortOrder = parcel.readInt()
        nextCheckMileageInterval = parcel.readInt()
        positionCode = parcel.readString()
        isCommit = parcel.readByte() != 0.toByte()
        imgUrl = parcel.readString()
        iconUrl = parcel.readString()
        checkItems = parcel.createTypedArrayList(SiteItem.CREATOR)?:mutableListOf()
        parentPos = parcel.readInt()
        // Uses SiteResult's class loader to rebuild the nested object. A null resultData written
        // by writeParcelable reads back as null.
        resultData = parcel.readParcelable(SiteResult::class.java.classLoader)
        status = parcel.readString()
        pyInitial = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(taskId)
        parcel.writeInt(siteId)
        parcel.writeString(siteName)
        parcel.writeString(siteIconUrl)
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(purpose)
        parcel.writeInt(categoryId)
        parcel.writeByte(if (supportsIdevice) 1 else 0)
        parcel.writeInt(ideviceSortOrder)
        parcel.writeInt(nextCheckMileageInterval)
        parcel.writeString(positionCode)
        parcel.writeByte(if (isCommit) 1 else 0)
        parcel.writeString(imgUrl)
        parcel.writeString(iconUrl)
        parcel.writeTypedList(checkItems)
        parcel.writeInt(parentPos)
        parcel.writeParcelable(resultData, flags)
        parcel.writeString(status)
        parcel.writeString(pyInitial)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SiteBean> {
        override fun createFromParcel(parcel: Parcel): SiteBean {
            return SiteBean(parcel)
        }

        override fun newArray(size: Int): Array<SiteBean?> {
            return arrayOfNulls(size)
        }
    }

}
