/*
 * Style transform that stores the given subtitle text, turning blank or empty text into null.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiVizStyle

internal class SubtitleTextStyle(
    private val text: String,
) : (BiVizStyle) -> BiVizStyle {
    override fun invoke(it: BiVizStyle): BiVizStyle = it.copy(subtitle = text.ifBlank { null })
}
