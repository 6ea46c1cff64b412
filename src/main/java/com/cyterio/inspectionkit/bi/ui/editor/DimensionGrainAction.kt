/*
 * Click handler that sends a copy of the query to onChange in which each dimension on ref's field
 * becomes a new ref with the chosen grain; all other dimensions keep their order.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiDimensionRef
import com.cyterio.inspectionkit.bi.domain.BiTimeGrain

internal class DimensionGrainAction(
  private val onChange: (BiEditorQuery) -> Unit,
  private val query: BiEditorQuery,
  private val ref: BiDimensionRef,
  private val grain: BiTimeGrain,
) : () -> Unit {
  override operator fun invoke() {
    onChange(query.copy(dimensions = query.dimensions.map {
      if (it.field == ref.field) BiDimensionRef(ref.field, grain) else it
    }))
  }
}
