/*
 * Holds an option's display name and its text color, which defaults to Colors.colorBlue.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.ui.graphics.Color
import com.cyterio.inspectionkit.composeUI.comm.Colors

data class ModalOption(
    val name: String,
    val textColor: Color = Colors.colorBlue
)
