/*
 * Models one delivery acceptance check item: server fields such as ids, title, technician, result
 * code and text, rework records, plus local state for options, picked media, job linkage and sort
 * order. Parcelling covers only the server fields, so the local fields return to their defaults
 * after an Intent or Bundle round trip. integerJobId normalises the untyped constructionJobId to
 * an Int, and isChecked derives a tri-state check result from the option list, resultText and
 * resultCode.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import com.luck.picture.lib.entity.LocalMedia

/**
 * 交付验收检查项
 */
class DeliveryItem: Parcelable {
    var id: Int = 0
    var orgId: Int = 0
    var storeId: Int = 0
    var taskId: Int = 0
    //0 修复时 1在接单时由系统自动生成
    var posId = 0
    var title: String? = null
    var technicianId: Int = 0
    var technicianName: String? = null
    var remark: String? = null
    var resultCode: String? = null
    var resultText: String? = null
    var checkedAt: String? = null
    var createdAt: String? = null
    var requiresPhoto: Boolean = false
    var unacceptedReason: String? = null
    var reworkRecordCount: Int = 0
    var timestamp: String? = null
    var reworkRecords: List<ReworkRecord>? = null

    var option: List<DeliveryOption>? = null
    //本地媒体资源
    var localMedia: List<LocalMedia>? = null

    var medias:ArrayList<MediaBase> = arrayListOf()
    var allowChooseMediaFromGallery = true
    var finishedJob:Boolean = true

    //添加ID
    var constructionJobId: Any? = null

    //工单名
    var jobName: String? = null

    //是否可移除
    var removable: Boolean = true

    //未添加的工单
    var isExpected: Boolean = false

    var sortOrder = 50

    constructor()

    /**
     * posId, option, localMedia, medias, job fields, removable, isExpected, sortOrder and the two
     * flags are not read here and keep their defaults.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        taskId = parcel.readInt()
        title = parcel.readString()
        technicianId = parcel.readInt()
        technicianName = parcel.readString()
        remark = parcel.readString()
        resultCode = parcel.readString()
        resultText = parcel.readString()
        checkedAt = parcel.readString()
        createdAt = parcel.readString()
        // The boolean travels as a byte; any non-zero value reads as true, matching the 1 or 0
        // written.
        requiresPhoto = parcel.readByte() != 0.toByte()
        unacceptedReason = parcel.readString()
        reworkRecordCount = parcel.readInt()
        timestamp = parcel.readString()
        reworkRecords = parcel.createTypedArrayList(ReworkRecord.CREATOR)
    }

    /**
     * Double 12.7 gives 12 by truncation, Int passes through, and null or any other type gives
     * null.
     */
    val integerJobId: Int?
        get() = when (constructionJobId) {
            is Double -> (constructionJobId as Double).toInt()
            is Int -> constructionJobId as Int
            else -> null
        }

    /**
     * Null when option is null or no option title equals resultText; otherwise true only for
     * resultCode "OK". Example: a matching title with code "NG" gives false.
     */
    val isChecked: Boolean?
        get() {
            val find = option?.find { resultText == it.title }
            if (find != null) {
                return resultCode == "OK"
            }
            return null
        }

    /**
     * Must mirror the Parcel constructor field for field, order included.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeInt(taskId)
        parcel.writeString(title)
        parcel.writeInt(technicianId)
        parcel.writeString(technicianName)
        parcel.writeString(remark)
        parcel.writeString(resultCode)
        parcel.writeString(resultText)
        parcel.writeString(checkedAt)
        parcel.writeString(createdAt)
        parcel.writeByte(if (requiresPhoto) 1 else 0)
        parcel.writeString(unacceptedReason)
        parcel.writeInt(reworkRecordCount)
        parcel.writeString(timestamp)
        parcel.writeTypedList(reworkRecords)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeliveryItem> {
        override fun createFromParcel(parcel: Parcel): DeliveryItem {
            return DeliveryItem(parcel)
        }

        override fun newArray(size: Int): Array<DeliveryItem?> {
            return arrayOfNulls(size)
        }
    }
}
