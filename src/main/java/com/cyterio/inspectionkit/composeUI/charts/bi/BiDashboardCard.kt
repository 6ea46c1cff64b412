/*
 * Renders BI chart cards in Compose. The draft card maps each pending state to a loading or notice
 * body inside a ChatCard. The dashboard card derives its height, compact flag, subtitle, badge and
 * view-mode toggle from the viz spec and the data, then hands them to CardFrame with a CardBody
 * for the content.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.bi.domain.BiDateFilterUse
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiTitleAlign
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.chart.BiCardKind
import com.cyterio.inspectionkit.bi.domain.chart.biCardKind
import com.cyterio.inspectionkit.bi.domain.chart.biCardSubtitle
import com.cyterio.inspectionkit.bi.domain.chart.biRowsHeight
import com.cyterio.inspectionkit.bi.domain.chart.kBiCardKindRows

@Composable
fun BiDraftPendingCard(state: BiDraftPendingState, title: String) {
    ChatCard(BiIcon.ChartColumn, BiZc.amber, title) {
        when (state) {
            BiDraftPendingState.Loading -> CardLoading("正在读取数据…")
            is BiDraftPendingState.Expired -> CardNotice(state.message)
            BiDraftPendingState.Missing -> CardNotice("这张图表已不可用，请重新提问生成。")
            // Failed is the only state that passes true to CardNotice.
            BiDraftPendingState.Failed -> CardNotice("图表没有加载出来，请稍后重试。", true)
        }
    }
}

@Composable
fun BiDashboardCard(
    title: String,
    viz: BiVizSpec,
    data: BiCardDataView,
    rows: Int?,
    palette: BiPalette?,
    onRetry: () -> Unit = {},
) {
    // Data that is not Ready leaves ready and current null, so the subtitle is left out and the
    // view mode is remembered with no current result.
    val ready = data as? BiCardDataView.Ready
    val current = ready?.result?.current
    val viewModeState = rememberBiViewMode(viz, current)
    val cardKind = biCardKind(viz)
    // An explicit row count overrides the kind's default, and getValue throws if the kind has no
    // entry in kBiCardKindRows.
    val cardRows = rows ?: kBiCardKindRows.getValue(cardKind)
    val cardHeight = biRowsHeight(cardRows)
    // Cards shorter than a KPI card use the compact layout
    val compact = cardHeight < biRowsHeight(kBiCardKindRows.getValue(BiCardKind.Kpi))
    // titleHidden is set only when show is explicitly false, so a missing style or title keeps the
    // title visible.
    CardFrame(
        icon = biVizIcon(viz.type),
        title = title,
        titleHidden = viz.style?.title?.show == false,
        titleCentered = viz.style?.title?.align == BiTitleAlign.Center,
        subtitle = ready?.let { biCardSubtitle(viz, it.result.current) },
        badge = if (ready?.dateFilter == BiDateFilterUse.Ignored) {
            { DateFilterIgnoredTag() }
        } else {
            null
        },
        trailing = viewModeState.toggle,
        height = cardHeight.dp,
        compact = compact,
    ) {
        CardBody(
            state = data,
            viz = viz,
            kind = cardKind,
            compact = compact,
            view = viewModeState.view,
            palette = palette,
            onRetry = onRetry,
        )
    }
}

/**
 * Writing the state value notifies any Compose readers of that state.
 */
private fun setCardFitParts(state: MutableState<BiCardFitParts>, parts: BiCardFitParts) {
    state.value = parts
}
