/*
 * Models visualization specs as a sealed hierarchy, so a when over the subclasses can be
 * exhaustive. Every subclass exposes a type and an optional style. Only Chart takes its type from
 * the caller and checks it when built; the other subclasses fix their type.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 可视化规格。
 * 图表类共用 [BiVizSpec.Chart]，具体类型由 [BiVizSpec.Chart.type] 区分。
 * Funnel / Table / KPI 各有差异化形状，独立成 sealed subclass。
 */
sealed class BiVizSpec {
    abstract val type: BiVizType
    abstract val style: BiVizStyle?

    /** 图表共用形状；x 为横轴字段、series 为度量、seriesBy 为可选分组拆列 */
    data class Chart(
        override val type: BiVizType,
        val x: String,
        val series: List<BiVizSeries>,
        val seriesBy: String? = null,
        val formats: Map<String, BiFormatSpec>? = null,
        override val style: BiVizStyle? = null,
    ) : BiVizSpec() {
        init {
            // Building a Chart with a type whose isChart is false throws IllegalArgumentException,
            // and copy() with such a type fails the same way.
            require(type.isChart) { "not a chart type: $type" }
        }
    }

    data class Table(
        val columns: List<BiNamedKey>,
        val formats: Map<String, BiFormatSpec>? = null,
        override val style: BiVizStyle? = null,
    ) : BiVizSpec() {
        /**
         * The type is a getter in the body, not a constructor property, so it stays out of equals,
         * hashCode, toString and copy.
         */
        override val type: BiVizType get() = BiVizType.Table
    }

    data class Funnel(
        val series: List<BiNamedKey>,
        val stagesBy: BiFunnelStagesBy? = null,
        val formats: Map<String, BiFormatSpec>? = null,
        override val style: BiVizStyle? = null,
    ) : BiVizSpec() {
        override val type: BiVizType get() = BiVizType.Funnel
    }

    data class Kpi(
        val value: String,
        val compare: BiKpiCompare? = null,
        val format: BiFormatSpec? = null,
        override val style: BiVizStyle? = null,
    ) : BiVizSpec() {
        override val type: BiVizType get() = BiVizType.Kpi
    }

    /** 一组 KPI 指标项，共享 compare 与 style */
    data class KpiGroup(
        val items: List<BiKpiGroupItem>,
        val compare: BiKpiCompare? = null,
        override val style: BiVizStyle? = null,
    ) : BiVizSpec() {
        /**
         * As in Table, Funnel and Kpi, the group's type is fixed here and is not passed in.
         */
        override val type: BiVizType get() = BiVizType.KpiGroup
    }
}
