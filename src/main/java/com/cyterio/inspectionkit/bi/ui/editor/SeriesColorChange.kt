/*
 * Turns a picked color into a style update: biWithSeriesColor recolors the target's key, and the
 * result goes to onChange.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiColor
import com.cyterio.inspectionkit.bi.domain.BiVizStyle

internal class SeriesColorChange(
    private val onChange: (BiVizStyle) -> Unit,
    private val style: BiVizStyle,
    private val target: BiColorTarget,
) : (BiColor) -> Unit {
    override fun invoke(c: BiColor) {
        // When biWithSeriesColor returns null, a fresh default BiVizStyle is sent instead.
        onChange(biWithSeriesColor(style, target.key, c) ?: BiVizStyle())
    }
}
