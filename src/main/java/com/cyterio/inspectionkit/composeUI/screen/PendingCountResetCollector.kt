/*
 * Collects near-bottom flags and zeroes the pending new-message counter each time a true value
 * arrives; false values leave the count as it is.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

private fun PendingCountResetCollector(
    pendingNewMessageCount: MutableState<Int>
): FlowCollector<Boolean> = FlowCollector { nearBottom ->
    if (nearBottom) {
        pendingNewMessageCount.value = 0
    }
}
