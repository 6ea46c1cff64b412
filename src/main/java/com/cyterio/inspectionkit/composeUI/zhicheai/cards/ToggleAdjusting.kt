/*
 * Flips the shared adjusting flag, so two calls restore its original value.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState

private class ToggleAdjusting(private val adjusting: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { adjusting.value = !adjusting.value }
}
