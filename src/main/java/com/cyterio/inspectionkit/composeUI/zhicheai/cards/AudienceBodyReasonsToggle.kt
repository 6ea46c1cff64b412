/*
 * Flips the reasons-open flag by reading it through readReasonsOpen, negating it and writing it
 * back, so true becomes false and false becomes true.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState

internal class AudienceBodyReasonsToggle(private val reasonsDelegate: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        val v = !readReasonsOpen(reasonsDelegate)
        writeReasonsOpen(reasonsDelegate, v)
    }
}
