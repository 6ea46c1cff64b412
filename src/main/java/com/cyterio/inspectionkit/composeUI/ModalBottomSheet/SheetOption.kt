/*
 * Holds a sheet option's label, a text color with a fixed default, and its click action.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.ui.graphics.Color

internal data class SheetOption(
    val label: String,
    val color: Color = Color(0xFF333333),
    val onClick: () -> Unit
)
