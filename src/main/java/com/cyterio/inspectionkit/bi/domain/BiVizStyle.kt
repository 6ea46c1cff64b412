/*
 * Describes a visualization's full styling as fifteen optional sections, where null means the
 * section falls back to a default. get maps each BiVizStyleOption to its field as Any?, has tests
 * that result for non-null, and isEmpty runs has over every option, so all three read through get.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 可视化的全部样式配置。
 *
 * 全部字段可选（默认 null）：未设置 = 跟随默认，默认值见 [BiVizStyleDefaults]。
 */
data class BiVizStyle(
    // ── 跨 viz 通用 ──
    val title: BiTitleStyle? = null,
    /** 副标题文本；null = 无副标题。 */
    val subtitle: String? = null,
    val palette: BiPalette? = null,
    /** 系列命名色 name→色。 */
    val seriesColors: Map<String, BiColor>? = null,
    val legend: BiLegendStyle? = null,
    /** 坐标轴样式。 */
    val axes: BiAxesStyle? = null,
    /** 网格线。null = 跟随默认（[BiVizStyleDefaults.gridLines]）。 */
    val gridLines: Boolean? = null,
    /** 数据标签。null = 跟随默认（[BiVizStyleDefaults.dataLabels]）。 */
    val dataLabels: Boolean? = null,

    // ── 按可视化类型的分组 ──
    val line: BiLineStyle? = null,
    val bar: BiBarStyle? = null,
    val pie: BiPieStyle? = null,
    /** 雷达图样式。 */
    val radar: BiRadarStyle? = null,
    val funnel: BiFunnelStyle? = null,
    val table: BiTableStyle? = null,
    val kpi: BiKpiStyle? = null,
) {
    /** 判断某节的字段是否已设置（等同：[get] 不为 null）。 */
    fun has(option: BiVizStyleOption): Boolean = get(option) != null

    /**
     * 取某节的当前值（类型擦除为 Any?），方便 UI 通用展示/诊断。null = 未设置。
     */
    @Suppress("CyclomaticComplexMethod")
    operator fun get(option: BiVizStyleOption): Any? = when (option) {
        // The when lists every BiVizStyleOption without an else, so a new enum entry will not
        // compile until it gets a branch here, after which has and isEmpty cover it too.
        BiVizStyleOption.Title -> title
        BiVizStyleOption.Subtitle -> subtitle
        BiVizStyleOption.Palette -> palette
        BiVizStyleOption.SeriesColors -> seriesColors
        BiVizStyleOption.Legend -> legend
        BiVizStyleOption.Axes -> axes
        // Because gridLines is a Boolean?, an explicit false is non-null: a style with only
        // gridLines = false gives has(GridLines) true and isEmpty false.
        BiVizStyleOption.GridLines -> gridLines
        BiVizStyleOption.DataLabels -> dataLabels
        BiVizStyleOption.Line -> line
        BiVizStyleOption.Bar -> bar
        BiVizStyleOption.Pie -> pie
        BiVizStyleOption.Radar -> radar
        BiVizStyleOption.Funnel -> funnel
        BiVizStyleOption.Table -> table
        BiVizStyleOption.Kpi -> kpi
    }

    /** 是否完全空（全部默认）。 */
    fun isEmpty(): Boolean = BiVizStyleOption.values().all { !has(it) }
}
