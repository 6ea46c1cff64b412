/*
 * Returns a copy of a BiVizStyle whose line is set to the BiLineStyle given at construction.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiLineStyle
import com.cyterio.inspectionkit.bi.domain.BiVizStyle

private class LineOptionsSetLambda(private val l: BiLineStyle) : Function1<BiVizStyle, BiVizStyle> {
    override fun invoke(it: BiVizStyle): BiVizStyle = it.copy(line = l)
}
