/*
 * Moves one prefilled order item across Android component boundaries by writing its fields to a
 * Parcel in a fixed order. CREATOR reads them back in that same order. The optional AssignTo is
 * preceded by an int flag, 1 or 0, which tells the reader whether a nested object follows.
 */
package com.cyterio.inspectionkit.model.params

import android.os.Parcel
import android.os.Parcelable
import com.cyterio.inspectionkit.model.AssignTo
import kotlinx.parcelize.parcelableCreator

data class ReservationOrderItemPrefill(
    val type: String,
    val name: String,
    val templateId: String?,
    val customLabel: String?,
    val assignedTo: AssignTo?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(name)
        dest.writeString(templateId)
        dest.writeString(customLabel)
        // The flag must be written before the nested object, since createFromParcel reads the flag
        // first to decide whether to parse an AssignTo.
        if (assignedTo != null) {
            dest.writeInt(1)
            assignedTo.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }
    override fun describeContents() = 0
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReservationOrderItemPrefill> = object : Parcelable.Creator<ReservationOrderItemPrefill> {
            // type and name are read with !!, so a parcel holding null in either slot throws
            // instead of producing an item.
            override fun createFromParcel(source: Parcel) = ReservationOrderItemPrefill(
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) parcelableCreator<AssignTo>().createFromParcel(source) else null
            )
            override fun newArray(size: Int) = arrayOfNulls<ReservationOrderItemPrefill>(size)
        }
    }
}
