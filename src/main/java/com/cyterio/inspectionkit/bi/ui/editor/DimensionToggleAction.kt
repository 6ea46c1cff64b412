/*
 * Click handler for a listed field's chip; it calls toggleDimension with the field's key and its
 * offered grains.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiCatalogField

internal class DimensionToggleAction(
  private val f: BiCatalogField,
  private val onChange: (BiEditorQuery) -> Unit,
  private val query: BiEditorQuery,
) : () -> Unit {
  override operator fun invoke() = toggleDimension(onChange, query, f.key, f.grains)
}
