/*
 * Renders one selectable chip per built-in dataset catalogue entry, skipping the entry whose
 * dataset equals [exclude]. A chip is marked selected when its dataset equals the current
 * [dataset], and tapping it passes that dataset to [pick] through PickCatalogDataset.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.bi.domain.BiDatasetRef
import com.cyterio.inspectionkit.bi.domain.chart.biText
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

// Chips for the built-in datasets (the catalogue entries other than [exclude]).
internal class DatasetChipsContent(
    private val builtin: List<BiDatasetCatalog>,
    private val exclude: BiDatasetRef?,
    private val dataset: BiDatasetRef?,
    private val pick: (BiDatasetRef) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Entries are compared to [exclude] by equality, so a null [exclude] removes no entry that
        // has a non-null dataset.
        for (catalog in builtin.filter { it.dataset != exclude }) {
            BiChip(
                biText(catalog.label),
                selected = dataset == catalog.dataset,
                onClick = PickCatalogDataset(pick, catalog),
                icon = PrilevioAiIcons.database,
            )
        }
    }
}
