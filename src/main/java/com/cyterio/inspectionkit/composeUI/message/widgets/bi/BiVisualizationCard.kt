/*
 * Renders a chat widget that shows a BI chart draft referenced by a JSON payload. The payload is
 * parsed first, and an invalid one shows a notice. A valid one opens a card keyed by draft id,
 * which loads the draft state and shows a waiting card until the draft is Ready. Once ready, the
 * card shows the chart or table body, a truncation notice when needed, and the draft's dashboard
 * placement. Placement shows either the first dashboard the draft was added to, or an add button
 * when the chat is attached.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonElement
import com.cyterio.inspectionkit.bi.chat.BiDraftState
import com.cyterio.inspectionkit.bi.domain.BiDraftDetail
import com.cyterio.inspectionkit.bi.domain.parseBiVisualizationWidgetPayload
import com.cyterio.inspectionkit.bi.domain.chart.biCardSubtitle
import com.cyterio.inspectionkit.composeUI.charts.bi.BiVisualizationBody
import com.cyterio.inspectionkit.composeUI.charts.bi.biIconVector
import com.cyterio.inspectionkit.composeUI.charts.bi.biVizIcon
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiViewMode
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.aiChatAttached
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardLoading
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCard
import com.cyterio.inspectionkit.composeUI.zhicheai.components.SecondaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/** 草稿未带标题时使用的默认卡片标题。 */
private const val kDefaultTitle = "数据图表"

/**
 * Entry point for the widget element; it only resolves the draft id and optional title, and leaves
 * all loading to BiDraftCard.
 */
@Composable
fun BiVisualizationWidget(element: JsonElement?) {
    val payload = parseBiVisualizationWidgetPayload(element)
    // A null parse result stops here with a notice, so no draft is ever requested for a broken
    // reference.
    if (payload == null) {
        CardNotice("这张图表的引用无效，请重新提问生成。")
        return
    }
    // 按 draftId 作 key：草稿不同则不复用上一个草稿的 remember 状态。
    key(payload.draftId) { BiDraftCard(payload.draftId, payload.title) }
}

/** 草稿卡片：未就绪时显示等待态，就绪后显示图表、截断提示与看板落点。 */
@Composable
fun BiDraftCard(draftId: String, title: String?) {
    // The draft state is loaded per draftId; because the caller keys this card by that id,
    // switching drafts starts a fresh load.
    val state = rememberBiDraft(draftId)
    val ready = state as? BiDraftState.Ready
    val draft = ready?.draft
    val spec = draft?.viz
    val current = draft?.result?.current
    // 图/表视图切换状态；toggle 为 null 时卡片头部不显示切换。
    val viewMode = rememberBiViewMode(spec, current)
    if (draft == null) {
        // No draft title is available yet, so an explicit title falls back to the default
        // constant.
        BiDraftPending(state, title ?: kDefaultTitle)
        return
    }
    val curr = draft.result.current
    ChatCard(
        icon = biIconVector(biVizIcon(draft.viz.type)),
        title = title ?: draft.title,
        color = PrilevioAiColors.amber_0d7,
        subtitle = biCardSubtitle(draft.viz, curr),
        badge = viewMode.toggle?.let { t -> { t() } },
    ) {
        BiVisualizationBody(draft.viz, draft.result, view = viewMode.view)
        // The truncation flag comes from the current result only.
        if (curr.truncated) CardNotice("符合条件的数据超过上限，这里只包含部分结果。")
        DraftPlacement(draft)
    }
}

/** 草稿未就绪时的卡片：过期、不可用、加载失败或加载中。 */
@Composable
fun BiDraftPending(state: BiDraftState, title: String) {
    ChatCard(
        icon = PrilevioAiIcons.chartColumn,
        title = title,
        color = PrilevioAiColors.amber_0d7,
    ) {
        // Expired carries its own message, while Missing and Failed use fixed text; any other
        // state, including the loading ones, shows the loading indicator.
        when (state) {
            is BiDraftState.Expired -> CardNotice(state.message)
            BiDraftState.Missing -> CardNotice("这张图表已不可用，请重新提问生成。")
            BiDraftState.Failed -> CardNotice("图表没有加载出来，请稍后重试。", true)
            else -> CardLoading("正在读取数据…")
        }
    }
}

/**
 * 草稿的看板落点：已入板 → 「已加到 X」成功戳（点击打开该看板）；
 * 否则在聊天已挂载时显示「加到看板」按钮。
 */
@Composable
fun DraftPlacement(draft: BiDraftDetail) {
    val chatAttached = aiChatAttached()
    // The add action is scoped to a list holding just this draft's id.
    val addTap = rememberBiAddTap(listOf(draft.id))
    val openDashboard = rememberOpenBiDashboard()
    // Only the first dashboard is named and opened; for example, if addedTo holds 3 entries, the
    // row reads 已加到「first」等 3 个看板.
    val placed = draft.addedTo.firstOrNull()
    if (placed != null) {
        // 已入板：circle-check +「已加到 看板名」，点击打开第一个看板。
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { openDashboard(placed.dashboardId) },
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(PrilevioAiIcons.circleCheck, null, Modifier.size(15.dp), tint = PrilevioAiColors.green_0d7)
            Text("已加到", color = PrilevioAiColors.mutedForeground_0d7, fontSize = 12.sp)
            Text(
                "「${placed.dashboardName}」",
                color = PrilevioAiColors.primary_0d7,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false),
            )
            // 加入了多个看板时，在同一行附上数量。
            if (draft.addedTo.size > 1) {
                Text(
                    "等 ${draft.addedTo.size} 个看板",
                    color = PrilevioAiColors.mutedForeground_0d7,
                    fontSize = 12.sp,
                )
            }
        }
    } else if (chatAttached) {
        // This runs only when the draft is in no dashboard; if the chat is also not attached,
        // nothing is rendered. The button shows loading while busy and is disabled while pending.
        SecondaryButton(
            title = "加到看板",
            onClick = { addTap.add(null, null) },
            modifier = Modifier.fillMaxWidth(),
            icon = PrilevioAiIcons.circlePlus,
            loading = addTap.busy,
            disabled = addTap.pending,
        )
    }
}
