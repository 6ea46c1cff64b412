/*
 * Names one dialog choice and its color, blue unless given.
 */
package com.cyterio.inspectionkit.composeUI.comm

import androidx.compose.ui.graphics.Color

data class DialogOption(val name: String, val color: Color = Colors.colorBlue)
