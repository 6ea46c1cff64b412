/*
 * Holds an optional title and a list of regions, defaulting to null and empty.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

data class FacadePayload(
    val title: String? = null,
    val regions: List<FacadeRegionPayload> = emptyList(),
)
