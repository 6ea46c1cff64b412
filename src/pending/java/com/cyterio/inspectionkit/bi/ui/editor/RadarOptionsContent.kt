package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.BiRadarStyle
import com.cyterio.inspectionkit.bi.domain.BiVizStyle
import kotlin.math.abs

@Composable
private fun RadarOptionsContent(radar: BiRadarStyle, onChange: (BiVizStyle) -> Unit, style: BiVizStyle) {
    val opts = listOf(0.0 to "不填充", 0.1 to "淡", 0.2 to "适中", 0.4 to "较深", 0.6 to "深")
    // With the 0.05 tolerance, opacity 0.12 highlights 0.1. Picking copies the current BiRadarStyle, so
    // other radar fields are kept.
    opts.forEach { (v, s) ->
        Pick(s, abs(radar.fillOpacity - v) < 0.05) { onChange(style.set { it.copy(radar = radar.copy(fillOpacity = v)) }) }
    }
}
