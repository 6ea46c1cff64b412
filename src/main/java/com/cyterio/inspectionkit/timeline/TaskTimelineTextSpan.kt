/*
 * One run of timeline text; colour defaults to TimelineColors.Text and weight to null.
 */
package com.cyterio.inspectionkit.timeline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

data class TaskTimelineTextSpan(
    val text: String,
    val color: Color = TimelineColors.Text,
    val weight: FontWeight? = null,
)
