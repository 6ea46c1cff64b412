/*
 * Holds one caller's status bar choice in snapshot state, so anything reading MainStatusBarState
 * recomposes when either field changes.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

class MainStatusBarRequest(
    color: Color,
    darkIcons: Boolean
) {
    var color: Color by mutableStateOf(color)
    var darkIcons: Boolean by mutableStateOf(darkIcons)
}
