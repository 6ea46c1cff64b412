package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.MaintenancePayload
import com.cyterio.inspectionkit.model.UnsolvedPayload
import com.cyterio.inspectionkit.model.ui.UIFaultItem

private val titleFontSize = 16.sp

@Composable
fun FaultView(
    modifier: Modifier = Modifier.padding(0.dp),
    fault: List<UIFaultItem>,
    onActionClick: (fault: UIFaultItem) -> Unit = {},
    onAddSolvedPayload: (UnsolvedPayload) -> Unit = {},
    onAddMaintenancePayload: (MaintenancePayload) -> Unit = {}
) {
    // Read the context here, during composition, because the report click lambda runs outside
    // composition and cannot read LocalContext itself.
    val mContext = LocalContext.current
    // The caller's modifier is applied first, then full width and the rounded white background.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, shape = RoundedCornerShape(10.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        FaultTitle(fault)
        // An empty list renders only the title row.
        fault.forEach {
            // The divider goes above each item, so it also separates the title from the first item
            // and none trails the last.
            HorizontalDivider(color = Colors.mainBg)
            FaultItem(
                fault = it,
                onAction = {
                    onActionClick(it)
                },
                onMakeReport = { type ->
                    toReport(mContext, it, type)
                },
                onAddSolvedPayload = onAddSolvedPayload,
                onAddMaintenancePayload = onAddMaintenancePayload)
        }
    }
}

@Composable
fun FaultTitle(fault: List<UIFaultItem>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "故障检修",
            style = TextStyle(fontSize = titleFontSize, fontWeight = FontWeight.Bold)
        )
        Text(
            "${fault.filter { it.finished() }.size}/${fault.size}已完成",
            style = TextStyle(color = Color.LightGray, fontSize = 10.sp)
        )
    }
}
