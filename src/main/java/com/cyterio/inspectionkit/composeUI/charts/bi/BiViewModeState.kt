/*
 * Pairs a BI view mode with an optional composable that draws its toggle control.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.chart.BiViewMode

class BiViewModeState(
    val view: BiViewMode,
    val toggle: (@Composable () -> Unit)?
)
