/*
 * Renders one chip per uploaded dataset, leaving out the one that matches an Upload exclusion, and
 * then one extra chip when the current dataset is unlisted. Clicking an upload chip passes its
 * Upload ref to pick through a remembered PickUploadedDataset.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.bi.domain.BiDatasetRef
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.domain.chart.biText
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/** Renders the uploaded-dataset chips of the dataset section. */
internal class DatasetSectionUploadedChips(
  private val uploaded: List<BiUploadedDatasetView>?,
  private val unlisted: Boolean,
  private val current: BiDatasetCatalog?,
  private val exclude: BiDatasetRef?,
  private val dataset: BiDatasetRef?,
  private val pick: (BiDatasetRef) -> Unit,
) {
  @Composable
  operator fun invoke() {
    // Only an Upload exclusion removes anything, and only the upload whose id matches it; a null
    // uploaded list gives no chips.
    val visible = uploaded.orEmpty().filter { !(exclude is BiDatasetRef.Upload && exclude.datasetId == it.id) }
    for (u in visible) {
      val ref = BiDatasetRef.Upload(u.id)
      BiChip(
        label = u.name,
        selected = dataset == ref,
        onClick = remember(pick, ref) { PickUploadedDataset(pick, ref) },
        icon = PrilevioAiIcons.fileSpreadsheet,
      )
    }
    // This chip is always shown as selected and does nothing on click; it uses the catalog label,
    // or a fixed fallback when the catalog or its label is null.
    if (unlisted) {
      BiChip(
        label = current?.label?.biText() ?: "上传的数据",
        selected = true,
        onClick = EmptyAction,
        icon = PrilevioAiIcons.fileSpreadsheet,
      )
    }
  }
}
