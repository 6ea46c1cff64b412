/*
 * Holds one inspection item's identifiers, measured result, option range and advice, both as a
 * list row and as a Parcelable. The list adapter reads getItemType, which returns the mutable type
 * field. writeToParcel and the Parcel constructor move fields in one fixed sequence, so the two
 * must always change together. byPendingIssue builds an instance from an IssueDetail and fills the
 * result fields from the JSON it parses into IssueResult.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyterio.inspectionkit.network.Convert

class ItemResult() :
    MultiItemEntity, Parcelable {

    /**
     * A list adapter built on MultiItemEntity picks the row layout from this value, which follows
     * type and so starts at 2.
     */
    override fun getItemType(): Int = type

    var itemId = 0

    var siteItemId = 0

    var taskId = 0

    var taskSiteId = 0

    var siteId = 0

    var id = 0

    /**
     *部位项名称
     */
    var name: String? = null

    /**
     *部位名称
     */
    var siteName: String? = null

    /**
     *部位项目名
     */
    var siteItemName: String? = null

    var resultDataType: String? = null

    var resultDataNumberValue: String? = null

    var resultDataStringValue: String? = null

    var resultDataUnit: String? = null

    var abnormalLevel = 0

    var severityLevel = 0

    var remark: String? = null

    var resultRemark: String? = null

    var resultDescription: String? = null

    var optionLabel: String? = null

    var optionLabelFormat: String? = null

    /**
     * Default option bounds are lower 0.0 with its inclusive flag false, and upper 0.7 with its
     * inclusive flag true.
     */
    var optionLower = 0.0

    var optionLowerInclusive = false

    var optionUpper = 0.7

    //是否包含上限
    var optionUpperInclusive = true

    var label: String? = null

    //维修建议
    var maintenanceAdvice: String? = null

    //"实测结果"
    var abnormalResultLabel: String? = null

    //"标准值"
    var normalResultLabel: String? = null

    var normalValueUnit: String? = null

    var abnormalDescription: String? = null

    var medias: ArrayList<MediaBase>? = null

    var data: List<DataBean>? = null

    var title: String? = null

    //是否系统内容
    var isSystemSite = true

    var inspectionType = 0

    /**
     * 当前行项id
     */
    var flowId: String? = null

    /**
     * Row view type: 2 unless set, and carried through parcels.
     */
    var type = 2

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here is the wire format, so each value must be read back at the same position in
     * the Parcel constructor. For example, optionLower and optionUpper come before both inclusive
     * flags, unlike their declaration order. Adding a field means adding it at the same spot in
     * both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.itemId)
        parcel.writeInt(this.siteItemId)
        parcel.writeInt(this.taskId)
        parcel.writeInt(this.taskSiteId)
        parcel.writeInt(this.siteId)
        parcel.writeInt(this.id)
        parcel.writeString(this.name)
        parcel.writeString(this.siteName)
        parcel.writeString(this.siteItemName)
        parcel.writeString(this.resultDataType)
        parcel.writeString(this.resultDataNumberValue)
        parcel.writeString(this.resultDataStringValue)
        parcel.writeString(this.resultDataUnit)
        parcel.writeInt(this.abnormalLevel)
        parcel.writeInt(this.severityLevel)
        parcel.writeString(this.remark)
        parcel.writeString(this.resultRemark)
        parcel.writeString(this.resultDescription)
        parcel.writeString(this.optionLabel)
        parcel.writeString(this.optionLabelFormat)
        parcel.writeDouble(this.optionLower)
        parcel.writeDouble(this.optionUpper)
        // Booleans go out as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        parcel.writeByte(if (this.optionLowerInclusive) 1.toByte() else 0.toByte())
        parcel.writeByte(if (this.optionUpperInclusive) 1.toByte() else 0.toByte())
        parcel.writeString(this.label)
        parcel.writeString(this.maintenanceAdvice)
        parcel.writeString(this.abnormalResultLabel)
        parcel.writeString(this.normalResultLabel)
        parcel.writeString(this.normalValueUnit)
        parcel.writeString(this.abnormalDescription)
        // Written as a typed list so the constructor can rebuild it with DataBean.CREATOR.
        parcel.writeTypedList(this.data)
        parcel.writeString(this.title)
        parcel.writeInt(this.inspectionType)
        parcel.writeString(this.flowId)
        parcel.writeInt(this.type)
        parcel.writeByte(if (this.isSystemSite) 1.toByte() else 0.toByte())
    }

    /**
     * Delegates to the empty constructor first, so every property starts at its default before the
     * reads below overwrite it in write order.
     */
    constructor(parcel: Parcel) : this() {
        this.itemId = parcel.readInt()
        this.siteItemId = parcel.readInt()
        this.taskId = parcel.readInt()
        this.taskSiteId = parcel.readInt()
        this.siteId = parcel.readInt()
        this.id = parcel.readInt()
        this.name = parcel.readString()
        this.siteName = parcel.readString()
        this.siteItemName = parcel.readString()
        this.resultDataType = parcel.readString()
        this.resultDataNumberValue = parcel.readString()
        this.resultDataStringValue = parcel.readString()
        this.resultDataUnit = parcel.readString()
        this.abnormalLevel = parcel.readInt()
        this.severityLevel = parcel.readInt()
        this.remark = parcel.readString()
        this.resultRemark = parcel.readString()
        this.resultDescription = parcel.readString()
        this.optionLabel = parcel.readString()
        this.optionLabelFormat = parcel.readString()
        this.optionLower = parcel.readDouble()
        this.optionUpper = parcel.readDouble()
        this.optionLowerInclusive = parcel.readByte().toInt() != 0
        this.optionUpperInclusive = parcel.readByte().toInt() != 0
        this.label = parcel.readString()
        this.maintenanceAdvice = parcel.readString()
        this.abnormalResultLabel = parcel.readString()
        this.normalResultLabel = parcel.readString()
        this.normalValueUnit = parcel.readString()
        this.abnormalDescription = parcel.readString()
        // createTypedArrayList returns an ArrayList, or null when a null list was written.
        this.data = parcel.createTypedArrayList(DataBean.CREATOR)
        this.title = parcel.readString()
        this.inspectionType = parcel.readInt()
        this.flowId = parcel.readString()
        this.type = parcel.readInt()
        this.isSystemSite = parcel.readByte().toInt() != 0
    }

    companion object CREATOR : Parcelable.Creator<ItemResult> {
        override fun createFromParcel(parcel: Parcel): ItemResult {
            return ItemResult(parcel)
        }

        override fun newArray(size: Int): Array<ItemResult?> {
            return arrayOfNulls(size)
        }

        /**
         * Sets only the fields listed here, and all others keep their defaults, so type stays 2
         * and the option bounds stay 0.0 and 0.7.
         */
        fun byPendingIssue(issue: IssueDetail): ItemResult = ItemResult().also {
            it.itemId = issue.itemId
            it.siteId = issue.siteId
            it.siteName = issue.siteName
            it.siteItemName = issue.itemName
            it.abnormalLevel = issue.abnormalLevel
            it.severityLevel = issue.severityLevel
            // The issue's title fills optionLabel, not title.
            it.optionLabel = issue.title
            it.abnormalDescription = null
            it.maintenanceAdvice = issue.maintenanceAdvice
            it.inspectionType = issue.inspectionType
            // Inside apply, vt, v and vu are the parsed IssueResult's fields; its other three
            // fields are not read here.
            Convert.fromJson(issue.inspectionResult, IssueResult::class.java).apply {
                it.resultDataType = vt
                it.resultDataNumberValue = v
                it.resultDataUnit = vu
            }
            // medias is set only when the issue has a non-null list; otherwise it stays null.
            issue.medias?.let { media -> it.medias = media as ArrayList<MediaBase> }
        }
    }
}
