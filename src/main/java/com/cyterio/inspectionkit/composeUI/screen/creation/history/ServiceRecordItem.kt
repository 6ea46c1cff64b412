/*
 * Shows one service-record row of a lazy list by index and passes taps on that row to onViewRecord
 * with its record.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.model.ServiceDetail

internal class ServiceRecordItem(
    private val items: List<ServiceDetail>,
    private val onViewRecord: (ServiceDetail) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val record = items[index]
        ServiceRecordRow(
            detail = record,
            alternating = index % 2 == 0,
            onClick = { onViewRecord(record) }
        )
    }
}
