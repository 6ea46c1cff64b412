/*
 * Per-field settings, such as hidden, required, auto-fill and watermark, made Parcelable so they
 * can pass between Android components. writeToParcel stores the three Boolean flags as single
 * bytes and the nullable values through writeValue. The Parcel constructor reads them back in the
 * same order.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 字段配置
 * **/
class FieldConfig<T>() : Parcelable {
    /** 是否隐藏字段 **/
    var hidden: Boolean = false

    /** 默认值 **/
    var defaultValue: T? = null

    /** 是否必填 **/
    var required: Boolean? = null

    /** 是否自动填入 **/
    var autoFill: Boolean = false

    /** 是否结算单是显示内容 **/
    var includeInOrderSummary: String? = null

    /** 水印 **/
    var watermark: Boolean = false

    companion object CREATOR : Parcelable.Creator<FieldConfig<*>> {
        override fun createFromParcel(parcel: Parcel): FieldConfig<*> {
            return FieldConfig<Any?>(parcel)
        }

        override fun newArray(size: Int): Array<FieldConfig<*>?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        hidden = parcel.readByte() != 0.toByte()
        // The type argument is erased at runtime, so this cast is unchecked. CREATOR always builds
        // FieldConfig<Any?>.
        defaultValue = parcel.readValue(Any::class.java.classLoader) as? T
        // required is read with readValue rather than as a byte, so its null state survives the
        // round trip.
        required = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        autoFill = parcel.readByte() != 0.toByte()
        includeInOrderSummary = parcel.readString()
        watermark = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (hidden) 1 else 0)
        parcel.writeValue(defaultValue)
        parcel.writeValue(required)
        parcel.writeByte(if (autoFill) 1 else 0)
        parcel.writeString(includeInOrderSummary)
        parcel.writeByte(if (watermark) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
