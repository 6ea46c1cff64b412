package com.cyterio.inspectionkit.bi.domain.chart

import com.cyterio.inspectionkit.bi.domain.BiBarStyle
import com.cyterio.inspectionkit.bi.domain.BiCategoryAxisStyle
import com.cyterio.inspectionkit.bi.domain.BiFunnelStyle
import com.cyterio.inspectionkit.bi.domain.BiKpiStyle
import com.cyterio.inspectionkit.bi.domain.BiLegendStyle
import com.cyterio.inspectionkit.bi.domain.BiLineStyle
import com.cyterio.inspectionkit.bi.domain.BiRadarStyle
import com.cyterio.inspectionkit.bi.domain.BiTableStyle
import com.cyterio.inspectionkit.bi.domain.BiTitleStyle
import com.cyterio.inspectionkit.bi.domain.BiValueAxisStyle

/**
 * 外观样式合并后的结果（来自 [BiVizSpec].style 与组件默认）。
 */
data class BiVizLook(
    val title: BiTitleStyle,
    val subtitle: String?,
    val legendSet: Boolean,
    val legend: BiLegendStyle,
    val axisX: BiCategoryAxisStyle,
    val axisY: BiValueAxisStyle,
    val axisY2: BiValueAxisStyle,
    val gridLines: Boolean,
    val dataLabels: Boolean,
    val line: BiLineStyle,
    val bar: BiBarStyle,
    val pie: BiResolvedPie,
    val radar: BiRadarStyle,
    val funnel: BiFunnelStyle,
    val table: BiTableStyle,
    val kpi: BiKpiStyle,
)
