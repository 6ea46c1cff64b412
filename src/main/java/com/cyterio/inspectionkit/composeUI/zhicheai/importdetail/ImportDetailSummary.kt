/*
 * Renders an import's summary as muted lines of text, with a tappable count of skipped rows that
 * expands into a per-reason breakdown. The breakdown's open or closed state is held locally and
 * seeded from the summary. In the contact-list case, a single note replaces the vehicle, due and
 * routine lines, while the skipped-row section still shows.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.importdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.domain.ApdmImportSummary
import com.cyterio.inspectionkit.apdm.domain.ContactListNote
import com.cyterio.inspectionkit.apdm.domain.formatImportPercent
import com.cyterio.inspectionkit.apdm.domain.routineCategoryLabel
import com.cyterio.inspectionkit.apdm.domain.skipReasonLabel
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.imports.ImportMonthFormatter
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/**
 * What the import found: visits and vehicles over the date range, due maintenance, routine items,
 * the busiest months, and the rows left out (their breakdown opens on tap, open at first when the
 * import asks for attention).
 */
@Composable
fun ImportDetailSummary(summary: ApdmImportSummary) {
    // Keyed on summary, so a new summary discards any earlier toggle and starts again from its
    // detailsOpen flag. Because this is plain remember, the choice is not kept across activity
    // recreation.
    val expanded = remember(summary) { mutableStateOf(summary.detailsOpen) }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (summary.contactList) {
            SummaryLine(ContactListNote)
        } else {
            SummaryLine("${summary.vehicles} 辆车，${summary.visits} 次到店" + (summary.dateRange?.let { "（${it.from} 至 ${it.through}）" } ?: ""), bold = true)
            SummaryLine("保养到期 ${summary.dues.vehicles} 辆：已过期 ${summary.dues.overdue}，30 天内 ${summary.dues.within30Days}")
            if (summary.routine.isNotEmpty()) {
                SummaryLine("常做项目：" + summary.routine.joinToString("、") { "${routineCategoryLabel(it.category)} ${it.documents}" })
            }
            if (summary.busiestMonths.isNotEmpty()) {
                SummaryLine("最忙的月份：" + summary.busiestMonths.joinToString("，") { ImportMonthFormatter(it) })
            }
        }
        val left = summary.leftOut
        // With zero skipped rows, neither the count nor its toggle is drawn, whatever expanded
        // holds.
        if (left.rows > 0) {
            // The arrow after the count follows expanded: up while the breakdown is shown, down
            // while it is hidden.
            Text(
                "未导入 ${left.rows} 行（${formatImportPercent(left.rows, left.totalRows)}）" + if (expanded.value) " ▲" else " ▼",
                modifier = Modifier.apdmPressable(ImportDetailSummaryToggleLambda(expanded), label = "未导入明细"),
                color = PrilevioAiColors.foreground,
                fontSize = 13.sp,
            )
            if (expanded.value) {
                // Draws one line per reason, in the order byReason gives. Each of the three counts
                // below is left out when it is zero.
                left.byReason.forEach { SummaryLine("${skipReasonLabel(it.reason)} ${it.rows} 行") }
                if (left.washOnly > 0) SummaryLine("只有洗车 ${left.washOnly}")
                if (left.notCompleted > 0) SummaryLine("未完工 ${left.notCompleted}")
                if (left.unclassifiedDocuments > 0) {
                    SummaryLine("含未识别项目的单据 ${left.unclassifiedDocuments}：" + left.topUnknownItems.joinToString("、") { "${it.text} ${it.count}" })
                }
            }
        }
    }
}

/**
 * Shared line style. bold switches to Medium weight, and null leaves the Text's default weight.
 */
@Composable
private fun SummaryLine(text: String, bold: Boolean = false) {
    Text(text, color = PrilevioAiColors.mutedForeground, fontSize = 13.sp, fontWeight = if (bold) FontWeight.Medium else null)
}
