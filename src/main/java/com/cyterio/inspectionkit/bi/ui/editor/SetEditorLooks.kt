/*
 * Sets per-series looks on the editor state, storing an empty map as null.
 */
package com.cyterio.inspectionkit.bi.ui.editor

private class SetEditorLooks(private val looks: Map<String, BiSeriesLook>) : (BiEditorState) -> BiEditorState {
    override fun invoke(it: BiEditorState): BiEditorState = it.copy(seriesLooks = looks.ifEmpty { null })
}
