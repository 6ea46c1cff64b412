/*
 * Style transform that clears the table style and keeps every other field as is.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiVizStyle

internal object TableResetStyle : (BiVizStyle) -> BiVizStyle {
    override fun invoke(it: BiVizStyle): BiVizStyle = it.copy(table = null)
}
