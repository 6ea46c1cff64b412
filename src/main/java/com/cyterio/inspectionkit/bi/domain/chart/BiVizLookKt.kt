/*
 * Builds the resolved look of a visualization: each field comes from the spec's style when set,
 * otherwise from BiVizStyleDefaults, with type-based defaults for pie inner radius and data
 * labels. It also holds the share of each bar gap setting.
 */
@file:JvmName("BiVizLookKt")

package com.cyterio.inspectionkit.bi.domain.chart

import com.cyterio.inspectionkit.bi.domain.BiBarGap
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.BiVizStyle
import com.cyterio.inspectionkit.bi.domain.BiVizStyleDefaults
import com.cyterio.inspectionkit.bi.domain.BiVizType
import com.cyterio.inspectionkit.bi.domain.BiTitleStyle

/** 各柱间距档位对应的间隙占比。 */
val kBiBarGapShares: Map<BiBarGap, Double> = mapOf(
    BiBarGap.Narrow to 0.2,
    BiBarGap.Normal to 0.4,
    BiBarGap.Wide to 0.6,
)

/**
 * 合并组件默认 [BiVizStyleDefaults] 与 [BiVizSpec].style，得到最终外观。
 */
internal fun biVizLook(viz: BiVizSpec): BiVizLook {
    // A null style becomes BiVizStyle(), so the lookups below can read s without null checks.
    val s = viz.style ?: BiVizStyle()
    val d = BiVizStyleDefaults
    // 环形图缺省内半径 0.6，其余为 0；style.pie.innerRadius 显式给值时以之为准
    val defaultInnerDonut = if (viz.type == BiVizType.Donut) 0.6 else 0.0
    // Title show comes from the spec title whenever one is given, while align falls back to the
    // default align on its own when the spec's align is null.
    return BiVizLook(
        title = BiTitleStyle(
            show = (s.title ?: d.title).show,
            align = s.title?.align ?: d.title.align,
        ),
        subtitle = s.subtitle?.trim()?.takeIf { it.isNotEmpty() },
        // 仅当显式设置了图例时为 true
        legendSet = s.legend != null,
        legend = s.legend ?: d.legend,
        axisX = s.axes?.x ?: d.axisX,
        axisY = s.axes?.y ?: d.axisY,
        axisY2 = s.axes?.y2 ?: d.axisY2,
        gridLines = s.gridLines ?: true,
        // 数据标签缺省仅漏斗图开启
        dataLabels = s.dataLabels ?: (viz.type == BiVizType.Funnel),
        line = s.line ?: d.line,
        bar = s.bar ?: d.bar,
        pie = s.pie?.let {
            // A given pie style with null innerRadius resolves to 0.6 for Donut and 0.0 for other
            // types; showPercent is then taken from the given pie as is.
            BiResolvedPie(
                innerRadius = it.innerRadius ?: defaultInnerDonut,
                showPercent = it.showPercent,
            )
        } ?: BiResolvedPie(innerRadius = defaultInnerDonut, showPercent = d.pie.showPercent),
        radar = s.radar ?: d.radar,
        funnel = s.funnel ?: d.funnel,
        table = s.table ?: d.table,
        kpi = s.kpi ?: d.kpi,
    )
}
