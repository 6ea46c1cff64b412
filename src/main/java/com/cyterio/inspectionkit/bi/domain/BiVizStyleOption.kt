package com.cyterio.inspectionkit.bi.domain

/**
 * [BiVizStyle] 的样式选项。
 *
 * 每项对应 [BiVizStyle] 上的一个可选字段。
 */
enum class BiVizStyleOption(val wire: String, val label: String) {
    /** 标题。 */
    Title("title", "标题"),
    /** 副标题文本。 */
    Subtitle("subtitle", "副标题"),
    /** 配色。 */
    Palette("palette", "配色"),
    /** 系列命名色 name→色。 */
    SeriesColors("seriesColors", "系列颜色"),
    /** 图例。 */
    Legend("legend", "图例"),
    /** 坐标轴。 */
    Axes("axes", "坐标轴"),
    /** 网格线显隐。 */
    GridLines("gridLines", "网格线"),
    /** 数据标签显隐。 */
    DataLabels("dataLabels", "数据标签"),
    /** 折线样式。 */
    Line("line", "折线"),
    /** 柱体样式。 */
    Bar("bar", "柱形"),
    /** 饼图样式。 */
    Pie("pie", "饼图"),
    /** 雷达图样式。 */
    Radar("radar", "雷达图"),
    /** 漏斗样式。 */
    Funnel("funnel", "漏斗图"),
    /** 表格样式。 */
    Table("table", "表格"),
    /** KPI 样式。 */
    Kpi("kpi", "指标卡");

    /**
     * Matching is exact and case-sensitive against wire. A null or unknown value returns null, and
     * because every wire value is distinct, the first match is the only one.
     */
    companion object {
        /** 由 wire 值回查枚举；本端无对应项时返回 null。 */
        fun of(value: String?): BiVizStyleOption? = values().firstOrNull { it.wire == value }
    }
}
