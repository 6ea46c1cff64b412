/*
 * Marks the composed campaign as tapped by passing the key "composed" to writeTapped.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState

internal class ChoiceBodyComposed(private val tappedDelegate: MutableState<String>) : () -> Unit {
    override fun invoke() {
        writeTapped(tappedDelegate, "composed")
    }
}
