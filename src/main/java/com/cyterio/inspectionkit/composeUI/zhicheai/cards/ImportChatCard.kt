/*
 * Renders a chat card that follows one customer-spreadsheet import inside the AI chat.
 * ImportChatCard checks the widget payload and the account first, then keys ImportCardBody by
 * store id and import id, so switching store rebuilds it. The body reads state, failure and
 * pending action from the controller that rememberApdmImport returns, and draws the title, badge,
 * progress, question, row statistics and buttons from that state. When the import moves from
 * Publishing to Published while the plan sits at the who step, it sends a follow-up chat message
 * that carries the import id. A detail panel opens from the card's detail link.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.apdm.domain.ApdmImportState
import com.cyterio.inspectionkit.apdm.domain.importStageLabel
import com.cyterio.inspectionkit.apdm.domain.skipReasonLabel
import com.cyterio.inspectionkit.apdm.domain.unanswerableGaps
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.imports.ApdmImportAction
import com.cyterio.inspectionkit.apdm.ui.imports.AnswerSubmitHandler
import com.cyterio.inspectionkit.apdm.ui.imports.ImportQuestion
import com.cyterio.inspectionkit.apdm.ui.imports.StartHandler
import com.cyterio.inspectionkit.apdm.ui.imports.rememberApdmImport
import com.cyterio.inspectionkit.composeUI.message.widgets.parseApdmImportMappingWidgetPayload
import com.cyterio.inspectionkit.composeUI.message.widgets.parseWidgetJson
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatActions
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.currentPlanStep
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardLoading
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCard
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCardDetail
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.StatTile
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.importdetail.ImportDetailPanel
import com.cyterio.inspectionkit.model.Store

/** 客户表格导入投影卡。 */
@Composable
fun ImportChatCard(payload: String, streaming: Boolean) {
    // While the message is still streaming, the payload may be incomplete, so nothing is drawn
    // yet.
    if (streaming) return
    // A null result means the payload held no usable import reference, and the card shows a
    // re-upload notice instead of a body.
    val mapping = parseApdmImportMappingWidgetPayload(parseWidgetJson(payload))
    if (mapping == null) {
        CardNotice("这次导入的引用无效，请重新上传表格。")
        return
    }
    if (!canManageApdm()) {
        CardNotice("当前账号无法查看这次导入。")
        return
    }
    // 换门店后按新的 key 重建卡片内容。
    val storeId = runCatching { Store.store?.id }.getOrNull()
    // Changing either part of the key drops everything ImportCardBody remembered, including the
    // controller, and builds it again for the new store.
    key("$storeId:${mapping}") { ImportCardBody(mapping) }
}

