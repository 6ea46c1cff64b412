/*
 * Parcels a tag's name and disabled flag, reading them in the same order writeToParcel writes
 * them.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

@Suppress("JavaClassViolatesAbstractClass")
class OrderTag protected constructor(par: Parcel) : Parcelable {

    var name: String? = par.readString()

    /**
     * Any nonzero byte reads as disabled, and writeToParcel emits 1 for true and 0 for false.
     */
    var disabled: Boolean = par.readByte().toInt() != 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(name)

        parcel.writeByte((if (disabled) 1 else 0).toByte())
    }

    companion object CREATOR : Parcelable.Creator<OrderTag> {
        override fun createFromParcel(parcel: Parcel): OrderTag {
            return OrderTag(parcel)
        }

        override fun newArray(size: Int): Array<OrderTag?> {
            return arrayOfNulls(size)
        }
    }


}
