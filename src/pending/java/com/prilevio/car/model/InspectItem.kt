/*
 * Describes one inspection item, including its value settings, options, attached media and
 * confirmation flags, and serialises it through a Parcel. The sole constructor is private, so
 * instances are built only by the CREATOR companion from a Parcel. writeToParcel emits fields in
 * the exact order that constructor reads them.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

import com.luck.picture.lib.entity.LocalMedia

class InspectItem : Parcelable{
    /**
     * Property initializers such as confirmed = true run before this body, so every default is
     * replaced by the parcelled value. options and medias have no initializer and get their only
     * value here.
     */
    private constructor(par:Parcel){
        id = par.readInt()
        siteId = par.readInt()
        name = par.readString()
        valueType = par.readString()
        valueUnit = par.readString()
        toolId = par.readInt()
        influenceFactor = par.readInt()
        protocolFieldId = par.readInt()
        options = par.createTypedArrayList(Option.CREATOR)
        medias = par.createTypedArrayList(LocalMedia.CREATOR)
        remark = par.readString()
        positionCode = par.readString()
        value = par.readDouble()
        urlMedia = par.createTypedArrayList(MediaBase.CREATOR)
        // Booleans travel as one byte, and only 1 reads as true, so any other byte value becomes
        // false.
        isPicPreferred = par.readByte().toInt() == 1
        confirmed = par.readByte().toInt() == 1
    }
    var id: Int = 0
    var siteId: Int = 0
    var name: String? = null
    var valueType: String? = null
    var valueUnit: String? = null
    var toolId: Int = 0
    var influenceFactor: Int = 0
    var protocolFieldId: Int = 0
    var options: List<Option>
    var medias: List<LocalMedia>
    var remark: String? = null
    var positionCode: String? = null
    var value: Double = 0.0
    var urlMedia: List<MediaBase>? = null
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
        dest.writeTypedList(options)
        dest.writeTypedList(medias)
        dest.writeString(remark)
        dest.writeString(positionCode)
        dest.writeDouble(value)
        dest.writeTypedList(urlMedia)
        // Writes 1 or 0 to match the byte check in the private constructor.
        dest.writeByte((if (isPicPreferred) 1 else 0).toByte())
        dest.writeByte((if (confirmed) 1 else 0).toByte())
    }
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InspectItem> {
        override fun createFromParcel(source: Parcel): InspectItem {
            return InspectItem(source)
        }

        override fun newArray(size: Int): Array<InspectItem?> {
            return arrayOfNulls(size)
        }
    }
}
