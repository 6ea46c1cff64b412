/*
 * Same as its sibling transforms: discards the current state and yields [next].
 */
package com.cyterio.inspectionkit.bi.ui.editor

private class ReplaceEditorStateB(private val next: BiEditorState) : (BiEditorState) -> BiEditorState {
    override fun invoke(it: BiEditorState): BiEditorState = next
}
