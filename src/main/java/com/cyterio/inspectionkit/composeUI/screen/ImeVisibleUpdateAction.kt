/*
 * Reads a view's root window insets and writes whether the IME is visible into a Compose state,
 * counting missing insets as hidden.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

private class ImeVisibleUpdateAction(
    private val view: android.view.View,
    private val imeVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val insets = ViewCompat.getRootWindowInsets(view)
        imeVisible.value = insets?.isVisible(WindowInsetsCompat.Type.ime()) == true
    }
}
