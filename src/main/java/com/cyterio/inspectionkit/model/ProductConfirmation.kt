/*
 * Wraps a list of ProductConfirmItem records so the whole set can pass through one Parcel. Each
 * item is written and rebuilt through ProductConfirmItem's own parcel methods.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class ProductConfirmation() :Parcelable{

    var items: List<ProductConfirmItem>?=null

    constructor(parcel: Parcel) : this() {
        items = parcel.createTypedArrayList(ProductConfirmItem.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list round-trips as null rather than as an empty list.
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductConfirmation> {
        override fun createFromParcel(parcel: Parcel): ProductConfirmation {
            return ProductConfirmation(parcel)
        }

        override fun newArray(size: Int): Array<ProductConfirmation?> {
            return arrayOfNulls(size)
        }
    }
}
