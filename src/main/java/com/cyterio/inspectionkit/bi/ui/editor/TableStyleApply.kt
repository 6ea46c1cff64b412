/*
 * Style transform that replaces the current table style with the captured t and keeps the other
 * fields.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiTableStyle
import com.cyterio.inspectionkit.bi.domain.BiVizStyle

internal class TableStyleApply(
    private val t: BiTableStyle,
) : (BiVizStyle) -> BiVizStyle {
    override fun invoke(it: BiVizStyle): BiVizStyle = it.copy(table = t)
}
