/*
 * Holds the fallback values for BiVizStyle sections left null. The style instances are created
 * once on first access to the object and shared by every reader, while gridLines and dataLabels
 * are compile-time constants.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 各可视化节的约定默认值。
 */
object BiVizStyleDefaults {
    val title = BiTitleStyle(show = true, align = BiTitleAlign.Left)
    val legend = BiLegendStyle(show = true, position = BiLegendPosition.Bottom)
    /** 类目轴默认显示，其余字段取默认。 */
    val axisX = BiCategoryAxisStyle(show = true)
    /** 主数值轴默认显示，其余字段取默认。 */
    val axisY = BiValueAxisStyle(show = true)
    /** 次数值轴默认显示，其余字段取默认。 */
    val axisY2 = BiValueAxisStyle(show = true)
    /**
     * BiVizStyle.axes has no single default here; the three axis values above cover it per axis.
     */
    val line = BiLineStyle(width = 2, smooth = false, showPoints = true)
    val bar = BiBarStyle(cornerRadius = 4, gap = BiBarGap.Normal)
    /** ring=0（实心），标签不外置。 */
    val pie = BiPieStyle(innerRadius = 0.0, showPercent = false)
    /** 雷达默认 0.2。 */
    val radar = BiRadarStyle(fillOpacity = 0.2)
    /** 漏斗默认 Both。 */
    val funnel = BiFunnelStyle(show = BiFunnelShow.Both)
    val table = BiTableStyle(density = BiTableDensity.Normal, zebra = false, totalsRow = false)
    val kpi = BiKpiStyle(showDelta = true, deltaGoodWhen = BiDeltaDirection.Up)

    /** 网格线默认开。 */
    const val gridLines: Boolean = true
    /** 数据标签默认关。 */
    const val dataLabels: Boolean = false
}
