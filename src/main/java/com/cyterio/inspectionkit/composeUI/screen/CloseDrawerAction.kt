/*
 * Builds a no-argument callback that passes false for drawerOpen to setDrawerOpen.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
private fun CloseDrawerAction(drawerOpen: MutableState<Boolean>) =
    { setDrawerOpen(drawerOpen, false) }
