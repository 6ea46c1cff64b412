/*
 * Sets the editor query and clears the KPI comparison flag when the new query has no time range.
 */
package com.cyterio.inspectionkit.bi.ui.editor

internal class SetEditorQuery(private val query: BiEditorQuery) : (BiEditorState) -> BiEditorState {
    override fun invoke(it: BiEditorState): BiEditorState = it.copy(
        query = query,
        kpiCompare = if (query.timeRange != null) it.kpiCompare else false,
    )
}
