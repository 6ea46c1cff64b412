/*
 * A text-field handler: each edit copies the query with limit set from biLimitOfText and passes
 * the copy on.
 */
package com.cyterio.inspectionkit.bi.ui.editor

/** 取前 N 输入 → 解析为 limit（[biLimitOfText]） */
internal class SortLimitInputAction(
    private val onChange: (BiEditorQuery) -> Unit,
    private val query: BiEditorQuery,
) : (String) -> Unit {
    override fun invoke(s: String) { onChange(query.copy(limit = biLimitOfText(s))) }
}
