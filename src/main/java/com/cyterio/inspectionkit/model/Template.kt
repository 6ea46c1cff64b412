/*
 * Holds an inspection template record and passes it between Android components as a Parcelable.
 * The parcel constructor reads fields in exactly the order writeToParcel writes them, so any added
 * or reordered field must change in both places. Booleans travel as single bytes, and conf and
 * assignTo travel as nested parcelables. searchSites is never written, so it comes back null after
 * a round trip. GroupsBean is a nested Parcelable that pairs its write and read order in the same
 * way for three strings and five int arrays of site ids.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class Template() : Parcelable {
    var id: String? = null
    var cid: String? = null
    var orgId = 0
    var storeId = 0
    var agentId = 0
    var originTemplateId = 0
    var sceneType: String? = null
    var name: String? = null

    /** 是否系统默认 */
    var isSystemDefault = false

    /** 是否系统预定义模板 */
    var isPredefined = false

    /** 预定义模板类型 */
    var predefinedType: String? = null

    /** 适用燃料类型 */
    var fuelType: String? = null
    var type: String? = null
    var description: String? = null
    var icon: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var withOrderType: String? = null
    var withInspectionResults: String? = null
    var withConstructionJobs: String? = null
    var customization: String? = null
    var conf: ConfBean? = null
    var assignTo: AssignTo? = null

    // 不参与 Parcel 序列化
    var searchSites: ArrayList<SiteBean>? = null

    /**
     * Reads each field in exactly the order writeToParcel writes it. A parcel carries no field
     * names, so one mismatch shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        cid = parcel.readString()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        agentId = parcel.readInt()
        originTemplateId = parcel.readInt()
        sceneType = parcel.readString()
        name = parcel.readString()
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        isSystemDefault = parcel.readByte() != 0.toByte()
        isPredefined = parcel.readByte() != 0.toByte()
        predefinedType = parcel.readString()
        fuelType = parcel.readString()
        type = parcel.readString()
        description = parcel.readString()
        icon = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        withOrderType = parcel.readString()
        withInspectionResults = parcel.readString()
        withConstructionJobs = parcel.readString()
        customization = parcel.readString()
        // Each nested object is read with its own class's loader so its CREATOR can be found; a
        // null written for it comes back as null.
        conf = parcel.readParcelable(ConfBean::class.java.classLoader)
        assignTo = parcel.readParcelable(AssignTo::class.java.classLoader)
    }

    /**
     * Group of site ids held as five nullable int arrays, parcelled in a fixed field order just
     * like its outer class.
     */
    class GroupsBean() : Parcelable {
        var id: String? = null
        var categoryId: String? = null
        var name: String? = null
        var siteIds: IntArray? = null
        var defaultHiddenSiteIds: IntArray? =null
        var requiredSiteIds: IntArray? = null
        var mediaCaptureRequiredSiteIds: IntArray? = null
        var disabledSiteIds: IntArray? = null

        constructor(parcel: Parcel) : this() {
            id = parcel.readString()
            categoryId = parcel.readString()
            name = parcel.readString()
            // createIntArray returns null when writeIntArray was given null, so absent arrays stay
            // null instead of becoming empty.
            siteIds = parcel.createIntArray()
            defaultHiddenSiteIds = parcel.createIntArray()
            requiredSiteIds = parcel.createIntArray()
            mediaCaptureRequiredSiteIds = parcel.createIntArray()
            disabledSiteIds = parcel.createIntArray()
        }


        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(categoryId)
            parcel.writeString(name)
            parcel.writeIntArray(siteIds)
            parcel.writeIntArray(defaultHiddenSiteIds)
            parcel.writeIntArray(requiredSiteIds)
            parcel.writeIntArray(mediaCaptureRequiredSiteIds)
            parcel.writeIntArray(disabledSiteIds)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GroupsBean> {
            override fun createFromParcel(parcel: Parcel): GroupsBean {
                return GroupsBean(parcel)
            }

            override fun newArray(size: Int): Array<GroupsBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The order here must match the parcel constructor. searchSites is left out, and flags pass
     * through to conf and assignTo.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(cid)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeInt(agentId)
        parcel.writeInt(originTemplateId)
        parcel.writeString(sceneType)
        parcel.writeString(name)
        // Booleans are stored as one byte each, 1 for true and 0 for false.
        parcel.writeByte(if (isSystemDefault) 1 else 0)
        parcel.writeByte(if (isPredefined) 1 else 0)
        parcel.writeString(predefinedType)
        parcel.writeString(fuelType)
        parcel.writeString(type)
        parcel.writeString(description)
        parcel.writeString(icon)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(withOrderType)
        parcel.writeString(withInspectionResults)
        parcel.writeString(withConstructionJobs)
        parcel.writeString(customization)
        parcel.writeParcelable(conf, flags)
        parcel.writeParcelable(assignTo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it when rebuilding a Template; newArray gives an array of
     * nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<Template> {
        override fun createFromParcel(parcel: Parcel): Template {
            return Template(parcel)
        }

        override fun newArray(size: Int): Array<Template?> {
            return arrayOfNulls(size)
        }
    }
}
