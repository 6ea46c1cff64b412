/*
 * Packs everything one save of the sharing dialog needs into a no-argument callback, so the UI can
 * hold a plain lambda. The packed values are the Ready snapshot, the visibility, grants and
 * audience states, the busy and error flags, the API, the dataset, and the saved and close
 * callbacks. Each call forwards them unchanged to submitSharing. The state holders are passed
 * rather than their values, so edits made after construction still reach the submit.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiDatasetAudience
import com.cyterio.inspectionkit.bi.domain.BiDatasetGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDatasetVisibility
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import kotlinx.coroutines.CoroutineScope

/** 提交可见性、授权与对象设置。 */
internal class SubmitAction(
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
    private val audience: MutableState<BiDatasetAudience?>,
) : () -> Unit {
    override fun invoke() {
        // Every invocation passes withOpenedBaseline as true, whatever the current edits are.
        submitSharing(
            ready = ready,
            scope = scope,
            busy = busy,
            error = error,
            api = api,
            dataset = dataset,
            onSaved = onSaved,
            onClose = onClose,
            visibility = visibility,
            grants = grants,
            audience = audience,
            withOpenedBaseline = true,
        )
    }
}
