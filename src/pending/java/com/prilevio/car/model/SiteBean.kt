/*
 * Holds one inspection site of a task, with its check items and result, and moves it between
 * components as a Parcel. The Parcel constructor reads fields in the same sequence writeToParcel
 * writes them. That sequence is ints, strings and byte-packed booleans, then the InspectItem list,
 * parentPos, the nested SiteResult and status. isOldIssue and selected are never written, so a
 * copy rebuilt from a parcel always has both false.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class SiteBean() : Parcelable {
    var isOldIssue = false
    /*id*/
    var id: Int = 0
    var taskId: String? = null
    var siteId = 0
    var siteName: String? = null
    var siteIconUrl: String? = null
    var code: String? = null
    var name: String? = null
    var description: String? = null
    var purpose: String? = null
    var categoryId = 0
    var supportsIdevice = false
    var ideviceSortOrder = 0
    var nextCheckMileageInterval = 0
    var positionCode: String? = null
    var isCommit = false
    var selected = false
    //附加信息
    var imgUrl: String? = null
    var iconUrl: String? = null
    var checkItems = mutableListOf<InspectItem>()
    var parentPos = 0
    var resultData: SiteResult? = null
    var status: String? = null


    /**
     * There are twenty-one reads in a fixed order. Adding a field means inserting its write and
     * its read at the same position in both methods, or every later field shifts.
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
        // Booleans travel as one byte: true is written as 1 and false as 0, and any nonzero byte
        // reads back as true.
        supportsIdevice = parcel.readByte() != 0.toByte()
        ideviceSortOrder = parcel.readInt()
        nextCheckMileageInterval = parcel.readInt()
        positionCode = parcel.readString()
        isCommit = parcel.readByte() != 0.toByte()
        imgUrl = parcel.readString()
        iconUrl = parcel.readString()
        // Each element is rebuilt through InspectItem.CREATOR from the size-prefixed list that
        // writeTypedList produced.
        checkItems = parcel.createTypedArrayList(InspectItem.CREATOR)
        parentPos = parcel.readInt()
        // SiteResult's class loader resolves the class name that writeParcelable stored, and a
        // null result stays null.
        resultData = parcel.readParcelable(SiteResult::class.java.classLoader)
        status = parcel.readString()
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
