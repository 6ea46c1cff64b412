/*
 * Maps a style to a copy whose line is null, with every other field kept.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiVizStyle

/** 清折线线形覆盖(其余保留)。 */
private object ClearVizLine : (BiVizStyle) -> BiVizStyle {
    override fun invoke(s: BiVizStyle) = s.copy(line = null)
}
