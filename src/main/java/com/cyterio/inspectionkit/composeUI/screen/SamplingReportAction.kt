/*
 * Bundles a text label with a background color and a content color as one immutable value.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.graphics.Color

data class SamplingReportAction(
    val text: String,
    val background: Color,
    val contentColor: Color,
)
