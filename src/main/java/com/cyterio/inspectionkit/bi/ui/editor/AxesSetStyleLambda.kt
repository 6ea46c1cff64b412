/*
 * Style transform that replaces the axes section with the style captured at construction and keeps
 * all other style fields.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiAxesStyle
import com.cyterio.inspectionkit.bi.domain.BiVizStyle

private class AxesSetStyleLambda(
    private val next: BiAxesStyle,
) : (BiVizStyle) -> BiVizStyle {
    override fun invoke(it: BiVizStyle): BiVizStyle = it.copy(axes = next)
}
