/*
 * Renders the detail page for one chart card. The page takes a dashboard view model scoped to the
 * dashboard and card ids and observes its dashboard state, date choice, editor, chat and
 * undo-toast flows. It lays out a header, the titled chart card and a full data table, and stacks
 * the editor panel, chat panel and undo toast over them inside one Box. Card data comes from the
 * model's card data store through a key built from the card id, its update time, the request
 * filters derived from the current date choice and the dashboard's saved filters. remember
 * recomputes the data flow whenever that key changes. CardChartSection and CardTableSection both
 * draw from that same data view.
 */
package com.cyterio.inspectionkit.bi.ui.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cyterio.inspectionkit.bi.domain.BiCardQuery
import com.cyterio.inspectionkit.bi.domain.BiDashboardView
import com.cyterio.inspectionkit.bi.domain.BiDateFilterUse
import com.cyterio.inspectionkit.bi.domain.BiNamedKey
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiTitleAlign
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.BiVizStyle
import com.cyterio.inspectionkit.bi.domain.BiVizType
import com.cyterio.inspectionkit.bi.domain.chart.biCardKind
import com.cyterio.inspectionkit.bi.domain.chart.biCardSubtitle
import com.cyterio.inspectionkit.bi.ui.biCanEdit
import com.cyterio.inspectionkit.bi.ui.biCanUndo
import com.cyterio.inspectionkit.bi.ui.biRequestFilters
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiButtonTone
import com.cyterio.inspectionkit.bi.ui.components.BiPageHeader
import com.cyterio.inspectionkit.bi.ui.components.BiRetry
import com.cyterio.inspectionkit.bi.ui.components.BiSpinner
import com.cyterio.inspectionkit.bi.ui.components.BiUndoToast
import com.cyterio.inspectionkit.bi.ui.dashboard.BiCardDataStore
import com.cyterio.inspectionkit.bi.ui.dashboard.BiDashboardChatPanel
import com.cyterio.inspectionkit.bi.ui.dashboard.BiDashboardState
import com.cyterio.inspectionkit.bi.ui.dashboard.BiOnReturn
import com.cyterio.inspectionkit.bi.ui.dashboard.BiNotEnabled
import com.cyterio.inspectionkit.bi.ui.dashboard.DateRangeBar
import com.cyterio.inspectionkit.bi.ui.dashboard.rememberBiDashboardViewModel
import com.cyterio.inspectionkit.bi.ui.editor.BiCardEditorPanel
import com.cyterio.inspectionkit.bi.ui.editor.BiEditorLoaded
import com.cyterio.inspectionkit.composeUI.charts.bi.BiCardDataView
import com.cyterio.inspectionkit.composeUI.charts.bi.BiIcon
import com.cyterio.inspectionkit.composeUI.charts.bi.BiTag
import com.cyterio.inspectionkit.composeUI.charts.bi.BiSurfaceCard
import com.cyterio.inspectionkit.composeUI.charts.bi.BiIconView
import com.cyterio.inspectionkit.composeUI.charts.bi.BiTableView
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChartTableView
import com.cyterio.inspectionkit.composeUI.charts.bi.BiZc
import com.cyterio.inspectionkit.composeUI.charts.bi.CardBody
import com.cyterio.inspectionkit.composeUI.charts.bi.biVizIcon
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 图表详情页：图表卡(标题 + body) + 完整数据表 + AI 对话面板。
 */