@Composable
private fun ImportCardBody(importId: String) {
    // The controller is the single source of state, failure and pending action for everything
    // below, and it is shared with ImportDetailPanel.
    val controller = rememberApdmImport(importId)
    val state = controller.state
    val failure = controller.failure
    val actions = LocalAiChatActions.current
    // Only the newest message in the turn may offer the Continue button further down.
    val isTurnTail = LocalAiChatMessage.current.latest
    // 方案正停在 who 这一步时才接着往下走。
    val audienceOpen = currentPlanStep() == "who"

    /**
     * 用户指的是投影出这张卡的这次导入——把 importId 一起交给 Agent。
     */
    val continueBuild: () -> Boolean = {
        actions.send(
            "客户表格导入好了",
            JsonObject().apply {
                addProperty("step", "who")
                addProperty("importId", importId)
            },
            emptyList()
        )
    }

    // 只在 发布中 → 已发布 的跳变上接船。
    val kind = state?.let { it::class }
    // It starts equal to the first observed kind, so a card that mounts already Published has from
    // == kind and never fires automatically.
    var lastKind by remember { mutableStateOf(kind) }
    // These wrappers let the effect read the latest plan step and callback without restarting
    // whenever they change; only a change of kind restarts it.
    val audienceOpenNow by rememberUpdatedState(audienceOpen)
    val continueNow by rememberUpdatedState(continueBuild)
    // Example: kind goes Publishing then Published, and the effect runs with from = Publishing,
    // kind = Published. If audienceOpen is true, it calls continueBuild once. Any other pair only
    // updates lastKind.
    LaunchedEffect(kind) {
        val from = lastKind
        lastKind = kind
        if (
            from == ApdmImportState.Publishing::class &&
            kind == ApdmImportState.Published::class &&
            audienceOpenNow
        ) continueNow()
    }

    // 未导入原因是否展开。
    var whyOpen by remember { mutableStateOf(false) }
    // 导入详情面板是否打开。
    var optionsOpen by remember { mutableStateOf(false) }
    // The detail link only flips optionsOpen; the panel itself is drawn after the card.
    val detail = ChatCardDetail("查看导入详情") { optionsOpen = true }
    // A null state means the import has not been read yet. The early return also skips
    // ImportDetailPanel, so the panel cannot open in this state.
    if (state == null) {
        ChatCard(
            icon = PrilevioAiIcons.fileSpreadsheet,
            title = "客户表格",
            color = PrilevioAiColors.green
        ) {
            // A failure replaces the loading text, so a failed first load does not spin forever.
            if (failure != null) CardNotice(failure, danger = true)
            else CardLoading("正在读取导入…")
        }
        return
    }

    // Statistics depend only on whether a summary exists, not on the state kind, so they can
    // appear next to a question, progress or failure.
    val summary = state.summaryOrNull
    val published = state is ApdmImportState.Published
    ChatCard(
        icon = if (published) PrilevioAiIcons.fileCheck else PrilevioAiIcons.fileSpreadsheet,
        title = importCardTitle(state),
        color = PrilevioAiColors.green,
        subtitle = state.fileName,
        badge = when {
            // Each branch yields a composable lambda. Working, Question, Publishing and Deleted
            // fall to null and show no badge.
            state is ApdmImportState.Ready -> {
                { Text("待导入", color = PrilevioAiColors.mutedForeground, fontSize = 11.sp) }
            }
            published -> {
                { Text("已导入", color = PrilevioAiColors.green, fontSize = 11.sp) }
            }
            state is ApdmImportState.Failed -> {
                { Text("未完成", color = PrilevioAiColors.mutedForeground, fontSize = 11.sp) }
            }
            else -> null
        },
        detail = if (state is ApdmImportState.Deleted) null else detail
    ) {
        when (state) {
            is ApdmImportState.Working -> CardLoading(importStageLabel(state.stage) + "…")
            is ApdmImportState.Question -> key(state.id) {
                ImportQuestion(state.question, pending = controller.pending == ApdmImportAction.Answer, onAnswer = AnswerSubmitHandler(controller))
            }
            else -> Unit
        }

        if (summary != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The total read-row count is taken from leftOut, next to that group's own
                // skipped-row count.
                StatTile(summary.leftOut.totalRows, "读取行数")
                // 联系人名单不显示到店记录。
                if (!summary.contactList) StatTile(summary.visits, "到店记录")
                StatTile(summary.vehicles, "车辆")
                // The tile is highlighted only when at least one row was left out; 0 keeps normal
                // styling.
                StatTile(summary.leftOut.rows, "未导入", danger = summary.leftOut.rows > 0)
            }
            // The collapsible box appears only when there is at least one reason group.
            if (summary.leftOut.byReason.isNotEmpty()) {
                // 未导入的行按原因分组，点开才展开。
                val rShape = RoundedCornerShape(10.dp)
                Column(
                    Modifier.fillMaxWidth()
                        .border(1.dp, PrilevioAiColors.border, rShape)
                ) {
                    Row(
                        Modifier.fillMaxWidth()
                            .apdmPressable(onClick = { whyOpen = !whyOpen },
                                label = "\u4e3a\u4ec0\u4e48\u6709 ${summary.leftOut.rows} \u884c\u672a\u5bfc\u5165")
                            .padding(horizontal = 12.dp, vertical = 9.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text("为什么有 ${summary.leftOut.rows} 行未导入", color = PrilevioAiColors.foreground,
                            fontSize = 12.sp, fontWeight = FontWeight.Medium)
                        // The chevron turns 180 degrees while open. It has no description of its
                        // own because the pressable row already carries a label.
                        Icon(
                            imageVector = PrilevioAiIcons.chevronDown,
                            contentDescription = null, modifier = Modifier.size(14.dp).rotate(if (whyOpen) 180f else 0f),
                            tint = PrilevioAiColors.mutedForeground
                        )
                    }
                    if (whyOpen) {
                        HorizontalDivider(thickness = 1.dp, color = PrilevioAiColors.border)
                        Column(Modifier.padding(horizontal = 12.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            // Each reason group prints its label and row count on one line, in
                            // list order.
                            for (reason in summary.leftOut.byReason) {
                                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                    Text(skipReasonLabel(reason.reason), color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
                                    Text("${reason.rows}", color = PrilevioAiColors.foreground, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                                }
                            }
                        }
                    }
                }
            }
        }

        // The progress text appears below the statistics, so counts stay visible while publishing
        // runs.
        if (state is ApdmImportState.Publishing) {
            CardLoading("正在导入，客户会陆续出现在营销名单里…")
        }

        // All three conditions must hold: the import is published, the plan is at who, and this is
        // the latest message. The button is disabled while the chat is busy.
        if (state is ApdmImportState.Published && audienceOpen && isTurnTail) {
            // 只在最新一条消息上给「继续」。
            PrimaryButton("继续", remember(continueBuild) { { continueBuild() } }, disabled = actions.busy)
        }

        // The restartable flag chooses between a retry hint and a request for a different file.
        // The restart button below uses the same flag.
        if (state is ApdmImportState.Failed) {
            CardNotice(
                if (state.restartable) "导入中途停止了，可以重新开始。"
                else "这份文件没能导入，请换一份文件再试。",
                danger = true
            )
        }

        // A controller failure is shown in addition to any state notice above.
        if (failure != null) CardNotice(failure, danger = true)
        // 就绪时开始导入，失败但可重启时重新开始。
        if (state is ApdmImportState.Ready || (state is ApdmImportState.Failed && state.restartable)) {
            // One StartHandler serves both the first start and a restart. The spinner shows only
            // while a Start action is pending.
            PrimaryButton(
                title = if (state is ApdmImportState.Ready) "开始导入" else "重新开始导入",
                onClick = StartHandler(controller),
                loading = controller.pending == ApdmImportAction.Start
            )
        }
    }

    // The panel sits outside the card and is composed whenever state is non-null. optionsOpen
    // alone controls whether it is visible.
    ImportDetailPanel(
        visible = optionsOpen,
        controller = controller,
        onClose = { optionsOpen = false }
    )
}

/**
 * Maps each import state to the card title. For a question, it checks unanswerableGaps: a
 * non-empty result means the sheet lacks required content, otherwise the user is asked to point
 * out a column.
 */
fun importCardTitle(state: ApdmImportState): String = when (state) {
    is ApdmImportState.Working -> "正在读取客户表格"
    is ApdmImportState.Question ->
        if (unanswerableGaps(state.question).isNotEmpty()) "表格缺少需要的内容" else "需要您指出表格里的列"
    is ApdmImportState.Ready -> "客户表格已整理好"
    is ApdmImportState.Publishing -> "正在导入客户表格"
    is ApdmImportState.Published -> "客户表格已导入"
    is ApdmImportState.Failed -> "客户表格导入未完成"
    is ApdmImportState.Deleted -> "这次导入已删除"
}
