/*
 * Switch callback that writes the new pin value into shared Compose state before passing it on to
 * onPinChange.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

private class PinToggleHandler(
    private val onPinChange: (Boolean) -> Unit,
    private val pinned: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        pinned.value = value
        onPinChange(value)
    }
}
