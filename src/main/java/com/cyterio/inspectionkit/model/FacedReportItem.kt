/*
 * Immutable report entry pairing a name and severity level with media.
 */
package com.cyterio.inspectionkit.model

data class FacedReportItem(
    val name: String? = "",
    val severLevel: Int = 0,
    val medias: List<UIMedia> = emptyList(),
    val itemName: String? = null
)
