/*
 * Describes one inspection item as a mutable record. Kotlinx parcelize generates its Parcelable
 * implementation from the constructor properties, so it can be written to a Parcel.
 */
package com.cyterio.inspectionkit.model.request

import android.os.Parcelable
import com.cyterio.inspectionkit.model.UIMedia
import kotlinx.parcelize.Parcelize

@Parcelize
data class Item(
    var abnormalLevel: Int = 0,
    var isCustom: Boolean = false,
    var itemId: Int = 0,
    var medias: MutableList<UIMedia> = mutableListOf(),
    var name: String? = null,
    var result: OptionResult? = null,
    var severityLevel: Int = 0,
    var maintenanceAdvice: String? = null,
    var optionLabel: String? = null
) : Parcelable
