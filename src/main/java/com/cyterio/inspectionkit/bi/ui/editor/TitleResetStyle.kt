/*
 * Style transform that clears the title style and keeps every other field unchanged.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiVizStyle

internal object TitleResetStyle : (BiVizStyle) -> BiVizStyle {
    override fun invoke(it: BiVizStyle): BiVizStyle = it.copy(title = null)
}
