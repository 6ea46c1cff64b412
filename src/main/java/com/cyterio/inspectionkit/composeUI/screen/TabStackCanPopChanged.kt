/*
 * Builds a Boolean listener that forwards each reported value, with the shared state, to
 * setTabStackCanPop.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
private fun TabStackCanPopChanged(tabStackCanPop: MutableState<Boolean>) =
    { value: Boolean -> setTabStackCanPop(tabStackCanPop, value) }
