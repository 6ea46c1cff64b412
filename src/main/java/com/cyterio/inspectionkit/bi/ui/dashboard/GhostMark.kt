/*
 * File-private value pairing a text label with its colour, compared by content.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.ui.graphics.Color

private data class GhostMark(val label: String, val color: Color)