@Composable
fun BiCardScreen(
    dashboardId: String,
    cardId: String,
    /** 入口携带的日期区间 */
    range: String? = null,
    onBack: () -> Unit,
) {
    val model = rememberBiDashboardViewModel(dashboardId, cardId)
    // 进入时按入口日期区间打开
    LaunchedEffect(model, range) { model.openOn(range) }
    // The current date choice feeds biRequestFilters for both data keys below and is what
    // DateRangeBar displays and edits.
    val choice by model.choice.collectAsStateWithLifecycle()
    val rpx = rememberBiRpx()
    val state by model.store.state.collectAsStateWithLifecycle()
    val toast by model.store.toast.collectAsStateWithLifecycle()
    val chatState by model.chat.conversation.state.collectAsStateWithLifecycle()
    val editor by model.editor.collectAsStateWithLifecycle()
    // 回到本页时刷新看板
    BiOnReturn(model.visits) { model.store.refresh() }

    // The early return skips all layout, so the header, panels and toast are not shown when the
    // feature is not enabled.
    if (state is BiDashboardState.NotEnabled) {
        BiNotEnabled("图表", onBack)
        return
    }
    // Any state other than Ready gives a null dashboard, which sends the content area to the
    // spinner or retry branch further down.
    val dashboard: BiDashboardView? = (state as? BiDashboardState.Ready)?.dashboard
    // This is null when a Ready dashboard has no card with this id; that case falls through to the
    // "not found or no permission" message.
    val card = dashboard?.cards?.firstOrNull { it.id == cardId }
    val filters = dashboard?.filters
    // When the dashboard or its permission is missing, the comparison is null == true, which is
    // false, so editing is denied.
    val canEdit = dashboard?.permission?.let { biCanEdit(it) } == true
    // header 的配置按钮状态取自图表自身数据
    val dataKey = if (card != null && filters != null) {
        BiCardDataStore.Key(card.id, card.updatedAt, biRequestFilters(choice), filters)
    } else null
    // remember re-runs only when dataKey changes. Until a key can be built, a local flow fixed at
    // Loading is collected, which keeps the config button hidden.
    val cardData by remember(dataKey) {
        dataKey?.let { model.cardData.data(it) } ?: MutableStateFlow(BiCardDataView.Loading)
    }.collectAsStateWithLifecycle()

    Box(Modifier.fillMaxSize().background(PrilevioAiColors.background)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // header：问 AI / 配置按钮 + 日期筛选
            BiPageHeader(
                dashboard?.name ?: "数据看板", onBack,
                actions = card?.let {
                    {
                        // The ask-AI button appears whenever the card exists. When the card is
                        // null, the actions lambda is null and the header gets no actions.
                        BiButton(
                            icon = PrilevioAiIcons.Sparkles,
                            contentDescription = "问 AI",
                        ) { model.askAi() }
                        // The config button is offered only to editors, and only once the card
                        // data has left Loading, whether it became Ready or any other state.
                        if (canEdit && cardData !is BiCardDataView.Loading) {
                            BiButton(
                                "配置",
                                PrilevioAiIcons.SlidersHorizontal,
                                BiButtonTone.Primary,
                                contentDescription = "配置",
                            ) {
                                // The current date choice wins; the saved filters apply when it
                                // yields none. Loaded data is passed only from a Ready result.
                                val editorFilters = biRequestFilters(choice) ?: filters ?: return@BiButton
                                // Only a Ready view supplies preloaded data to the editor; for any
                                // other state loaded is null.
                                val loaded = (cardData as? BiCardDataView.Ready)?.let { BiEditorLoaded(it.result.current, editorFilters) }
                                // editTarget can return null, and in that case no editor opens.
                                model.editTarget(card, loaded)?.let { model.openEditor(it, editorFilters) }
                            }
                        }
                    }
                },
                filters = filters?.let { f ->
                    {
                        // The bar is shown only when the dashboard has saved filters. Applying a
                        // range goes through model.changeRange, which drives the choice that both
                        // data keys read.
                        DateRangeBar(choice, f, onApply = model::changeRange)
                    }
                },
            )
            // 内容：图表卡(标题 + body)，其下是完整数据表
            if (dashboard != null && card != null) {
                // This key is built from the same values as dataKey, but here card and dashboard
                // are known to be non-null, so the saved filters are read directly.
                val key2 = BiCardDataStore.Key(card.id, card.updatedAt, biRequestFilters(choice), dashboard.filters)
                val d2 by remember(key2) { model.cardData.data(key2) }.collectAsStateWithLifecycle()
                Column(
                    modifier = Modifier.fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(rpx.dp(16))
                        .navigationBarsPadding(),
                    // 图表卡与数据表卡之间 16
                    verticalArrangement = Arrangement.spacedBy(rpx.dp(16)),
                ) {
                    // Retry is bound to key2, so it targets the same data flow that the chart and
                    // table are drawing.
                    CardChartSection(card.title, card.viz, d2, dashboard.palette, card.spec) { model.cardData.retry(key2) }
                    CardTableSection(card.viz, d2)
                }
            } else {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // Loading shows a spinner and Failed offers a retry that refreshes the store.
                    // Every other case, such as Ready without this card, shows a message whose
                    // action is onBack.
                    when {
                        state == BiDashboardState.Loading -> BiSpinner()
                        state == BiDashboardState.Failed ->
                            BiRetry(onRetry = model.store::refresh)
                        else -> BiRetry("图表不存在，或你没有查看权限", onBack)
                    }
                }
            }
        }
        // The editor panel is composed only when a palette is available, and closing it goes
        // through model.closeEditor.
        dashboard?.palette?.let { BiCardEditorPanel(editor, it, model::closeEditor) }
        BiDashboardChatPanel(model)
        dashboard?.let {
            // The toast is tied to the dashboard revision. Undo is gated by biCanUndo, which also
            // considers whether the chat is busy.
            BiUndoToast(
                toast, it.revision,
                canUndo = biCanUndo(toast, chatState.busy),
                onUndo = model::undoToast,
                onDismiss = model.store::dismissToast,
            )
        }
    }
}

