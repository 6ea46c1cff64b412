/*
 * Holds a procedure's name, type and two flags, and moves them between Android components as a
 * Parcelable; kotlinx.serialization can also encode it. The Parcel constructor and writeToParcel
 * must keep the same field order: name, type, removable, then allowChooseMediaFromGallery.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * 帮助[InspectionItemBean.name]命名的Bean
 * @param allowChooseMediaFromGallery 是否允许单张拍摄上传的图片从相册中选择，默认为true
 * */
@Serializable
data class ProceduresBean(
    var name: String? = null,
    var type: String? = null,
    val removable: Boolean = true,//以此来标识是否可删除该[InspectionItemBean]
    var allowChooseMediaFromGallery: Boolean = true,
) : Parcelable {
    /**
     * Each Boolean comes back from a single byte, so any nonzero byte reads as true. Reading out
     * of order would shift every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeByte(if (removable) 1 else 0)
        parcel.writeByte(if (allowChooseMediaFromGallery) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProceduresBean> {
        override fun createFromParcel(parcel: Parcel): ProceduresBean {
            return ProceduresBean(parcel)
        }

        override fun newArray(size: Int): Array<ProceduresBean?> {
            return arrayOfNulls(size)
        }
    }
}
