/*
 * Removes one dashboard summary through the view model. On any failure other than cancellation, it
 * logs the error and asks the view model to refresh.
 */
package com.cyterio.inspectionkit.bi.ui.list

import android.util.Log
import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary
import java.util.concurrent.CancellationException

internal class DeleteDashboardAction(private val viewModel: BiDashboardListViewModel, private val item: BiDashboardSummary) {
    suspend operator fun invoke() {
        try {
            viewModel.remove(item)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of running the failure
            // path.
            throw e
        } catch (throwable: Throwable) {
            runCatching { Log.e("BiDashboard", "BI dashboard delete failed", throwable) }
            viewModel.refresh()
        }
    }
}
