/*
 * Pairs a task status label with its display color.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.ui.graphics.Color

internal data class TaskStatusUi(val label: String, val color: Color)
