package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.MaintenancePayload
import com.cyterio.inspectionkit.model.UnsolvedPayload
import com.cyterio.inspectionkit.model.ui.UIFaultItem

// Fault item card: status, notes and related inspection and job entries.
@Composable
fun FaultItem(
    fault: UIFaultItem, onActionClick: () -> Unit = {}, onReportViewClick: (String) -> Unit,
    onAddSolvedPayload: (UnsolvedPayload) -> Unit, onAddMaintenancePayload: (MaintenancePayload) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.icon_gantanhao3),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = Colors.LiteException
        )
        // Weight lets this column take the remaining width, so the icon and trailing chooser keep
        // their size.
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            Row(
                modifier = Modifier.padding(bottom = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(fault.name, style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold))
                StateView(fault.statusColor(), fault.statusLabel, fault.statusIcon())
            }
            // Type 1 shows the maintenance plan, plus the unsolved-reason input only while
            // unsolved; other types show the assigned technician instead, and nothing if none is
            // assigned.
            if (fault.uiType == 1) {
                MaintenancePlanView(fault.maintenancePayload, onAddMaintenancePayload = onAddMaintenancePayload)
                if (!fault.solved) UnsolvedPayloadView(fault.unsolvedPayload, onAddSolvedPayload)
            } else {
                fault.assignTo?.let {
                    FaultCommText("检修技师：${it}")
                }
            }
            // Null and blank notes are both skipped.
            fault.note?.takeUnless { it.isBlank() }?.let {
                FaultCommText("检修备注：${it}")
            }
            // Both sections render when either list has entries; the placeholder appears only when
            // both are empty.
            if (fault.relatedInspections.isEmpty() && fault.relatedJobs.isEmpty()) {
                FaultCommText("尚未进行相关故障检测", color = Colors.LiteException)
            } else {
                // The string tells the report handler which report kind to open.
                FaultItemInspection(fault) { onReportViewClick("inspection") }
                FaultItemJob(fault) { onReportViewClick("construction") }
            }
            // Non-type-1 faults always get the unsolved payload view with its selector, placed
            // after the related entries, whatever the solved state.
            if (fault.uiType != 1)
                UnsolvedPayloadView(fault.unsolvedPayload, onAddSolvedPayload, showSelector = true)
        }
        // Only type 1 gets the trailing solved/unsolved chooser, fixed to these two options.
        if (fault.uiType == 1) {
            UnsolvedReasonView(
                fault.unsolvedPayload, fault.solved,
                onAddSolvedPayload, onActionClick,
                options = listOf("✓已解决", "未解决")
            )
        }
    }
}
