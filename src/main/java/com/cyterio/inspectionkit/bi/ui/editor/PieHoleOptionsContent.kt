/*
 * Lists preset hole sizes. Picking one calls set with a copy of pie at that innerRadius.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.BiPieStyle
import kotlin.math.abs

@Composable
private fun PieHoleOptionsContent(hole: Double, set: (BiPieStyle) -> Unit, pie: BiPieStyle) {
    val opts = listOf(0.0 to "实心", 0.4 to "小", 0.6 to "中", 0.8 to "大")
    // With the 0.05 tolerance, a hole of 0.42 highlights the 0.4 option.
    opts.forEach { (v, s) ->
        Pick(s, abs(hole - v) < 0.05) { set(pie.copy(innerRadius = v)) }
    }
}
