/*
 * Moves any pending main destination into the selected state, then clears it.
 */
package com.cyterio.inspectionkit.activity

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.composeUI.screen.MainDestination

internal fun MainActivity.applyPendingMainDestination(selectedDestination: MutableState<MainDestination>) {
    pendingMainDestinationState.value?.let { destination ->
        selectedDestination.value = destination
        // Clearing makes each pending destination apply only once.
        pendingMainDestinationState.value = null
    }
}
