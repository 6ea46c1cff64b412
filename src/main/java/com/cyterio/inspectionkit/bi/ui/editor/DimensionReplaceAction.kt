/*
 * Callback that sends onChange a copy of the query where only the dimension at index is replaced
 * by next; an index out of range leaves the list unchanged.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiDimensionRef

internal class DimensionReplaceAction(
  private val onChange: (BiEditorQuery) -> Unit,
  private val query: BiEditorQuery,
  private val index: Int,
) : (BiDimensionRef) -> Unit {
  override operator fun invoke(next: BiDimensionRef) {
    onChange(query.copy(dimensions = query.dimensions.mapIndexed { i, x -> if (i == index) next else x }))
  }
}
