/*
 * Holds one inspection item of a site, with its value, selectable options and attached media, and
 * passes it between Android components through a Parcel. Parcel data carries no field names, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. CREATOR
 * rebuilds each instance through that constructor.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class SiteItem() : Parcelable {
    var id = 0//task_site_item Id
    var siteId = 0//task_site Id
    var itemId = 0//site_item_base Id
    var name: String? = null
    var valueType: String? = null
    var valueUnit: String? = null
    var toolId = 0
    var influenceFactor = 0
    var protocolFieldId = 0//项目ID
    /**
     * Written with writeTypedList and read back through Option.CREATOR, so each element must
     * itself be Parcelable.
     */
    var options = arrayListOf<Option>()
    var remark: String? = null
    var positionCode: String? = null

    var value: Double = 10086.0//询价或者非空值

    var urlMedia = arrayListOf<MediaBase>()

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(siteId)
        parcel.writeInt(itemId)
        parcel.writeString(name)
        parcel.writeString(valueType)
        parcel.writeString(valueUnit)
        parcel.writeInt(toolId)
        parcel.writeInt(influenceFactor)
        parcel.writeInt(protocolFieldId)
        parcel.writeTypedList(options)
        parcel.writeString(remark)
        parcel.writeString(positionCode)
        parcel.writeDouble(value)
        parcel.writeTypedList(urlMedia)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later read. createTypedArrayList may return null, so
     * the fallbacks keep options and urlMedia non-null after unparcelling.
     */
    constructor(par: Parcel) : this() {
        id = par.readInt()
        siteId = par.readInt()
        itemId = par.readInt()
        name = par.readString()
        valueType = par.readString()
        valueUnit = par.readString()
        toolId = par.readInt()
        influenceFactor = par.readInt()
        protocolFieldId = par.readInt()
        options = par.createTypedArrayList(Option.CREATOR) ?: arrayListOf()
        remark = par.readString()
        positionCode = par.readString()
        value = par.readDouble()
        urlMedia = par.createTypedArrayList(MediaBase.CREATOR) ?: arrayListOf()
    }

    companion object CREATOR : Parcelable.Creator<SiteItem> {
        override fun createFromParcel(parcel: Parcel): SiteItem {
            return SiteItem(parcel)
        }

        override fun newArray(size: Int): Array<SiteItem?> {
            return arrayOfNulls(size)
        }
    }
}
