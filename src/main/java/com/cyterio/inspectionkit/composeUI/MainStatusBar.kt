/*
 * Lets a composable ask for a status bar color and icon style while it stays composed. It
 * registers a request with the MainStatusBarState from LocalMainStatusBar and removes it on
 * disposal.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

val LocalMainStatusBar = staticCompositionLocalOf<MainStatusBarState?> { null }

// Returns false when no MainStatusBarState is provided in the composition.
@Composable
fun RequestMainStatusBar(
    color: Color,
    darkIcons: Boolean
): Boolean {
    val state = LocalMainStatusBar.current ?: return false
    // Keyed only on state, so the same request object survives argument changes; the SideEffect
    // below keeps its fields current.
    val request = remember(state) {
        MainStatusBarRequest(
            color = color,
            darkIcons = darkIcons
        )
    }

    DisposableEffect(state, request) {
        state.add(request)
        onDispose {
            state.remove(request)
        }
    }

    SideEffect {
        request.color = color
        request.darkIcons = darkIcons
    }

    return true
}
