/*
 * Shows one spreadsheet import held by an ApdmImportController in a tall bottom panel and lets the
 * user start, restart or delete it. ImportDetailPanel reads controller.state and gets a badge and
 * a status line from the two mapping functions at the end. It then shows stage progress, a column
 * question, a summary and any failure in a scrolling body. The footer picks the actions to offer
 * from the state, and it keeps a two-step delete confirmation whose flag lives in the panel.
 * controller.pending sets which buttons are disabled or show a spinner, so a delete cannot begin
 * while a start is pending, and a start cannot begin while a delete is pending.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.importdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.apdm.domain.ApdmImportStage
import com.cyterio.inspectionkit.apdm.domain.ApdmImportState
import com.cyterio.inspectionkit.apdm.domain.importStageLabel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.imports.ApdmImportAction
import com.cyterio.inspectionkit.apdm.ui.imports.ApdmImportController
import com.cyterio.inspectionkit.apdm.ui.imports.ImportQuestion
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCardBadge
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.SecondaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/**
 * Working stages in display order. ImportStages uses the current stage's index in this list to
 * mark every earlier stage done and every later one pending.
 */
private val Stages = listOf(ApdmImportStage.Reading, ApdmImportStage.Recognizing, ApdmImportStage.Organizing)

@Composable
fun ImportDetailPanel(visible: Boolean, controller: ApdmImportController, onClose: () -> Unit) {
    // With no import state nothing is drawn, even when visible is true. Each branch below can
    // smart-cast state because it is a local val.
    val state = controller.state ?: return
    // Remembered before the visibility check, so the delete-confirmation flag stays in composition
    // while the panel is hidden.
    var confirming by remember { mutableStateOf(false) }
    if (!visible) return

    // Wraps onClose so every way out also clears the confirmation, and a reopened panel starts
    // with the plain footer. The same lambda serves the panel's dismiss, the header close button
    // and the delete path, and keying remember on onClose rebuilds it only when the caller passes
    // a new callback.
    val close = remember(onClose) { { confirming = false; onClose() } }
    // For example, a Failed state gives the "未完成" badge in the destructive color.
    val (badge, badgeColor) = importPanelBadge(state)
    ApdmBottomPanel(onClose = close, height = ApdmPanelHeight.Tall) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("客户表格", color = PrilevioAiColors.foreground, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    ChatCardBadge(badge, badgeColor)
                }
                Text(
                    text = state.fileName,
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Row(
                    modifier = Modifier.padding(top = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The spinner sits beside the status line only while publishing. Progress
                    // during Working is shown by ImportStages in the body instead.
                    if (state is ApdmImportState.Publishing) {
                        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = PrilevioAiColors.primary, strokeWidth = 2.dp)
                    }
                    // The status text takes the remaining row width and turns destructive only for
                    // Failed.
                    Text(
                        text = importPanelStatusLine(state),
                        modifier = Modifier.weight(1f),
                        color = if (state is ApdmImportState.Failed) PrilevioAiColors.destructive else PrilevioAiColors.foreground,
                        fontSize = 13.sp,
                    )
                }
            }
            Box(
                modifier = Modifier.size(32.dp).clip(CircleShape).background(PrilevioAiColors.muted).apdmPressable(close, label = "关闭"),
                contentAlignment = Alignment.Center,
            ) {
                Icon(PrilevioAiIcons.x, contentDescription = null, modifier = Modifier.size(16.dp), tint = PrilevioAiColors.mutedForeground)
            }
        }
        HorizontalDivider(thickness = 1.dp, color = PrilevioAiColors.border)

        // weight(1f) gives the body whatever height the header and footer leave, so the footer
        // stays pinned at the bottom while this part scrolls.
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            if (state is ApdmImportState.Working) {
                ImportStages(state.stage)
            }
            if (state is ApdmImportState.Question) {
                // key(state.id) drops the question's remembered composition when a question with a
                // different id arrives. The second argument is true only while an answer action is
                // pending.
                key(state.id) { ImportQuestion(state.question, controller.pending == ApdmImportAction.Answer, ImportDetailPanelSubmitAnswers(controller)) }
            }
            // The summary card appears for any state whose summaryOrNull is non-null, independent
            // of the branches above.
            state.summaryOrNull?.let { ImportDetailSummary(it) }
            // The controller's failure message is shown as a notice in addition to whatever the
            // state renders.
            controller.failure?.let { CardNotice(it, true) }
        }

        // onConfirming writes straight into the panel's confirming flag, so the footer holds no
        // state of its own.
        ImportDetailFooter(
            state = state,
            action = controller.pending,
            confirming = confirming,
            onConfirming = { confirming = it },
            onStart = ImportDetailPanelStart(controller),
            onDelete = ImportDetailPanelRemove(controller, close),
        )
    }
}

@Composable
private fun ImportStages(stage: ApdmImportStage) {
    val stages = Stages
    // indexOf gives -1 for a stage not in Stages, and then no row is done or active. For
    // Recognizing, active is 1: Reading gets a check, Recognizing gets a spinner and medium
    // weight, and Organizing stays muted.
    val active = stages.indexOf(stage)
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        stages.forEachIndexed { index, candidate ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier.size(22.dp).clip(CircleShape)
                        .background(if (index < active) PrilevioAiColors.primary else PrilevioAiColors.muted),
                    contentAlignment = Alignment.Center,
                ) {
                    // A later stage matches no branch and shows an empty muted circle.
                    when {
                        index < active -> Icon(PrilevioAiIcons.check, contentDescription = null, modifier = Modifier.size(12.dp), tint = PrilevioAiColors.primaryForeground)
                        index == active -> CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = PrilevioAiColors.primary)
                    }
                }
                Text(
                    text = importStageLabel(candidate),
                    color = if (index > active) PrilevioAiColors.mutedForeground else PrilevioAiColors.foreground,
                    fontSize = 14.sp,
                    fontWeight = if (index == active) FontWeight.Medium else null,
                )
            }
        }
    }
}

