package com.cyterio.inspectionkit.apdm.ui.dashboard

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Describes one to-do row by its icon, colour and text. The note, count and press handler are
 * optional and default to null. As a plain class, two rows are equal only if they are the same
 * instance.
 */
internal class TodoRow(
    val icon: ImageVector,
    val color: Color,
    val text: String,
    val note: String? = null,
    val count: Int? = null,
    val onPress: (() -> Unit)? = null,
)
