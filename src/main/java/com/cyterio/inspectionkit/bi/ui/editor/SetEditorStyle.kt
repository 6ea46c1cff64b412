/*
 * A state transform that swaps in a new visual style and leaves all other fields unchanged.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiVizStyle

private class SetEditorStyle(private val style: BiVizStyle) : (BiEditorState) -> BiEditorState {
    override fun invoke(it: BiEditorState): BiEditorState = it.copy(style = style)
}
