package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

/** Stores the window position (left, top) of the hold-to-talk button into [origin]. */
internal fun captureHoldOrigin(origin: FloatArray): (LayoutCoordinates) -> Unit = {
    val rect = it.boundsInWindow()
    origin[0] = rect.left
    origin[1] = rect.top
}
