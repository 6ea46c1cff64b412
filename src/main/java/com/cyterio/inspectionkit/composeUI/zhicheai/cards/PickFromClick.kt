package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState

/** Starts picking the start time of the daily window. */
internal class PickFromClick(private val picking: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        // "from" marks the window start as being picked; null means none.
        picking.value = "from"
    }
}
