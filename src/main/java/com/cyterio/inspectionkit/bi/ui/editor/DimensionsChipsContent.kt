/*
 * Renders a toggle chip for each listed field, then a removable chip for each query dimension
 * whose field is not in listed. Listed chips run DimensionToggleAction, while extra chips run
 * DimensionRemoveAction and are labelled through biFieldLabel with a trailing cross.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.BiCatalogField
import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.bi.domain.chart.biText
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip

internal class DimensionsChipsContent(
  private val fields: List<BiCatalogField>,
  private val query: BiEditorQuery,
  private val onChange: (BiEditorQuery) -> Unit,
  private val listed: Set<String>,
  private val catalog: BiDatasetCatalog,
) {
  @Composable
  operator fun invoke() {
    for (f in fields) {
      // For example, with dimensions on a and b, an unselected field c is disabled, but a and b
      // stay enabled so that they can be deselected.
      BiChip(
        label = f.label.biText(),
        selected = isDimensionSelected(query, f.key),
        // Unselected fields are disabled once two dimensions are chosen.
        disabled = !(isDimensionSelected(query, f.key) || query.dimensions.size < 2),
        onClick = DimensionToggleAction(f, onChange, query),
      )
    }
    // Dimensions outside the listed fields get a removable chip.
    val extra = query.dimensions.filter { it.field !in listed }
    for (ref in extra) {
      BiChip(
        label = biFieldLabel(catalog, ref.field) + " ×",
        selected = true,
        onClick = DimensionRemoveAction(ref, onChange, query),
      )
    }
  }
}
