/*
 * Returns a copy of a BiVizStyle with pie replaced by the BiPieStyle given at construction.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiPieStyle
import com.cyterio.inspectionkit.bi.domain.BiVizStyle

private class PieStyleCopyLambda(private val p: BiPieStyle) : Function1<BiVizStyle, BiVizStyle> {
    override fun invoke(it: BiVizStyle): BiVizStyle = it.copy(pie = p)
}
