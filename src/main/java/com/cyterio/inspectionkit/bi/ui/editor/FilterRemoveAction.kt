/*
 * Click handler that sends onChange the query with the filter at index dropped; an index out of
 * range removes nothing.
 */
package com.cyterio.inspectionkit.bi.ui.editor

internal class FilterRemoveAction(
  private val onChange: (BiEditorQuery) -> Unit,
  private val query: BiEditorQuery,
  private val index: Int,
) : () -> Unit {
  override operator fun invoke() = onChange(query.copy(filters = query.filters.filterIndexed { i, _ -> i != index }))
}
