/*
 * Holds one inspection item's fields and carries them between Android components as a Parcelable.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor reads them back in
 * exactly that order, so the two must always change together. CREATOR is the entry point Android
 * uses to rebuild instances from a parcel.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class InspectItem() : Parcelable {
    var id: Int = 0
    var siteId: Int = 0
    var name: String? = null
    var valueType: String? = null
    var valueUnit: String? = null
    var toolId: Int = 0
    var influenceFactor: Int = 0
    var protocolFieldId: Int = 0
    var options: ArrayList<Option> = ArrayList()
    var remark: String? = null
    var positionCode: String? = null
    var value: Double = 10086.0
    var urlMedia: ArrayList<MediaBase> = ArrayList()
    var isPicPreferred: Boolean = false
    var confirmed: Boolean = true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(siteId)
        dest.writeString(name)
        dest.writeString(valueType)
        dest.writeString(valueUnit)
        dest.writeInt(toolId)
        dest.writeInt(influenceFactor)
        dest.writeInt(protocolFieldId)
        // Option must itself be Parcelable, because the constructor reads this list back with
        // Option.CREATOR.
        dest.writeTypedList(options)
        dest.writeString(remark)
        dest.writeString(positionCode)
        dest.writeDouble(value)
        dest.writeTypedList(urlMedia)
        // Each boolean is stored as a single byte, written as 1 or 0.
        dest.writeByte(if (isPicPreferred) 1 else 0)
        dest.writeByte(if (confirmed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(par: Parcel) : this() {
        id = par.readInt()
        siteId = par.readInt()
        name = par.readString()
        valueType = par.readString()
        valueUnit = par.readString()
        toolId = par.readInt()
        influenceFactor = par.readInt()
        protocolFieldId = par.readInt()
        // If the parcel holds a null list, the field gets an empty list instead, so options never
        // ends up null.
        options = par.createTypedArrayList(Option.CREATOR) ?: ArrayList()
        remark = par.readString()
        positionCode = par.readString()
        value = par.readDouble()
        urlMedia = par.createTypedArrayList(MediaBase.CREATOR) ?: ArrayList()
        // Only a byte equal to 1 reads back as true; any other value reads back as false.
        isPicPreferred = par.readByte() == 1.toByte()
        confirmed=par.readByte() == 1.toByte()

    }


    companion object CREATOR : Parcelable.Creator<InspectItem> {
        override fun createFromParcel(source: Parcel): InspectItem {
            return InspectItem(source)
        }

        /**
         * Returns an array of nulls of the requested size, which the caller fills in.
         */
        override fun newArray(size: Int): Array<InspectItem?> {
            return arrayOfNulls(size)
        }
    }
}
