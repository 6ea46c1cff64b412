/*
 * A chip click handler that replaces the query with the result of biCycleSort for its key.
 */
package com.cyterio.inspectionkit.bi.ui.editor

/** 循环切换对应排序字段（调 [biCycleSort]） */
internal class SortCycleAction(
    private val onChange: (BiEditorQuery) -> Unit,
    private val query: BiEditorQuery,
    private val key: String,
) : () -> Unit {
    override fun invoke() { onChange(biCycleSort(query, key)) }
}
