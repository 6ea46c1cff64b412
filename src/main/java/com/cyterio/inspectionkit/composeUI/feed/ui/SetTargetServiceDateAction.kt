/*
 * No-argument callback that sets the shared active date target to TargetServiceDate, replacing any
 * earlier target or null.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.runtime.MutableState

private class SetTargetServiceDateAction(
    private val activeDateTarget: MutableState<LeadCreateDateTarget?>,
) : () -> Unit {
    override fun invoke() {
        activeDateTarget.value = LeadCreateDateTarget.TargetServiceDate
    }
}
