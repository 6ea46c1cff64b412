/*
 * Click handler for the removable chip of an unlisted dimension; it calls toggleDimension with
 * ref's field and null grains.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiDimensionRef

internal class DimensionRemoveAction(
  private val ref: BiDimensionRef,
  private val onChange: (BiEditorQuery) -> Unit,
  private val query: BiEditorQuery,
) : () -> Unit {
  override operator fun invoke() = toggleDimension(onChange, query, ref.field, null)
}
