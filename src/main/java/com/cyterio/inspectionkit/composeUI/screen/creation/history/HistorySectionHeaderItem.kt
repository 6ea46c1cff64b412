/*
 * Shows the pending-issues section header as a lazy list item, with the issue count in the title.
 * Its action opens the latest service record through onViewReport.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.model.PendingIssue
import com.cyterio.inspectionkit.model.ServiceDetail

/**
 * When latestRecord is null, onAction is null too, so the header's action has no click handler.
 */
internal class HistorySectionHeaderItem(
    private val pendingIssues: List<PendingIssue>,
    private val latestRecord: ServiceDetail?,
    private val onViewReport: (ServiceDetail) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        HistorySectionHeader(
            title = "遗留商机 (${pendingIssues.size})",
            action = "查看报告 →",
            // The action is only clickable when there is a record to open.
            onAction = latestRecord?.let { record -> { onViewReport(record) } }
        )
    }
}
