/*
 * Holds a legend style and maps any style to a copy that carries it, with other fields unchanged.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiLegendStyle
import com.cyterio.inspectionkit.bi.domain.BiVizStyle

/** 重设图例(其余保留)。 */
private class WithLegendStyle(private val legend: BiLegendStyle) : (BiVizStyle) -> BiVizStyle {
    override fun invoke(s: BiVizStyle) = s.copy(legend = legend)
}
