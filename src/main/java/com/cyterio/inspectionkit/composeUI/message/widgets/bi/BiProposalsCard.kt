/*
 * Renders a chat card of recommended charts from a widget payload and lets the user add a chosen
 * subset to a dashboard in one request. BiInsightProposalsWidget parses the payload and creates
 * one selection object, which it hands to both the tile list and the add button. Tiles toggle ids
 * in that selection, and the button reads it back to build its label, its enabled state and the
 * list of ids it sends. Each tile loads its own draft and switches between loading, notice and
 * preview views, and it can open a bottom panel with the full chart. The selection outlives
 * configuration changes because it is mirrored into a saveable list.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonElement
import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.bi.chat.BiDraftState
import com.cyterio.inspectionkit.bi.chat.biAsOfText
import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.bi.domain.BiDraftDetail
import com.cyterio.inspectionkit.bi.domain.parseBiInsightProposalsWidgetPayload
import com.cyterio.inspectionkit.composeUI.charts.bi.BiVisualizationBody
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.aiChatAttached
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardLoading
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCard
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.tint

/**
 * Maximum height of the compact preview in a tile; taller charts are cut off at this height
 * instead of stretching the tile.
 */
private val kPreviewHeight: Dp = 280.dp

/**
 * 「推荐图表」卡片：解析推荐 payload，逐张展示草稿图表，勾选后可一次加到看板。
 * payload 无效时只显示一条提示。
 *
 * @param element 推荐图表 widget 的原始数据。
 */
@Composable
public fun BiInsightProposalsWidget(element: JsonElement?) {
    val payload = parseBiInsightProposalsWidgetPayload(element)
    // An invalid payload returns here, before any selection state is created, so the card shows
    // only the notice.
    if (payload == null) { CardNotice("这组推荐图表无效，请重新提问。"); return }
    val draftIds = payload.draftIds
    // Tiles and button share this one instance, so ticking a tile updates the button's count and
    // enabled state in the same recomposition.
    val selected = rememberBiProposalSelection()
    ChatCard(
        icon = PrilevioAiIcons.Sparkles,
        title = "推荐图表",
        color = PrilevioAiColors.Amber,
        subtitle = "挑出了 ${draftIds.size} 张值得看的图表",
    ) {
        BiProposalTiles(draftIds, selected)
        BiProposalAddButton(draftIds, selected)
    }
}

/**
 * 逐张渲染推荐图的 tile。`key(id)` 让每张按 id 保持各自的状态。
 */
@Composable
public fun BiProposalTiles(draftIds: List<String>, selection: BiProposalSelection) {
    val attached = aiChatAttached()
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        for (id in draftIds) key(id) {
            // The tile's selectable flag comes from whether the AI chat is attached. When it is
            // not attached, no checkbox is shown and the title row cannot be clicked.
            ProposalTile(draftId = id, selectable = attached, selected = id in selection.selected,
                onToggle = { selection.toggle(id) })
        }
    }
}

/**
 * 「加到看板」按钮 —— 把勾选的图表一次加进看板，加完清空勾选。
 * 仅在 AI 对话挂载时渲染；未勾选或勾选超过 20 张时禁用，超过 20 张时另有提示。
 */
@Composable
public fun BiProposalAddButton(draftIds: List<String>, selection: BiProposalSelection) {
    val attached = aiChatAttached()
    // The onSettled callback passed here clears the selection; its timing depends on
    // rememberBiTap.
    val tap = rememberBiTap(onSettled = { selection.clear() })
    // Filtering draftIds, rather than copying the selection, keeps payload order and drops
    // selected ids that are not in this card. For example, draftIds [a, b, c] with selection {c,
    // a, x} gives [a, c].
    val addIds = draftIds.filter { it in selection.selected }
    // 一次最多加 20 张，超出时禁用按钮并提示。
    val tooMany = addIds.size > 20
    // When the chat is not attached, nothing is drawn, although the tap handler above is still
    // remembered.
    if (attached) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            if (tooMany) CardNotice("一次最多加 20 张图表，请少选几张。", danger = true)
            PrimaryButton(
                title = if (addIds.isNotEmpty()) "把选中的 ${addIds.size} 张加到看板" else "勾选图表，加到看板",
                onClick = { tap.tap(BiAnswer.Add(addIds), null) },
                modifier = Modifier.fillMaxWidth(),
                icon = PrilevioAiIcons.CirclePlus,
                // 转圈只跟随本按钮发出的这次请求。
                loading = tap.pending != null,
                disabled = tap.busy || addIds.isEmpty() || tooMany,
            )
        }
    }
}

/**
 * 单张推荐图 tile：勾选框、标题与理由，按草稿状态显示预览或提示，
 * 并可打开「查看大图」面板。
 */
