/*
 * Wraps one optional OrderField and parcels it as a single nested Parcelable, so the whole field
 * configuration travels with the flow.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * ClassName     OrderFlow
 */
class OrderFlow() : Parcelable {

    var fields:OrderField ?= null

    /**
     * Reads back the single entry writeToParcel wrote. A null field survives the round trip as
     * null.
     */
    constructor(parcel: Parcel) : this() {
        fields = parcel.readParcelable(OrderField::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(fields, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderFlow> {
        override fun createFromParcel(parcel: Parcel): OrderFlow {
            return OrderFlow(parcel)
        }

        override fun newArray(size: Int): Array<OrderFlow?> {
            return arrayOfNulls(size)
        }
    }
}
