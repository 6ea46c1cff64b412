/*
 * Returns a copy of a BiVizStyle with radar cleared to null.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiVizStyle

private object RadarCopyLambda : Function1<BiVizStyle, BiVizStyle> {
    override fun invoke(it: BiVizStyle): BiVizStyle = it.copy(radar = null)
}
