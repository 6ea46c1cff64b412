/*
 * Maps a style to a copy whose legend is null, with every other field kept.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiVizStyle

/** 清图例覆盖(其余保留)。 */
private object ClearVizLegend : (BiVizStyle) -> BiVizStyle {
    override fun invoke(s: BiVizStyle) = s.copy(legend = null)
}
