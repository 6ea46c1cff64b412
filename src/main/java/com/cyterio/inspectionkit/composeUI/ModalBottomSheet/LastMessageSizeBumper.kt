/*
 * Increments the shared size-version counter, so each call gives composables that read that state
 * a new value.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableIntState

internal class LastMessageSizeBumper(
    private val lastMessageSizeVersion: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        lastMessageSizeVersion.intValue += 1
    }
}