@Composable
private fun ImportDetailFooter(
    state: ApdmImportState,
    action: ApdmImportAction?,
    confirming: Boolean,
    onConfirming: (Boolean) -> Unit,
    onStart: () -> Unit,
    onDelete: () -> Unit,
) {
    // Start is offered for Ready, or for Failed only when restartable.
    val canStart = state is ApdmImportState.Ready || (state is ApdmImportState.Failed && state.restartable)
    // Delete is offered for Question, Ready, Published and Failed states.
    val canDelete = state !is ApdmImportState.Publishing && state !is ApdmImportState.Deleted && state !is ApdmImportState.Working
    // Working, Publishing and Deleted offer nothing, so not even the divider is drawn. A
    // non-restartable Failed shows only the delete link.
    if (!canStart && !canDelete) return
    HorizontalDivider(thickness = 1.dp, color = PrilevioAiColors.border)
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // While confirming, the confirmation replaces the start button and delete link until the
        // user cancels or deletes.
        if (confirming) {
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text("删除这次导入？", color = PrilevioAiColors.foreground, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                // After a Published import the warning says the visit records and maintenance due
                // dates it brought in will be withdrawn. Otherwise it says the file will not be
                // imported.
                Text(
                    if (state is ApdmImportState.Published) "这份文件导入的来店记录和保养到期都会撤回。" else "这份文件不会再导入。",
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = 12.sp,
                )
            }
            // While a delete is pending, cancel is disabled and the delete box shows a spinner and
            // ignores taps.
            val deleting = action == ApdmImportAction.Delete
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                SecondaryButton(
                    title = "取消",
                    onClick = { onConfirming(false) },
                    modifier = Modifier.weight(1f),
                    disabled = deleting,
                )
                // A hand-built destructive button, so the spinner can replace the label inside a
                // fixed 40dp height.
                Box(
                    modifier = Modifier.weight(1f).height(40.dp).clip(RoundedCornerShape(11.dp))
                        .background(PrilevioAiColors.destructive).apdmPressable(onDelete, pressedAlpha = 0.8f, enabled = !deleting, label = "删除"),
                    contentAlignment = Alignment.Center,
                ) {
                    if (deleting) CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = PrilevioAiColors.primaryForeground)
                    else Text("删除", color = PrilevioAiColors.primaryForeground, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                }
            }
        } else {
            if (canStart) {
                // Ready gets the "开始导入" title and restartable Failed gets "重新开始导入". The button
                // spins while a start is pending and is disabled while a delete is pending.
                PrimaryButton(
                    title = if (state is ApdmImportState.Ready) "开始导入" else "重新开始导入",
                    onClick = onStart,
                    loading = action == ApdmImportAction.Start,
                    disabled = action == ApdmImportAction.Delete,
                )
            }
            // This link only opens the confirmation. The actual delete needs the second tap, and
            // the link is disabled while a start is pending.
            if (canDelete) {
                Text(
                    text = "删除这次导入",
                    modifier = Modifier.align(Alignment.CenterHorizontally).apdmPressable(
                        { onConfirming(true) },
                        label = "删除这次导入",
                        enabled = action != ApdmImportAction.Start,
                    ).padding(vertical = 4.dp),
                    color = PrilevioAiColors.destructive,
                    fontSize = 13.sp,
                )
            }
        }
    }
}

/**
 * The when covers every state without an else, so a new state forces a branch here and in
 * importPanelBadge. Failed splits on restartable in the same way the footer decides whether to
 * offer a restart.
 */
fun importPanelStatusLine(state: ApdmImportState): String = when (state) {
    is ApdmImportState.Working -> "正在整理这份文件，通常不到一分钟，可以先去做别的事。"
    is ApdmImportState.Question -> "没能自动找到下面的内容，请指出它在哪一列。"
    is ApdmImportState.Ready -> "已整理好，确认无误后开始导入。"
    is ApdmImportState.Publishing -> "正在导入，完成前客户会陆续出现在营销名单里。"
    is ApdmImportState.Published -> "已导入，这些客户已经在营销名单里了。"
    is ApdmImportState.Failed -> if (state.restartable) "导入中途停止了，可以重新开始。" else "这份文件没能导入，请删除后换一份文件再试。"
    is ApdmImportState.Deleted -> "这次导入已删除。"
}

/**
 * Working and Publishing share the primary color, Ready and Published share green, and Deleted
 * uses the muted foreground color.
 */
fun importPanelBadge(state: ApdmImportState): Pair<String, Color> = when (state) {
    is ApdmImportState.Working -> "读取中" to PrilevioAiColors.primary
    is ApdmImportState.Question -> "待确认" to PrilevioAiColors.amber
    is ApdmImportState.Ready -> "已整理好" to PrilevioAiColors.green
    is ApdmImportState.Publishing -> "导入中" to PrilevioAiColors.primary
    is ApdmImportState.Published -> "已导入" to PrilevioAiColors.green
    is ApdmImportState.Failed -> "未完成" to PrilevioAiColors.destructive
    is ApdmImportState.Deleted -> "已删除" to PrilevioAiColors.mutedForeground
}
