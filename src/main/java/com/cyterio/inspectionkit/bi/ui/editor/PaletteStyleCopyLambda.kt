/*
 * Returns a copy of a BiVizStyle whose palette is set to the BiPalette given at construction.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiVizStyle

private class PaletteStyleCopyLambda(private val p: BiPalette) : Function1<BiVizStyle, BiVizStyle> {
    override fun invoke(it: BiVizStyle): BiVizStyle = it.copy(palette = p)
}
