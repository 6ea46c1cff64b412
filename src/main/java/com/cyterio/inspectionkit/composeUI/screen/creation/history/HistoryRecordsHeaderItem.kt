/*
 * Shows the service-records section header as a lazy list item, with the record count in
 * parentheses in the title, so three records show (3).
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.model.ServiceDetail

internal class HistoryRecordsHeaderItem(
    private val records: ArrayList<ServiceDetail>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        HistorySectionHeader(
            title = "服务记录 (${records.size})"
        )
    }
}
