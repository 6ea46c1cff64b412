/*
 * Renders a read-only, scrollable preview of the dashboard cards whose results have loaded,
 * recoloured with the chosen palette. Card and result pairs come from the collected results flow
 * via biExportPreviewCards. Each pair is drawn as a CardFrame holding a CardBody, with an overlay
 * on top that absorbs taps. A constant holds the note text shown with the preview.
 */
package com.cyterio.inspectionkit.bi.ui.export

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.cyterio.inspectionkit.bi.domain.BiCardView
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiTitleAlign
import com.cyterio.inspectionkit.bi.domain.BiVizType
import com.cyterio.inspectionkit.bi.domain.chart.BiCardKind
import com.cyterio.inspectionkit.bi.domain.chart.biCardKind
import com.cyterio.inspectionkit.bi.domain.chart.biCardSubtitle
import com.cyterio.inspectionkit.bi.domain.chart.biRowsHeight
import com.cyterio.inspectionkit.bi.domain.chart.kBiCardKindRows
import com.cyterio.inspectionkit.bi.ui.BiCardResults
import com.cyterio.inspectionkit.bi.ui.biExportPreviewCards
import com.cyterio.inspectionkit.bi.ui.biVizInPalette
import com.cyterio.inspectionkit.composeUI.charts.bi.BiCardDataView
import com.cyterio.inspectionkit.composeUI.charts.bi.CardBody
import com.cyterio.inspectionkit.composeUI.charts.bi.CardFrame
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.charts.bi.biVizIcon
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/**
 * 导出预览面板——**只读**画出看板当前已加载的图表。
 * 卡片走真实数据渲染（[CardFrame] + [CardBody]），按 [palette] / [dashboardPalette] 套色。
 */
@Composable
internal fun BiExportPreview(
    cards: List<BiCardView>,
    order: List<String>,
    results: BiCardResults,
    palette: BiPalette,
    dashboardPalette: BiPalette,
    clearance: Dp,
    modifier: Modifier = Modifier,
) {
    // rpx converts layout units into dp and sp, and every size below goes through it.
    val rpx = rememberBiRpx()
    // Lifecycle-aware collection, so each new emission of the results map recomposes the preview.
    val all by results.results.collectAsStateWithLifecycle()
    // The list is rebuilt only when cards, order or the collected results change; each item is a
    // card paired with its loaded result.
    val loaded = remember(cards, order, all) { biExportPreviewCards(cards, order, all) }
    // Chart cards add 56 more units to this for the frame, for example 210 + 56 = 266 units.
    val chartHeight = rpx.dp(210)

    // The bottom padding adds clearance to the 24 units, so the last card sits that much higher
    // when scrolled to the end.
    Column(
        modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(start = rpx.dp(24), top = rpx.dp(4), end = rpx.dp(24), bottom = rpx.dp(24) + clearance),
        verticalArrangement = Arrangement.spacedBy(rpx.dp(10)),
    ) {
        // With nothing loaded, only this hint shows and the loop below draws no cards.
        if (loaded.isEmpty()) {
            Text(
                "看板上的图表加载后，可在这里预览配色",
                color = PrilevioAiColors.mutedForeground,
                fontSize = rpx.sp(12),
            )
        }
        for ((card, res) in loaded) {
            // Keying by card id keeps each card's composition state tied to that card when the
            // order changes.
            key(card.id) {
                // The card's viz is recoloured for palette and dashboardPalette before it is used
                // for the icon, the title style and the body.
                val viz = biVizInPalette(card.viz, palette, dashboardPalette)
                val kpi = viz.type == BiVizType.KpiGroup
                val kind = biCardKind(viz)
                Box {
                    // KPI groups take the height for the Kpi kind's row count; getValue throws if
                    // that kind has no entry.
                    CardFrame(
                        icon = biVizIcon(viz.type),
                        title = card.title,
                        titleHidden = viz.style?.title?.show == false,
                        titleCentered = viz.style?.title?.align == BiTitleAlign.Center,
                        subtitle = biCardSubtitle(viz, res.result.current),
                        badge = null,
                        trailing = null,
                        height = if (kpi) biRowsHeight(kBiCardKindRows.getValue(BiCardKind.Kpi)).dp else chartHeight + rpx.dp(56),
                        compact = false,
                    ) {
                        // Items reaching here already have results, so the body is built straight
                        // in the Ready state and retry does nothing.
                        CardBody(BiCardDataView.Ready(res.result, res.dateFilter), viz, kind,
                            compact = !kpi,
                            spec = card.spec, palette = palette, onRetry = {})
                    }
                    // 吃掉点击事件，避免触发图表交互
                    Box(Modifier.matchParentSize().pointerInput(Unit) { detectTapGestures { } })
                }
            }
        }
    }
}

/** 导出预览的说明文案。 */
const val kBiExportPreviewNote = "用已加载的图表预览，PDF 中的配色与此一致"
