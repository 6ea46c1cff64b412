package com.cyterio.inspectionkit.apdm.ui.imports

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.domain.ApdmImportState
import com.cyterio.inspectionkit.apdm.domain.importStageLabel

/**
 * One customer-sheet import driven by [controller]: its stage, the column question, the summary,
 * and start / restart. [onImported] runs once the import is published.
 */
@Composable
fun ApdmImportCard(controller: ApdmImportController, onImported: () -> Unit) {
    val state = controller.state
    val imported by rememberUpdatedState(onImported)
    LaunchedEffect(state is ApdmImportState.Published) {
        if (state is ApdmImportState.Published) imported()
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, Color(0xFFE5E7EB), RoundedCornerShape(12.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(state?.fileName ?: "客户表格", fontSize = 14.sp, fontWeight = FontWeight.Medium, color = Color(0xFF111827))
        when (state) {
            null -> if (controller.failure == null) CircularProgressIndicator(strokeWidth = 2.dp)
            is ApdmImportState.Working -> Text(importStageLabel(state.stage) + "…", fontSize = 12.sp, color = Color(0xFF6B7280))
            is ApdmImportState.Question ->
                ImportQuestion(state.question, controller.pending == ApdmImportAction.Answer, AnswerSubmitHandler(controller))
            is ApdmImportState.Publishing -> Text("正在导入…", fontSize = 12.sp, color = Color(0xFF6B7280))
            is ApdmImportState.Published -> Text("已导入", fontSize = 12.sp, color = Color(0xFF16A34A))
            is ApdmImportState.Failed ->
                Text(if (state.restartable) "导入中途停止了，可以重新开始。" else "这份文件没能导入，请换一份文件再试。", fontSize = 12.sp, color = Color(0xFFDC2626))
            else -> Unit
        }
        state?.summaryOrNull?.let { summary ->
            Text("到店记录 ${summary.visits} · 车辆 ${summary.vehicles} · 未导入 ${summary.leftOut.rows}", fontSize = 12.sp, color = Color(0xFF374151))
        }
        controller.failure?.let { Text(it, fontSize = 12.sp, color = Color(0xFFDC2626)) }
        if (state is ApdmImportState.Ready || (state is ApdmImportState.Failed && state.restartable)) {
            Button(onClick = StartHandler(controller), enabled = controller.pending == null, modifier = Modifier.fillMaxWidth()) {
                Text(if (state is ApdmImportState.Ready) "开始导入" else "重新开始导入")
            }
        }
    }
}
