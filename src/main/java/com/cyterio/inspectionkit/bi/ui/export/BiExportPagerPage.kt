/*
 * Renders one page of a two-page export pager. Page 0 holds page-size chips and a scrollable list
 * of palette options, and any other page holds a horizontal row of palette chips above a live
 * preview of the cards. Both pages read and write the same paletteState, so a palette picked on
 * either page shows as selected on the other and recolors the preview. The size state is passed on
 * to the chip builder, and all spacing goes through rpx so it scales with that unit.
 */
package com.cyterio.inspectionkit.bi.ui.export

import android.content.Context
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cyterio.inspectionkit.bi.domain.BiCardView
import com.cyterio.inspectionkit.bi.domain.BiExportPageSize
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.ui.BiCardResults
import com.cyterio.inspectionkit.bi.ui.palette.PaletteOption
import com.cyterio.inspectionkit.composeUI.charts.bi.BiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/** 单页内容：HorizontalPager 的 page(0=导出选项, 1=实时预览)。 */
private class BiExportPagerPage(
    private val rpx: BiRpx,
    private val size: MutableState<BiExportPageSize>,
    private val context: Context,
    private val paletteState: MutableState<BiPalette>,
    private val cards: List<BiCardView>,
    private val order: List<String>,
    private val results: BiCardResults,
    private val dashboardPalette: BiPalette,
) {

    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {



        // Only 0 selects the options layout; 1 and any other number fall through to the preview
        // layout.
        if (page == 0) {
           return Column(
                Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(14)),
                horizontalAlignment = Alignment.Start,
            ) {
                // 选项按内容自适应宽度、放不下换行（FlowRow）
                FlowRow(
                    modifier = Modifier.padding(horizontal = rpx.dp(24)),
                    horizontalArrangement = Arrangement.spacedBy(rpx.dp(8)),
                    verticalArrangement = Arrangement.spacedBy(rpx.dp(8)),
                ) {
                    // sizeChipsContent returns a block that takes the FlowRow scope, and calling
                    // it with this places the size chips inside this FlowRow so they wrap.
                    sizeChipsContent(size, context)(this)
                }

                // "配色" 区
                Text(
                    "配色（应用于PDF报表的配色方案，右滑预览）",
                    Modifier.padding(horizontal = rpx.dp(24)),
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = rpx.sp(12),
                )

                // weight(1f) gives this list only the height left after the chips and the caption,
                // so it scrolls within that space; the 128 rpx bottom padding matches the
                // preview's clearance.
                Column(Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = rpx.dp(24), end = rpx.dp(24), bottom = rpx.dp(128)
                    ),
                    verticalArrangement = Arrangement.spacedBy(rpx.dp(8)),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Lists every BiPalette constant in declaration order; the one equal to the
                    // current state is marked selected, and a tap writes it back to the shared
                    // state.
                    BiPalette.values().forEach { p ->
                        PaletteOption(
                            palette = p,
                            selected = p == paletteState.value,
                            disabled = false,
                        ) {paletteState.value = p}

                    }
                }
            }
        }else {
           return Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(10)),
                horizontalAlignment = Alignment.Start,
            ) {

                // Horizontal scrolling lets the chip row grow past the screen width when the
                // palettes do not fit.
                Row(
                    Modifier
                        .padding(horizontal = rpx.dp(24))
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(rpx.dp(8)),
                    verticalAlignment = Alignment.Top,
                ) {
                    BiPalette.values().forEach { p ->
                        PaletteChip(p, p == paletteState.value) { paletteState.value = p}

                    }
                }

                // 实时预览
                BiExportPreview(
                    cards = cards,
                    order = order,
                    results = results,
                    palette = paletteState.value,
                    dashboardPalette = dashboardPalette,
                    clearance = rpx.dp(128),
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
