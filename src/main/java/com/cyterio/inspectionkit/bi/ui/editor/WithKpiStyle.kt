/*
 * Holds a KPI style and maps any style to a copy that carries it, with other fields unchanged.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiKpiStyle
import com.cyterio.inspectionkit.bi.domain.BiVizStyle

/** 设某 KPI 分组(其余保留)。 */
private class WithKpiStyle(private val kpi: BiKpiStyle) : (BiVizStyle) -> BiVizStyle {
    override fun invoke(s: BiVizStyle) = s.copy(kpi = kpi)
}
