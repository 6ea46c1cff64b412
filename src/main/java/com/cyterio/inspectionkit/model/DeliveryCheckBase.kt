/*
 * Carries the raw result of a delivery acceptance check: version, type and status strings, who
 * started and finished it and when, plus its DeliveryItem list. It is Parcelable, so writeToParcel
 * and the Parcel constructor must handle the same fields in the same order. Nested items are
 * written with writeTypedList and rebuilt through DeliveryItem.CREATOR, so each item carries only
 * what DeliveryItem itself parcels.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 交付验收检查结果原始数据
 */
class DeliveryCheckBase: Parcelable {
    var version: String? = null
    var type: String? = null
    var resultType: String? = null
    var status: String? = null
    var startedBy: String? = null
    var startedAt: String? = null
    var finishedBy: String? = null
    var finishedAt: String? = null
    var items: List<DeliveryItem>? = null

    constructor()

    /**
     * Reads strings in exactly the order writeToParcel writes them; reordering one side alone
     * shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        version = parcel.readString()
        type = parcel.readString()
        resultType = parcel.readString()
        status = parcel.readString()
        startedBy = parcel.readString()
        startedAt = parcel.readString()
        finishedBy = parcel.readString()
        finishedAt = parcel.readString()
        // Items come back through DeliveryItem's own parcel format, which leaves out several of
        // its local fields.
        items = parcel.createTypedArrayList(DeliveryItem.CREATOR)
    }

    /**
     * Any new field must be added here and in the Parcel constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(type)
        parcel.writeString(resultType)
        parcel.writeString(status)
        parcel.writeString(startedBy)
        parcel.writeString(startedAt)
        parcel.writeString(finishedBy)
        parcel.writeString(finishedAt)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeliveryCheckBase> {
        override fun createFromParcel(parcel: Parcel): DeliveryCheckBase {
            return DeliveryCheckBase(parcel)
        }

        override fun newArray(size: Int): Array<DeliveryCheckBase?> {
            return arrayOfNulls(size)
        }
    }
}
