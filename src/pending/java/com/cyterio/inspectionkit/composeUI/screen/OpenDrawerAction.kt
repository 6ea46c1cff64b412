package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

/**
 * Returns a ready lambda so callers can pass it straight as a callback.
 */
@Suppress("FunctionName")
private fun OpenDrawerAction(drawerOpen: MutableState<Boolean>) =
    { setDrawerOpen(drawerOpen, true) }
