/*
 * Closes the audience list by passing false and the shared state to writeListOpen.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState

internal class AudienceBodyCloseList(private val listOpenDelegate: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        writeListOpen(listOpenDelegate, false)
    }
}
