/*
 * Packages the sharing form's dependencies and state holders into a no-argument callable that
 * forwards them all to submit with a trailing false. Because it passes the MutableState holders
 * themselves, submit reads their values when the action runs, not when it was built.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiDatasetAudience
import com.cyterio.inspectionkit.bi.domain.BiDatasetGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDatasetVisibility
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import kotlinx.coroutines.CoroutineScope

private class BiDatasetSharingSubmitAction(
    private val ready: SharingState.Ready,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val api: BiDashboardApi,
    private val dataset: BiUploadedDatasetView,
    private val onSaved: () -> Unit,
    private val onClose: () -> Unit,
    private val visibility: MutableState<BiDatasetVisibility>,
    private val grants: MutableState<List<BiDatasetGrantInput>>,
    private val audience: MutableState<BiDatasetAudience>,
) : () -> Unit {
    /**
     * The named arguments stay in declared parameter order, which is what lets the positional
     * false follow them; reordering any of them would stop the call from compiling.
     */
    override fun invoke() = submit(
        ready = ready,
        scope = scope,
        busy = busy,
        error = error,
        api = api,
        dataset = dataset,
        onSaved = onSaved,
        onClose = onClose,
        visibilityState = visibility,
        grantsState = grants,
        audienceState = audience,
        false,
    )
}
