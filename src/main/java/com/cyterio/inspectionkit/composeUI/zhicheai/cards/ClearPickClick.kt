package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState

/** Closes the time picker without changing the window. */
internal class ClearPickClick(private val picking: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        // Null means no end of the window is being picked.
        picking.value = null
    }
}
