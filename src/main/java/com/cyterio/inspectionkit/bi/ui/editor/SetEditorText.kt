/*
 * Writes the given text into the editor state's title.
 */
package com.cyterio.inspectionkit.bi.ui.editor

private class SetEditorText(private val text: String) : (BiEditorState) -> BiEditorState {
    override fun invoke(it: BiEditorState): BiEditorState = it.copy(title = text)
}
