package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState

/** Starts picking the end time of the daily window. */
internal class PickToClick(private val picking: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        // "to" marks the window end as being picked; null means none.
        picking.value = "to"
    }
}
