/*
 * Holds a region's name and severity as plain strings, each defaulting to null.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

data class FacadeRegionPayload(
    val name: String? = null,
    val severity: String? = null,
)
