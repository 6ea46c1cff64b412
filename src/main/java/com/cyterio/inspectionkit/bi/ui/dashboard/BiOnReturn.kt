package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.cyterio.inspectionkit.bi.ui.BiVisits

/**
 * Runs [onReturn] each time the page resumes after its first visit ([BiVisits.resumed]), so a page
 * reloads when the user comes back to it but not on its first opening.
 */
@Composable
internal fun BiOnReturn(visits: BiVisits, onReturn: () -> Unit) {
    val owner = LocalLifecycleOwner.current
    val action = rememberUpdatedState(onReturn)
    DisposableEffect(owner, visits) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && visits.resumed()) action.value()
        }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