@Composable
private fun ProposalTile(draftId: String, selectable: Boolean, selected: Boolean, onToggle: () -> Unit) {
    // 每张单独拉取草稿，一张出错不影响其它图。
    val state = rememberBiDraft(draftId)
    // Controls whether this tile's full-view panel is shown. It uses plain remember, so the panel
    // closes after a configuration change.
    var full by remember { mutableStateOf(false) }
    val ready = state as? BiDraftState.Ready
    // draft is non-null only in the Ready state. Every later branch keyed on draft therefore runs
    // only for a loaded chart.
    val draft = ready?.draft
    // Only the first dashboard the draft was added to is shown in the tag.
    val addedTo = draft?.addedTo?.firstOrNull()
    // 只有草稿已就绪才可点选。
    val canSelect = selectable && draft != null
    // 圆角背景 + 细边框，选中时高亮；标题行整行可点切换勾选。
    val tileShape = RoundedCornerShape(12.dp)
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(tileShape)
            .background(if (selected) PrilevioAiColors.Primary.tint(0.04f) else PrilevioAiColors.Card)
            .border(1.dp, if (selected) PrilevioAiColors.Primary else PrilevioAiColors.Border, tileShape)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable(enabled = canSelect, onClick = onToggle),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // 可勾选时在标题前显示勾选框。
            if (selectable) BiCheckBox(selected = selected, size = 18)
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                // 草稿未就绪时用默认标题。
                Text(draft?.title ?: "推荐图表", fontSize = 13.sp, fontWeight = FontWeight.Medium,
                    color = PrilevioAiColors.Foreground, maxLines = 2, overflow = TextOverflow.Ellipsis)
                // A non-empty rationale implies draft is non-null, and the two !! assertions on
                // the next line rely on that.
                if (!draft?.rationale.isNullOrEmpty()) {
                    Text(draft!!.rationale!!, fontSize = 11.sp, lineHeight = 16.sp,
                        color = PrilevioAiColors.MutedForeground, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
            }
        }

        // 就绪时预览限高（[kPreviewHeight]）并裁掉溢出部分；其余状态显示单行提示。
        when (state) {
            // While loading, expired, missing or failed, the tile still shows its header with the
            // fallback title, but it has no action row.
            BiDraftState.Loading -> CardLoading("正在读取数据…")
            is BiDraftState.Expired -> CardNotice(state.message)
            BiDraftState.Missing -> CardNotice("找不到这张图表。")
            BiDraftState.Failed -> CardNotice("图表没有加载出来，请稍后重试。", danger = true)
            is BiDraftState.Ready -> {
                Box(modifier = Modifier.fillMaxWidth()
                    .heightIn(max = kPreviewHeight)
                    .clipToBounds()) {
                    // compact = true selects the small rendering for the tile. The full panel
                    // calls the same body without that flag.
                    BiVisualizationBody(viz = state.draft.viz, result = state.draft.result, compact = true)
                }
            }
            else -> {}
        }

        // 操作行：左侧「已加到」标签，右侧「查看大图」。
        if (draft != null) {
            // The action row appears only for a loaded draft, so a tile that is not ready has
            // neither the tag nor the full-view link.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                if (addedTo != null) BiChatTag(text = "已加到「${addedTo.dashboardName}」",
                    color = PrilevioAiColors.Green, icon = PrilevioAiIcons.CircleCheck)
                // The spacer keeps the full-view link at the right edge even when there is no
                // added-to tag.
                Spacer(Modifier.weight(1f))
                Row(
                    modifier = Modifier.clickable { full = true }.padding(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(PrilevioAiIcons.Maximize2, null, modifier = Modifier.size(13.dp),
                        tint = PrilevioAiColors.Primary)
                    Text("查看大图", fontSize = 12.sp, color = PrilevioAiColors.Primary)
                }
            }
            // The panel stays in composition while the draft exists, and full switches it between
            // visible and hidden; onClose resets full.
            ProposalFullPanel(visible = full, detail = draft, onClose = { full = false })
        }
    }
}

/** 推荐图的「查看大图」底部面板。*/
@Composable
private fun ProposalFullPanel(visible: Boolean, detail: BiDraftDetail, onClose: () -> Unit) {
    // current supplies both the as-of time for the header and the truncation flag that decides the
    // notice at the bottom.
    val current = detail.result.current
    ApdmBottomPanel(visible = visible, onClose = onClose, height = ApdmPanelHeight.Tall) {
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(detail.title, fontSize = 16.sp, fontWeight = FontWeight.Medium, color = PrilevioAiColors.Foreground)
                    Text("数据截至 ${biAsOfText(current.asOf)}", fontSize = 11.sp, color = PrilevioAiColors.MutedForeground)
                }
                Icon(PrilevioAiIcons.X, "关闭",
                    modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onClose).padding(6.dp).size(18.dp),
                    tint = PrilevioAiColors.MutedForeground)
            }
            // Only this inner column scrolls, so the title and close icon stay fixed at the top of
            // the tall panel.
            Column(
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                if (!detail.rationale.isNullOrEmpty()) Text(detail.rationale!!, fontSize = 13.sp, lineHeight = 20.sp,
                    color = PrilevioAiColors.MutedForeground)
                BiVisualizationBody(viz = detail.viz, result = detail.result)
                // The notice is placed after the chart and appears only when the result reports
                // that rows were cut at the limit.
                if (current.truncated) CardNotice("符合条件的数据超过上限，这里只包含部分结果。")
            }
        }
    }
}

/** 勾选列表同步到 rememberSaveable 保存的列表，配置变化后可恢复。*/
@Composable
public fun rememberBiProposalSelection(): BiProposalSelection {
    // This plain ArrayList is what rememberSaveable stores and restores; it is not observable by
    // itself.
    val saved = rememberSaveable { ArrayList<String>() }
    // The observable list is seeded from the restored copy once. On a fresh start it begins empty,
    // and after a configuration change it starts from the saved ids.
    val list = remember { mutableStateListOf<String>().apply { addAll(saved) } }
    // Iterating list below reads the state list, so each change to the selection recomposes this
    // scope and overwrites saved with the current ids.
    saved.clear()
    saved.addAll(list)
    // The selection keeps wrapping the same state list for as long as it stays in composition, so
    // callers see one stable object.
    return remember { BiProposalSelection(list) }
}