/**
 * 图表卡：一张 surface 容器 padding:16 ——
 * - 表头：图标块(32·amber·r9) + 标题列(标题 / 副标题)
 * - body：图表本体，高 240
 */
@Composable
private fun CardChartSection(
    title: String,
    spec: BiVizSpec,
    data: BiCardDataView,
    palette: BiPalette,
    query: BiCardQuery,
    onRetry: () -> Unit,
) {
    val rpx = rememberBiRpx()
    // 标题居中时，标题行与副标题一并居中
    val centered = spec.style?.title?.align == BiTitleAlign.Center
    // For any non-Ready view this is null, which hides both the subtitle and the
    // ignored-date-filter tag.
    val ready = data as? BiCardDataView.Ready
    BiSurfaceCard(Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(12)), modifier = Modifier.padding(rpx.dp(16))) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(rpx.dp(10))) {
                // 表头图标块(32·amber·r9)
                Box(
                    modifier = Modifier.size(rpx.dp(32)).clip(RoundedCornerShape(rpx.dp(9))).background(PrilevioAiColors.amber.tint(0.14f)),
                    contentAlignment = Alignment.Center,
                ) { BiIconView(biVizIcon(spec.type), size = 17.dp, color = PrilevioAiColors.amber) }
                // A weight of 1f gives the title column all the row width left after the 32-unit
                // icon block.
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(rpx.dp(2))) {
                    // 标题行：标题文本 + 「未应用日期筛选」标签
                    Row(
                        Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(
                            rpx.dp(6),
                            if (centered) Alignment.CenterHorizontally else Alignment.Start,
                        ),
                    ) {
                        // The title is hidden only when the style explicitly sets show to false;
                        // if the style or title settings are absent, the title is shown.
                        if (spec.style?.title?.show != false) {
                            // A weight with fill = false lets a long title shrink to leave room
                            // for the tag, while a short title keeps its natural width.
                            Text(
                                title, color = PrilevioAiColors.foreground, fontSize = rpx.sp(16), fontWeight = FontWeight.Medium,
                                modifier = Modifier.weight(1f, fill = false),
                            )
                        }
                        // The tag appears only when a Ready result reports that the date filter
                        // was ignored for this card.
                        if (ready?.dateFilter == BiDateFilterUse.Ignored) {
                            BiTag("未应用日期筛选", BiZc.amber, BiIcon.CalendarX)
                        }
                    }
                    // 副标题：对齐方式随标题
                    ready?.let {
                        // The subtitle text is derived from the viz spec and the current result,
                        // so it appears only after data is Ready.
                        Text(
                            biCardSubtitle(spec, it.result.current),
                            color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(12),
                            textAlign = if (centered) TextAlign.Center else TextAlign.Start,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
            // The body receives the data view in whatever state it is in, with a height of 240
            // scaled by rpx. Its spec parameter takes the card query, while the positional spec
            // argument is the viz spec.
            CardBody(
                data, spec, biCardKind(spec), compact = false,
                palette = palette, chartHeight = rpx.dp(240), spec = query, onRetry = onRetry,
            )
        }
    }
}

/**
 * 完整数据表——table 卡自身即表格，不再重复；无数据时不显示。
 *
 * - **kpi 单值**：由结果列生成表格规格，带 format 的值列按格式渲染
 * - **其他图表类**：BiChartTableView 数据表
 */
@Composable
private fun CardTableSection(spec: BiVizSpec, view: BiCardDataView) {
    // Nothing is drawn until the data is Ready.
    val ready = view as? BiCardDataView.Ready ?: return
    // A Table viz already shows its table in the chart card above, so it gets no second table
    // here.
    if (spec.type == BiVizType.Table) return
    val current = ready.result.current
    // A result with no rows produces no data-table card at all.
    if (current.rows.isEmpty()) return
    val rpx = rememberBiRpx()
    BiSurfaceCard(Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(8)), modifier = Modifier.padding(rpx.dp(16))) {
            Text("数据表", color = PrilevioAiColors.foreground, fontSize = rpx.sp(14), fontWeight = FontWeight.Medium)
            if (spec is BiVizSpec.Kpi) {
                // 列取自结果列，值列带 format，表格样式沿用 kpi 的 table 样式
                val tableSpec = remember(spec, current) {
                    BiVizSpec.Table(
                        columns = current.columns.map {
                            // Each result column becomes a named key using only its key.
                            BiNamedKey(it.key)
                        },
                        formats = spec.format?.let { mapOf(spec.value to it) },
                        style = spec.style?.table?.let { BiVizStyle(table = it) },
                    )
                }
                BiTableView(tableSpec, current)
            } else {
                // Every other chart type renders its result through the chart data table view.
                BiChartTableView(spec, current)
            }
        }
    }
}
