/*
 * Wraps a FocusManager as a no-argument callback that forcibly clears the current focus whenever
 * it is invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.focus.FocusManager

internal class ClearFocusAction(
    private val focusManager: FocusManager
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus(force = true)
    }
}
