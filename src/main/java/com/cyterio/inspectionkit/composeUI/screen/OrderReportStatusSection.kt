/*
 * Builds a list of report rows from a ServiceDetail and draws them as clickable rows.
 * toReportStatusItems decides which report types appear and in what order, and fills in share and
 * view flags from the detail's summaries. For the sampling row it also picks an action pill from
 * the row's status. OrderReportStatusSection draws one row per item, and each row passes the
 * item's type string back to the caller when clicked.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.model.ServiceDetail

@Composable
fun OrderReportStatusSection(
    items: List<ReportStatusUiItem>,
    onReportClick: (String) -> Unit,
) {
    // A divider is drawn only before rows after the first, so three items get two dividers and an
    // empty list draws nothing.
    items.forEachIndexed { index, item ->
        if (index > 0) HorizontalDivider(color = Color(0xffefefef))
        // The callback gets the item's type key, such as "inspection", rather than its index, so
        // callers can tell rows apart whichever subset is shown.
        OrderReportStatusRow(item = item, onClick = { onReportClick(item.type) })
    }
}

@Composable
private fun OrderReportStatusRow(item: ReportStatusUiItem, onClick: () -> Unit) {
    // The whole row is the click target, and the padding sits inside the clickable area, so the
    // ripple covers it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The title takes all spare width through weight(1f), which pushes the pills, labels and
        // arrow to the right edge.
        Text(item.title, modifier = Modifier.weight(1f), color = Color(0xff333333), fontSize = 14.sp, fontWeight = FontWeight.Normal)
        // A row with a sampling action shows only that pill. Rows without one, which includes
        // sampling rows whose status maps to null, fall back to the viewed/unviewed label.
        item.samplingAction?.let { ReportActionPill(it) } ?: ReportViewPill(item.viewed, item.isFinished)
        if (item.shared) ReportInfoLabel("已分享", Icons.Default.Share, Color(0xff2bb72b))
        Icon(
            Icons.Default.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color(0xffb8b8b8),
        )
    }
}

@Composable
private fun ReportViewPill(viewed: Boolean, finished: Boolean) {
    // Rows that are not finished show no view label at all, so only the shared label (if any) and
    // the arrow follow the title.
    if (!finished) return
    if (viewed) {
        ReportInfoLabel("客户已查看", Icons.Default.CheckCircle, Color(0xff2bb72b))
    } else {
        ReportInfoLabel("客户未查看", null, Color(0xff999999))
    }
}

@Composable
private fun ReportActionPill(action: SamplingReportAction) {
    androidx.compose.material3.Text(
        action.text,
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(action.background)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = action.contentColor,
        fontSize = 10.sp,
    )
}

@Composable
private fun ReportInfoLabel(text: String, icon: ImageVector?, color: Color) {
    // The icon is optional. When icon is null, only the text is drawn, tinted with the same color.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(3.dp)) {
        icon?.let { Icon(it, contentDescription = null, modifier = Modifier.size(14.dp), tint = color) }
        Text(text, color = color, fontSize = 12.sp)
    }
}

fun ServiceDetail.toReportStatusItems(
    samplingEnabled: Boolean,
    samplingStatusOverride: Int? = null,
): List<ReportStatusUiItem> {
    val finished = reportViewSummary
    val shared = reportShareSummary
    // Rows are added in a fixed order, and each of the first four report types appears only when
    // its own status equals 2.
    return buildList {
        if (preInspectionStatus == 2) add(ReportStatusUiItem("preInspection", "接车预检", preInspectionStatus, shared?.preInspection == true, finished?.preInspection == true))
        if (inspectionStatus == 2) add(ReportStatusUiItem("inspection", "常规检查", inspectionStatus, shared?.inspection == true, finished?.inspection == true))
        if (constructionStatus == 2) add(ReportStatusUiItem("construction", "施工反馈", constructionStatus, shared?.construction == true, finished?.construction == true))
        if (deliveryCheckStatus == 2) add(ReportStatusUiItem("deliveryCheck", "竣工检验", deliveryCheckStatus, shared?.deliveryCheck == true, finished?.deliveryCheck == true))
        // The sampling row needs both the caller's flag and the feature gate. Once both are true,
        // it is added whatever its status is.
        if (samplingEnabled && EulerFeatureGates.samplingCheckEnabled()) {
            // The override wins when it is given. For example, an override of 1 with a stored
            // status of 0 uses 1 and gets the in-progress pill.
            val samplingStatus = samplingStatusOverride ?: samplingCheckStatus
            add(
                ReportStatusUiItem(
                    "samplingCheck",
                    "完工抽检",
                    samplingStatus,
                    shared?.samplingCheck == true,
                    finished?.samplingCheck == true,
                    samplingStatus.toSamplingAction(),
                )
            )
        }
    }
}

/**
 * Only statuses 0, 1 and 7 produce a pill. Any other value yields null, and that row shows the
 * view label instead.
 */
private fun Int.toSamplingAction(): SamplingReportAction? = when (this) {
    0 -> SamplingReportAction("未抽检，点击开始抽检", Color(0xffe1e1e1), Color(0xffff7404))
    1 -> SamplingReportAction("抽检中", Color(0xff0077ff), Color.White)
    7 -> SamplingReportAction("不合格", Color(0xffffe8e8), Color(0xffff3b30))
    else -> null
}
