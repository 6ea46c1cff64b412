/*
 * A suspending step that just calls the view model's resetNarrow.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

/** 重置范围。 */
internal class ResetNarrowBlock(private val viewModel: BiDashboardViewModel) {
    suspend operator fun invoke() {
        viewModel.resetNarrow()
    }
}
