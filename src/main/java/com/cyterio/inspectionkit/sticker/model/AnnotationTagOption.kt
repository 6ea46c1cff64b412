/*
 * Holds one selectable tag option (an id, a label and two integer levels) and lets Android pass it
 * between components in a Parcel. The four fields are written and read back in the same fixed
 * order.
 */
package com.cyterio.inspectionkit.sticker.model

import android.os.Parcel
import android.os.Parcelable

data class AnnotationTagOption(
    val id: Int,
    val label: String,
    val abnormalLevel: Int,
    val severityLevel: Int
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel: id, label, abnormalLevel,
     * severityLevel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(label)
        parcel.writeInt(abnormalLevel)
        parcel.writeInt(severityLevel)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnnotationTagOption> = object : Parcelable.Creator<AnnotationTagOption> {
            override fun createFromParcel(parcel: Parcel): AnnotationTagOption {
                // Arguments are read in write order; a null label in the parcel throws at the !!
                // assertion.
                return AnnotationTagOption(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<AnnotationTagOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
