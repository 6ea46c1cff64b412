/*
 * Opens the audience list by passing true and the shared state to writeListOpen.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState

internal class AudienceBodyOpenList(private val listOpenDelegate: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        writeListOpen(listOpenDelegate, true)
    }
}
