/*
 * Handles a click on an export row. It marks the row as downloading and launches
 * exportDownloadAndShare in the given scope. That call clears the flag when it finishes.
 */
package com.cyterio.inspectionkit.bi.ui.export

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiDashboardExportView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ExportRowClick(
    private val scope: CoroutineScope,
    private val downloading: MutableState<Boolean>,
    private val viewModel: BiExportsViewModel,
    private val item: BiDashboardExportView,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        // Set before the launch so the progress state shows right away, without waiting for the
        // coroutine to start.
        downloading.value = true
        scope.launch {
            exportDownloadAndShare(
                viewModel,
                item,
                context,
                downloading,
            )
        }
    }
}
