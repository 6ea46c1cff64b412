/*
 * Draws the controls for one chart series: a chip for each entry in kSeriesTypes, with the entry
 * equal to type selected, then left and right axis chips. Each chip gets its own action object
 * carrying the same onChange, viz, looks and entry, so a tap rebuilds the look map for entry.key
 * alone. Callers must pass a Chart as viz.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cyterio.inspectionkit.bi.domain.BiAxisSide
import com.cyterio.inspectionkit.bi.domain.BiSeriesType
import com.cyterio.inspectionkit.bi.domain.BiVizSeries
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip
import com.cyterio.inspectionkit.composeUI.charts.bi.BiRpx

/**
 * 系列芯片内容：类型单选 + 左/右轴（按维度拆分序列时不显示轴选择）。
 */
internal class SeriesChipsContent(
    private val viz: BiVizSpec,
    private val rpx: BiRpx,
    private val axis: BiAxisSide,
    private val entry: BiVizSeries,
    private val type: BiSeriesType,
    private val onChange: (Map<String, BiSeriesLook>) -> Unit,
    private val looks: Map<String, BiSeriesLook>,
) {

    @Composable
    fun Content() {
        // Each entry is split into a series type and its chip label.
        kSeriesTypes.forEach { (t, label) ->
            BiChip(label, type == t, SeriesChipPickAction(onChange, viz, looks, entry, t))
        }
        // The axis chips appear only when seriesBy is null, and the cast fails if viz is not a
        // Chart.
        if ((viz as BiVizSpec.Chart).seriesBy == null) {
            // An 8-unit gap, scaled through rpx, separates the type chips from the axis chips.
            Spacer(Modifier.width(rpx.dp(8)))
            // The selected state mirrors axis, and no disabled flag is passed for the left chip.
            BiChip(
                "左轴", axis == BiAxisSide.Left,
                SeriesAxisLeftAction(onChange, viz, looks, entry),
            )
            // 当前不在右轴且不能移到右轴时置灰
            BiChip(
                "右轴", axis == BiAxisSide.Right,
                SeriesAxisRightAction(onChange, viz, looks, entry),
                null,
                axis != BiAxisSide.Right && !biCanGoRight(viz, entry),
            )
        }
    }
}
