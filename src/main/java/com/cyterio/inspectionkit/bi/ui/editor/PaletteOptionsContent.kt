package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiVizStyle
import com.cyterio.inspectionkit.bi.domain.kBiPaletteNames

@Composable
private fun PaletteOptionsContent(dashboardPalette: BiPalette?, style: BiVizStyle?, pick: (BiPalette?) -> Unit) {
    // The first option clears the palette so the dashboard's (or the default) one applies.
    val s = dashboardPalette?.let { "跟随看板（${kBiPaletteNames.getValue(it)}）" } ?: "默认"
    // Also shown as selected when style itself is null.
    Pick(s, style?.palette == null) { pick(null) }
    // getValue throws for any palette missing from kBiPaletteNames.
    BiPalette.values().forEach { Pick(kBiPaletteNames.getValue(it), style?.palette == it) { pick(it) } }
}
