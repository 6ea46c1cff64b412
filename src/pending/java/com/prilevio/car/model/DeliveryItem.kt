/*
 * Describes one delivery check entry with its title, checked state, remark, media and technician,
 * and passes it between Android components as a Parcelable. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them. Fields the two methods skip come back at their
 * defaults.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

import com.luck.picture.lib.entity.LocalMedia

class DeliveryItem() : Parcelable {
    var id: Int = 0
    var title: String? = null//标题
    var requiresPhoto: Boolean = false

    var checked: Boolean = false//是否选中

    var remark: String? = null

    var medias: List<MediaBase>? = null//图片或者视频列表
    var localMedia: List<LocalMedia>? = null

    var checkedAt: String? = null//时间
    var technicianId: Int = 0
    var technicianName: String? = null

    var orgId: Int = 0
    var storeId: Int = 0
    var taskId: Int = 0
    var constructionJobId: String? = null

    var option: List<DeliveryTempItem.OptionsBean>? = null//下拉选择数据
    var createdAt: String? = null//时间

    /**
     * requiresPhoto and option are never written, so a rebuilt item has false and null for them.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        taskId = parcel.readInt()
        title = parcel.readString()
        constructionJobId = parcel.readString()

        // checked travels as one byte: 1 for true, 0 for false, and any nonzero byte reads as
        // true.
        checked = parcel.readByte() != 0.toByte()
        technicianId = parcel.readInt()
        technicianName = parcel.readString()
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        medias = parcel.createTypedArrayList(MediaBase)

        remark = parcel.readString()
        checkedAt = parcel.readString()
        createdAt = parcel.readString()
        localMedia = parcel.createTypedArrayList(LocalMedia.CREATOR)
    }

    /**
     * Changing this order without changing the constructor to match shifts every later field, for
     * example reading title bytes as an int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeInt(taskId)
        parcel.writeString(title)
        parcel.writeString(constructionJobId)

        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeInt(technicianId)
        parcel.writeString(technicianName)
        parcel.writeTypedList(medias)

        parcel.writeString(remark)
        parcel.writeString(checkedAt)
        parcel.writeString(createdAt)
        parcel.writeTypedList(localMedia)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates the static CREATOR field by name, which is why the companion carries that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<DeliveryItem> {
        override fun createFromParcel(parcel: Parcel): DeliveryItem {
            return DeliveryItem(parcel)
        }

        override fun newArray(size: Int): Array<DeliveryItem?> {
            return arrayOfNulls(size)
        }
    }
}
