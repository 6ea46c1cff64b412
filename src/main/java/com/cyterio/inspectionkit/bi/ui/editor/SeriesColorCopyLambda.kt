/*
 * Returns a copy of a BiVizStyle whose seriesColors is cleared to null.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiVizStyle

private object SeriesColorCopyLambda : Function1<BiVizStyle, BiVizStyle> {
    override fun invoke(it: BiVizStyle): BiVizStyle = it.copy(seriesColors = null)
}
