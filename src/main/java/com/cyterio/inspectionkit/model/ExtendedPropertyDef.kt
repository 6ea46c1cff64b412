/*
 * Describes one configurable property field, such as a switch, select, text, datetime or assets
 * input, with its labels, values, options and attachments. The predicates derive the display kind
 * from type and from which switch labels and values are set. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, or every later field is
 * read from the wrong position.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class ExtendedPropertyDef() : Parcelable {
    var id: String? = null
    var type: String? = null
    var group: String? = null
    var name: String? = null
    var prop: String? = null
    var multi: Boolean? = null
    var description: String? = null
    var placeholder: String? = null
    var remark: Boolean? = null

    var yesLabel: String? = null
    var noLabel: String? = null
    var yesValue: String? = null
    var noValue: String? = null

    var switchValue: String? = null
    var defaultOn: Boolean? = null
    var required = false

    var includeInOrderSummary: String? = null

    var options: ArrayList<PropertyOption>? = null
    var attachments: List<Attachment>? = null
    var supportedFormats: List<String>? = null
    var limit: Int? = null
    var color: String? = null
    var yesColor: String? = null
    var noColor: String? = null
    var selected = false

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        type = parcel.readString()
        group = parcel.readString()
        name = parcel.readString()
        prop = parcel.readString()
        // A null multi, remark or defaultOn was written as 0, so after unparcelling it is false,
        // not null.
        multi = parcel.readByte() != 0.toByte()
        description = parcel.readString()
        placeholder = parcel.readString()
        remark = parcel.readByte() != 0.toByte()
        yesLabel = parcel.readString()
        noLabel = parcel.readString()
        yesValue = parcel.readString()
        noValue = parcel.readString()
        switchValue = parcel.readString()
        defaultOn = parcel.readByte() != 0.toByte()
        required = parcel.readByte() != 0.toByte()
        includeInOrderSummary = parcel.readString()
        // createTypedArrayList gives back null when a null list was written.
        options = parcel.createTypedArrayList(PropertyOption.CREATOR)
        attachments = parcel.createTypedArrayList(Attachment.CREATOR)
        supportedFormats = parcel.createStringArrayList()
        // readValue paired with writeValue keeps a null limit as null.
        limit = parcel.readValue(Int::class.java.classLoader) as? Int
        color = parcel.readString()
        yesColor = parcel.readString()
        noColor = parcel.readString()
        selected = parcel.readByte() != 0.toByte()
    }

    fun isSwitch(): Boolean {
        return type == "switch"
    }

    fun isOnlySWitch(): Boolean {
        // A switch with no labels and no values is also matched by isSingleSWitch, because that
        // check ignores the values.
        return type == "switch" && yesLabel == null && noLabel == null && yesValue == null && noValue == null
    }


    fun isSingleSWitch(): Boolean {
        return type == "switch" &&  yesLabel == null && noLabel == null
    }

    fun isMultiSWitch(): Boolean {
        // True only when all four labels and values are set. A switch with labels but a missing
        // value matches none of the three switch checks.
        return type == "switch" && yesValue != null && noValue != null && yesLabel != null && noLabel != null
    }

    fun verticalLabel(): Boolean {
        // The elvis binds tighter than the comparison, so this is (length or 0) > 4. For example,
        // a label of length 7 gives true, and a null label gives 0 and false.
        return type == "switch" && yesLabel?.length ?: 0 > 4
    }

    fun isSelect(): Boolean {
        return type == "select"
    }

    fun isText(): Boolean {
        return type == "text"
    }

    fun isDate(): Boolean {
        return type == "datetime"
    }

    fun isMulti(): Boolean {
        return multi == true
    }

    fun isAssets(): Boolean {
        return type == "assets"
    }

    fun showRemark(): Boolean {
        return remark == true
    }

    fun haveAttachments(): Boolean {
        // False for both a null list and an empty list.
        return !attachments.isNullOrEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(group)
        parcel.writeString(name)
        parcel.writeString(prop)
        parcel.writeByte(if (multi == true) 1 else 0)
        parcel.writeString(description)
        parcel.writeString(placeholder)
        parcel.writeByte(if (remark == true) 1 else 0)
        parcel.writeString(yesLabel)
        parcel.writeString(noLabel)
        parcel.writeString(yesValue)
        parcel.writeString(noValue)
        parcel.writeString(switchValue)
        parcel.writeByte(if (defaultOn == true) 1 else 0)
        parcel.writeByte(if (required) 1 else 0)
        parcel.writeString(includeInOrderSummary)
        parcel.writeTypedList(options)
        parcel.writeTypedList(attachments)
        parcel.writeStringList(supportedFormats)
        // writeValue stores a type tag with the value, which lets a null Int round-trip.
        parcel.writeValue(limit)
        parcel.writeString(color)
        parcel.writeString(yesColor)
        parcel.writeString(noColor)
        parcel.writeByte(if (selected) 1 else 0)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ExtendedPropertyDef> {
        override fun createFromParcel(parcel: Parcel): ExtendedPropertyDef {
            return ExtendedPropertyDef(parcel)
        }

        override fun newArray(size: Int): Array<ExtendedPropertyDef?> {
            return arrayOfNulls(size)
        }
    }
}
