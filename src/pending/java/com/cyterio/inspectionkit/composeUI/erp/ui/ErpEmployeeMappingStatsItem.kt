/*
 * Shows a row of three equal-width summary cards for the employee mapping: the provider name,
 * bound members over total members, and the pending count. The colours of the last two depend on
 * whether anything is pending.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.composeUI.erp.viewmodel.EmployeeMappingState

internal class ErpEmployeeMappingStatsItem(
    private val state: EmployeeMappingState,
    private val boundCount: Int,
    private val pendingCount: Int,
) {
    @Composable
    fun LazyItemScope.Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            MappingStatsCard(
                label = "当前集成",
                value = state.providerName,
                color = Color(0xFF101828),
                modifier = Modifier.weight(1f),
            )
            MappingStatsCard(
                label = "映射进度",
                value = "$boundCount/${state.members.size}",
                color = if (pendingCount == 0) ErpSuccess else ErpWarn,
                modifier = Modifier.weight(1f),
            )
            // Only pendingCount chooses both colours, so zero pending shows progress and this card
            // in ErpSuccess whatever boundCount is.
            MappingStatsCard(
                label = "待处理",
                value = "$pendingCount",
                color = if (pendingCount == 0) ErpSuccess else ErpDanger,
                modifier = Modifier.weight(1f),
            )
        }
    }
}
