package com.cyterio.inspectionkit.bi.domain

/**
 * 可视化类型。
 */
enum class BiVizType(val wire: String) {
    /** 折线。 */
    Line("line"),
    /** 面积（填色的折线）。 */
    Area("area"),
    /** 柱形（垂直）。 */
    Bar("bar"),
    /** 条形（水平）。 */
    HorizontalBar("horizontal_bar"),
    /** 堆叠柱。 */
    StackedBar("stacked_bar"),
    /** 饼图（实心）。 */
    Pie("pie"),
    /** 环形图。 */
    Donut("donut"),
    /** 雷达图。 */
    Radar("radar"),
    /** 金字塔图。 */
    Pyramid("pyramid"),
    /** 漏斗图。 */
    Funnel("funnel"),
    /** 表格。 */
    Table("table"),
    /** 单指标卡。 */
    Kpi("kpi"),
    /** 多指标卡组。 */
    KpiGroup("kpi_group");

    /** 是否为图表（表格、指标卡、指标卡组与漏斗除外）。 */
    val isChart: Boolean get() = this != Table && this != Kpi && this != KpiGroup && this != Funnel

    /**
     * Lookup compares exact, case-sensitive wire strings such as "horizontal_bar". A null or
     * unrecognised value yields null, so callers must handle an unknown type.
     */
    companion object {
        /** 由 [wire] 值回查枚举；本端无对应项时返回 null。 */
        fun of(value: String?): BiVizType? = entries.firstOrNull { it.wire == value }
    }
}
