/*
 * Holds one product record and passes it between Android components as a Parcelable. The Parcel
 * constructor reads back, field by field, exactly what writeToParcel writes, and CREATOR is what
 * the framework calls to rebuild the object. Only some fields take this path: proceduresAppliedAs,
 * detail, select, exist, jobRefs and adopted are not written, so after a round trip they hold
 * their initial values (adopted is "pending", select and exist are false, the others null).
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class ProductDTO() : Parcelable {

    var manifestItemId: String? = null
    var sourceContractId: String? = null
    var proceduresAppliedAs: String? = null // 标识此产品适用哪套施工流程
    var id: String? = null
    var name: String? = null
    var title: String? = null
    var brandId: String? = null
    var brandName: String? = null
    var agentId: String? = null
    var agentName: String? = null
    var coverUrl: String? = null
    var description: String? = null
    var createdAt: String? = null
    var createdBy: String? = null
    var createdByName: String? = null
    var updatedAt: String? = null
    var updatedBy: String? = null
    var updatedByName: String? = null
    var status: String? = null
    var linkCount: Int = 0
    var deleted: Boolean = false
    var deletedAt: String? = null
    var deletedBy: String? = null
    var deletedByName: String? = null
    var subject: String? = null
    var detail: ProductDetail? = null
    var select: Boolean = false
    /**
     * Starts at 1 for a new instance; when rebuilt from a Parcel it takes whatever int was written
     * last in the stream.
     */
    var qty:Int = 1
    var exist: Boolean = false
    var jobRefs: List<Float>? = null // 存储作业序号关联

    // 产品的确认状态，默认为“待确认”
    var adopted: String? = "pending"


    /**
     * A null name shows up as the text "null", because that is how Kotlin string templates render
     * null.
     */
    fun getBrandAndAgent(): String {
        return "品牌: $brandName     代理商: $agentName"
    }

    companion object CREATOR : Parcelable.Creator<ProductDTO> {
        override fun createFromParcel(par: Parcel) = ProductDTO(par)
        override fun newArray(size: Int) = arrayOfNulls<ProductDTO>(size)
    }

    /**
     * Reads must follow writeToParcel's order and types exactly: agent fields come before brand
     * fields, and sourceContractId sits near the end, not in declaration order. A single mismatch
     * shifts every later value into the wrong property.
     */
    constructor(par: Parcel) : this() {
        manifestItemId = par.readString()
        id = par.readString()
        name = par.readString()
        title = par.readString()
        agentId = par.readString()
        agentName = par.readString()
        brandId = par.readString()
        brandName = par.readString()
        coverUrl = par.readString()
        description = par.readString()
        createdAt = par.readString()
        createdBy = par.readString()
        createdByName = par.readString()
        updatedAt = par.readString()
        updatedBy = par.readString()
        updatedByName = par.readString()
        status = par.readString()
        linkCount = par.readInt()
        // deleted is sent as a byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        deleted = par.readByte() != 0.toByte()
        deletedAt = par.readString()
        deletedBy = par.readString()
        deletedByName = par.readString()
        sourceContractId = par.readString()
        subject = par.readString()
        qty = par.readInt()
    }

    /**
     * When adding a field, write it and read it at the same position here and in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(manifestItemId)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(agentId)
        parcel.writeString(agentName)
        parcel.writeString(brandId)
        parcel.writeString(brandName)
        parcel.writeString(coverUrl)
        parcel.writeString(description)
        parcel.writeString(createdAt)
        parcel.writeString(createdBy)
        parcel.writeString(createdByName)
        parcel.writeString(updatedAt)
        parcel.writeString(updatedBy)
        parcel.writeString(updatedByName)
        parcel.writeString(status)
        parcel.writeInt(linkCount)
        parcel.writeByte(if (deleted) 1 else 0)
        parcel.writeString(deletedAt)
        parcel.writeString(deletedBy)
        parcel.writeString(deletedByName)
        parcel.writeString(sourceContractId)
        parcel.writeString(subject)
        parcel.writeInt(qty)
    }

    /**
     * Returns 0 because no file descriptors are flattened into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

}
