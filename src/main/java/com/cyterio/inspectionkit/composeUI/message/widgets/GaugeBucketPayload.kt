/*
 * Describes one labelled bucket: a count and a hex color string, each defaulted.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

data class GaugeBucketPayload(
    val label: String = "",
    val count: Int = 0,
    val color: String = "#94A3B8"
)
