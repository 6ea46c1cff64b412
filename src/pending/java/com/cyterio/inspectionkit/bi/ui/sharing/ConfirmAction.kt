/*
 * Wraps confirm as a no-argument function value that forwards the saved grants, scope, busy and
 * error states, source, visibility, callbacks and draft states.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDashboardVisibility

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

private class ConfirmAction(
    private val savedGrants: List<BiDashboardGrantInput>,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val source: BiSharingSource,
    private val visibility: BiDashboardVisibility,
    private val onClose: () -> Unit,
    private val onSaved: () -> Unit,
    private val draftVisibility: MutableState<BiDashboardVisibility>,
    private val grants: MutableState<List<BiDashboardGrantInput>>
) : () -> Unit {
    override fun invoke() {
        // The MutableState holders themselves are forwarded, so confirm reads and writes their
        // current values, not copies taken at construction.
        confirm(
            savedGrants,
            scope,
            busy,
            error,
            source,
            visibility,
            onClose,
            onSaved,
            draftVisibility,
            grants,
        )
    }
}
