/*
 * Shows the field's label in muted text, then one chip per offered grain, with the chip matching
 * ref's grain marked selected. Each chip's click runs a DimensionGrainAction that rewrites the
 * query with that grain.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.BiCatalogField
import com.cyterio.inspectionkit.bi.domain.BiDimensionRef
import com.cyterio.inspectionkit.bi.domain.BiTimeGrain
import com.cyterio.inspectionkit.bi.domain.chart.biText
import com.cyterio.inspectionkit.bi.domain.chart.kBiGrainLabels
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip

internal class DimensionGrainChips(
  private val f: BiCatalogField,
  private val grains: List<BiTimeGrain>,
  private val ref: BiDimensionRef,
  private val onChange: (BiEditorQuery) -> Unit,
  private val query: BiEditorQuery,
) {
  @Composable
  operator fun invoke() {
    Muted(f.label.biText())
    for (g in grains) {
      BiChip(
        label = kBiGrainLabels.getValue(g),
        selected = ref.grain == g,
        onClick = DimensionGrainAction(onChange, query, ref, g),
      )
    }
  }
}
