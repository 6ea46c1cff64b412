/*
 * Holds one item's result (identifiers, result value and unit, abnormal and severity levels,
 * remarks, labels and nested data rows) as a list entry whose view type comes from type, and
 * passes it between components as a Parcelable. The Parcel constructor and writeToParcel must list
 * the carried fields in the same order, and CREATOR ties them together for Android's unparceling.
 * Because type is not carried, a copy rebuilt from a Parcel reports the default type until type is
 * set again.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

class ItemResult() : Parcelable, MultiItemEntity {

    /**
     * View type handed to the list adapter by getItemType; any copy rebuilt from a Parcel starts
     * again at 2.
     */
    var type: Int = 2

    var isCustomIssue: Boolean = false
    var medias: List<MediaBase>? = null
    var itemId: Int = 0
    var siteItemId: Int = 0
    var taskId: Int = 0
    var taskSiteId: Int = 0
    var siteId: Int = 0
    var name: String? = null
    var id: Int = 0
    var siteName: String? = null
    var siteItemName: String? = null
    var resultDataType: String? = null
    var resultDataNumberValue: Double = 0.0
    var resultDataStringValue: String? = null
    var resultDataUnit: String? = null
    var abnormalLevel: Int = 0
    var severityLevel: Int = 0
    var remark: String? = null
    var resultDescription: String? = null
    var optionLabel: String? = null
    var label: String? = null
    var maintenanceAdvice: String? = null
    var abnormalResultLabel: String? = null
    var abnormalDescription: String? = null
    var data: List<DataBean>? = null
    var title: String? = null

    // type, isCustomIssue and medias are not parceled
    constructor(parcel: Parcel) : this() {
        // Each read takes the next value in the order writeToParcel wrote it, so inserting,
        // dropping or reordering a field on one side only shifts every later value into the wrong
        // field.
        itemId = parcel.readInt()
        siteItemId = parcel.readInt()
        taskId = parcel.readInt()
        taskSiteId = parcel.readInt()
        siteId = parcel.readInt()
        id = parcel.readInt()
        name = parcel.readString()
        siteName = parcel.readString()
        siteItemName = parcel.readString()
        resultDataType = parcel.readString()
        resultDataNumberValue = parcel.readDouble()
        resultDataStringValue = parcel.readString()
        resultDataUnit = parcel.readString()
        abnormalLevel = parcel.readInt()
        severityLevel = parcel.readInt()
        remark = parcel.readString()
        resultDescription = parcel.readString()
        optionLabel = parcel.readString()
        label = parcel.readString()
        maintenanceAdvice = parcel.readString()
        abnormalResultLabel = parcel.readString()
        abnormalDescription = parcel.readString()
        // Uses DataBean's creator to rebuild each row; a null list written by writeTypedList comes
        // back as null, not as an empty list.
        data = parcel.createTypedArrayList(DataBean)
        title = parcel.readString()
    }

    override fun getItemType(): Int {
        return type
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemId)
        parcel.writeInt(siteItemId)
        parcel.writeInt(taskId)
        parcel.writeInt(taskSiteId)
        parcel.writeInt(siteId)
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(siteName)
        parcel.writeString(siteItemName)
        parcel.writeString(resultDataType)
        parcel.writeDouble(resultDataNumberValue)
        parcel.writeString(resultDataStringValue)
        parcel.writeString(resultDataUnit)
        parcel.writeInt(abnormalLevel)
        parcel.writeInt(severityLevel)
        parcel.writeString(remark)
        parcel.writeString(resultDescription)
        parcel.writeString(optionLabel)
        parcel.writeString(label)
        parcel.writeString(maintenanceAdvice)
        parcel.writeString(abnormalResultLabel)
        parcel.writeString(abnormalDescription)
        parcel.writeTypedList(data)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparceling an ItemResult.
     */
    companion object CREATOR : Parcelable.Creator<ItemResult> {
        override fun createFromParcel(parcel: Parcel): ItemResult {
            return ItemResult(parcel)
        }

        override fun newArray(size: Int): Array<ItemResult?> {
            return arrayOfNulls(size)
        }
    }
}
