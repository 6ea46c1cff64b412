package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One option of a select-type extended property (label, value, default flags), and also the form
 * in which an order carries a property's answer: the property [id] with its [value] (text,
 * boolean, a list of option values or of media URLs), a [remark] and, for media, [extra].
 */
class PropertyOption() : Parcelable {
    var id: String? = null
    var label: String? = null
    /** The colour the option's label is shown in. */
    var color: String? = null
    var value: Any? = null
    var defaultValue: String? = null
    var isDefaultSelected: Boolean = false
    var selected: Boolean = false
    var remark: String? = null
    var extra: Extra? = null

    /** The uploaded media of an "assets" answer. */
    class Extra {
        var type: String? = null
        var content: List<Attachment>? = null
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        label = parcel.readString()
        color = parcel.readString()
        value = parcel.readValue(PropertyOption::class.java.classLoader)
        defaultValue = parcel.readString()
        isDefaultSelected = parcel.readByte() != 0.toByte()
        selected = parcel.readByte() != 0.toByte()
        remark = parcel.readString()
        val extraType = parcel.readString()
        val extraContent = parcel.createTypedArrayList(Attachment.CREATOR)
        if (extraType != null || extraContent != null) {
            extra = Extra().apply {
                type = extraType
                content = extraContent
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
        parcel.writeString(color)
        parcel.writeValue(value)
        parcel.writeString(defaultValue)
        parcel.writeByte(if (isDefaultSelected) 1 else 0)
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeString(remark)
        parcel.writeString(extra?.type)
        parcel.writeTypedList(extra?.content)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PropertyOption> {
        override fun createFromParcel(parcel: Parcel): PropertyOption = PropertyOption(parcel)

        override fun newArray(size: Int): Array<PropertyOption?> = arrayOfNulls(size)
    }
}
