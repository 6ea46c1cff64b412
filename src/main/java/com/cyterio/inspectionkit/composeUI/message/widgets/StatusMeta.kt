/*
 * Holds a status's display label together with its color.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.ui.graphics.Color

internal data class StatusMeta(val label: String, val color: Color)
