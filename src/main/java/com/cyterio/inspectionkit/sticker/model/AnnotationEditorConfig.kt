/*
 * Holds the tag options an annotation editor may choose from, plus an optional default, and writes
 * them to Android parcels by hand. writeToParcel and CREATOR must keep one field order: option
 * count, each option, then a 0/1 flag and the default when present.
 */
package com.cyterio.inspectionkit.sticker.model

import android.os.Parcel
import android.os.Parcelable

data class AnnotationEditorConfig(
    val selectableTagOptions: List<AnnotationTagOption> = emptyList(),
    val defaultTagOption: AnnotationTagOption? = null,
) : Parcelable {
    /**
     * True only with two or more options; with one or none there is no choice to offer.
     */
    val resultSelectionEnabled: Boolean
        get() = selectableTagOptions.size > 1

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(selectableTagOptions.size)
        selectableTagOptions.forEach { option ->
            option.writeToParcel(parcel, flags)
        }
        // Writes 0 for no default, or 1 followed by the option; the reader checks this flag before
        // reading one.
        if (defaultTagOption == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            defaultTagOption.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnnotationEditorConfig> = object : Parcelable.Creator<AnnotationEditorConfig> {
            override fun createFromParcel(parcel: Parcel): AnnotationEditorConfig {
                // The option count is written first, followed by each option.
                val count = parcel.readInt()
                val options = ArrayList<AnnotationTagOption>(count)
                repeat(count) {
                    options.add(AnnotationTagOption.CREATOR.createFromParcel(parcel))
                }
                return AnnotationEditorConfig(
                    selectableTagOptions = options,
                    defaultTagOption = if (parcel.readInt() == 0) {
                        null
                    } else {
                        AnnotationTagOption.CREATOR.createFromParcel(parcel)
                    },
                )
            }

            override fun newArray(size: Int): Array<AnnotationEditorConfig?> = arrayOfNulls(size)
        }
    }
}
