package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.bi.domain.BiCardQuery
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.isBiCardQueryLimited
import com.cyterio.inspectionkit.bi.domain.chart.BiCardKind
import com.cyterio.inspectionkit.bi.domain.chart.BiViewMode
import com.cyterio.inspectionkit.bi.domain.chart.biTableOfViz

@Composable
fun CardBody(
    state: BiCardDataView,
    viz: BiVizSpec,
    kind: BiCardKind,
    compact: Boolean,
    view: BiViewMode = BiViewMode.Chart,
    palette: BiPalette? = null,
    chartHeight: Dp? = null,
    scroll: Boolean = true,
    spec: BiCardQuery? = null,
    onRetry: () -> Unit,
) {
    val rpx = rememberBiRpx()

    @Composable
    fun Centered(content: @Composable ColumnScope.() -> Unit) {
        if (scroll) {
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = content,
            )
        } else {
            // Without scroll, the column uses embedMinHeight instead of filling the parent.
            Column(
                modifier = Modifier.embedMinHeight(),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = content,
            )
        }
    }

    when (state) {
        // Loading keeps the same centered, sized container but leaves it empty.
        BiCardDataView.Loading -> Centered { }
        is BiCardDataView.Failed -> Centered {
            CardNotice(state.message, true)
            Text(
                "\u91cd\u65b0\u52a0\u8f7d",
                modifier = Modifier.clickable(onClick = onRetry),
                color = BiZc.primary,
                fontSize = rpx.sp(12),
                fontWeight = FontWeight.Medium,
            )
        }
        BiCardDataView.Restricted -> Centered {
            Row(
                horizontalArrangement = Arrangement.spacedBy(rpx.dp(6)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BiIconView(BiIcon.Lock, size = 13.dp, tint = BiZc.mutedForeground)
                Text(
                    "\u4f60\u7684\u89d2\u8272\u4e0d\u80fd\u67e5\u770b\u8fd9\u5f20\u56fe\u8868\u7684\u6570\u636e",
                    color = BiZc.mutedForeground,
                    fontSize = rpx.sp(12),
                )
            }
        }
        is BiCardDataView.Ready -> {
            // Empty rows are caught here, so the visualization and table builder never receive an
            // empty result.
            if (state.result.current.rows.isEmpty()) {
                Centered {
                    BiIconView(BiIcon.Inbox, size = rpx.dp(28), tint = BiZc.mutedForeground, strokeWidth = 1.5f)
                    CardNotice("\u8fd9\u6bb5\u65f6\u95f4\u5185\u6ca1\u6709\u7b26\u5408\u6761\u4ef6\u7684\u6570\u636e\u3002")
                }
            } else {
                // fill holds only in scrolling mode with no fixed chartHeight. In that case the
                // chart box takes the leftover column height through weight.
                val fill = scroll && chartHeight == null
                // Table mode needs scroll. Non-scrolling embeds always render the visualization
                // body without the table model or copy button.
                val showTable = scroll && (kind == BiCardKind.Table || view == BiViewMode.Table)
                val result = state.result
                // The model is rebuilt only when viz, showTable or result change. It stays null
                // outside table mode, and that null is passed to BiVisualizationBody as its last
                // argument.
                val model = remember(viz, showTable, result) {
                    if (showTable) biTableOfViz(viz, result.current) else null
                }
                val content: @Composable ColumnScope.() -> Unit = {
                    Box(
                        modifier = if (fill && kind != BiCardKind.Table && view != BiViewMode.Table) {
                            Modifier.weight(1f, fill = true)
                        } else {
                            Modifier
                        },
                    ) {
                        BiVisualizationBody(
                            viz,
                            result,
                            compact,
                            view,
                            palette,
                            chartHeight,
                            fill,
                            model == null,
                        )
                    }
                    if (result.current.truncated &&
                        (spec == null || !isBiCardQueryLimited(spec))
                    ) {
                        // This notice appears only for truncated results whose query is not
                        // already limited. A null spec counts as not limited.
                        CardNotice("\u7b26\u5408\u6761\u4ef6\u7684\u6570\u636e\u8d85\u8fc7\u4e0a\u9650\uff0c\u8fd9\u91cc\u53ea\u5305\u542b\u90e8\u5206\u7ed3\u679c\u3002")
                    }
                }
                // The Box lets the copy button overlay the scrolling table at its bottom-end
                // corner.
                if (showTable) {
                    Box(Modifier.fillMaxSize()) {
                        Column(
                            Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState())
                                .padding(bottom = if (model != null) rpx.dp(36) else 0.dp),
                            verticalArrangement = Arrangement.spacedBy(rpx.dp(8)),
                            horizontalAlignment = Alignment.Start,
                            content = content,
                        )
                        if (model != null) {
                            Box(
                                Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(end = rpx.dp(12), bottom = rpx.dp(4)),
                            ) {
                                CopyTableButton(model, true)
                            }
                        }
                    }
                } else {
                    Column(
                        modifier = if (scroll) Modifier.fillMaxSize() else Modifier,
                        verticalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.CenterVertically),
                        horizontalAlignment = Alignment.Start,
                        content = content,
                    )
                }
            }
        }
        else -> Unit
    }
}
