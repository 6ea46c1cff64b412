/*
 * Applies edited subtitle text to the captured style through style.set with SubtitleTextStyle,
 * then reports the result to onChange.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiVizStyle

internal class SubtitleTextChange(
    private val onChange: (BiVizStyle) -> Unit,
    private val style: BiVizStyle,
) : (String) -> Unit {
    override fun invoke(text: String) = onChange(style.set(SubtitleTextStyle(text)))
}
