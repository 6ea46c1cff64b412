/*
 * Shows the vehicle history header as a lazy list item, using the order's vehicle info and
 * observer flag and the number of service records.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.model.OrderRecord
import com.cyterio.inspectionkit.model.ServiceDetail

internal class HistoryHeaderItem(
    private val record: OrderRecord,
    private val records: ArrayList<ServiceDetail>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        VehicleHistoryHeader(
            info = record.vehicleInfo,
            serviceRecordCount = records.size,
            followed = record.hasObservers
        )
    }
}
