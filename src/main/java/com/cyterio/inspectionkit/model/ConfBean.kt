/*
 * Bundles a list of categories with a list of delivery template items and parcels both as typed
 * lists, categories first.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class ConfBean() : Parcelable {

    var categories: List<CategoryBean>? = null
    var items: List<DeliveryTempItem>? = null

    companion object CREATOR : Parcelable.Creator<ConfBean> {
        override fun createFromParcel(parcel: Parcel): ConfBean {
            return ConfBean(parcel)
        }

        override fun newArray(size: Int): Array<ConfBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each list is rebuilt through its element type's CREATOR companion; a list written as null is
     * read back as null.
     */
    constructor(parcel: Parcel) : this() {
        categories = parcel.createTypedArrayList(CategoryBean)
        items = parcel.createTypedArrayList(DeliveryTempItem)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(categories)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }
}
