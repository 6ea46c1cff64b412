package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.BiCatalogField
import com.cyterio.inspectionkit.bi.domain.BiDatasetRef
import com.cyterio.inspectionkit.bi.domain.BiDimensionRef
import com.cyterio.inspectionkit.bi.domain.BiFieldRole
import com.cyterio.inspectionkit.bi.domain.BiMeasureRef
import com.cyterio.inspectionkit.bi.domain.BiTimeGrain
import com.cyterio.inspectionkit.bi.domain.chart.biText
import com.cyterio.inspectionkit.bi.ui.components.BiRetry
import com.cyterio.inspectionkit.bi.ui.components.BiSpinner
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip

/**
 * The query parts of one data set in the editor: which data set ([primaryLabel], the built-in
 * catalogs and the uploads, [exclude] left out), then, once its fields have loaded, the measures
 * and the dimensions of [query], with a chosen time field's grain.
 */
@Composable
internal fun QuerySections(
    query: BiEditorQuery,
    catalogState: BiDatasetCatalogState,
    catalogs: BiCatalogsState.Ready,
    primaryLabel: String,
    exclude: BiDatasetRef? = null,
    yearPrompt: String? = null,
    onQueryChange: (BiEditorQuery) -> Unit,
    onDatasetChange: (BiDatasetRef) -> Unit,
    onRetryCatalogs: () -> Unit,
    onRetryCatalog: () -> Unit,
) {
    val current = (catalogState as? BiDatasetCatalogState.Ready)?.catalog
    val uploaded = catalogs.uploaded
    // A picked upload that the lists no longer hold still shows, as one selected chip.
    val unlisted = query.dataset is BiDatasetRef.Upload && uploaded.orEmpty().none { BiDatasetRef.Upload(it.id) == query.dataset }
    EditorSection(primaryLabel, note = yearPrompt) {
        Chips {
            DatasetChipsContent(catalogs.builtin, exclude, query.dataset, onDatasetChange)()
            DatasetSectionUploadedChips(uploaded, unlisted, current, exclude, query.dataset, onDatasetChange)()
        }
        if (uploaded == null) BiRetry("上传的数据暂时读不到，点击重试", onRetryCatalogs)
    }
    if (catalogState !is BiDatasetCatalogState.Ready) {
        if (catalogState == BiDatasetCatalogState.Loading) BiSpinner()
        if (catalogState is BiDatasetCatalogState.Failed) BiRetry(catalogState.message, onRetryCatalog)
        return
    }
    val fields = catalogState.catalog.fields
    EditorSection("指标") {
        Chips {
            for (f in fields.filter { it.role == BiFieldRole.Measure }) {
                val selected = query.measures.any { it is BiMeasureRef.Field && it.field == f.key }
                BiChip(f.label.biText(), selected, {
                    onQueryChange(query.copy(measures =
                        if (selected) query.measures.filterNot { it is BiMeasureRef.Field && it.field == f.key }
                        else query.measures + BiMeasureRef.Field(f.key, f.defaultAgg)))
                })
            }
        }
    }
    val dimensions = fields.filter { it.role == BiFieldRole.Dimension }
    EditorSection("维度", note = "最多两个") {
        Chips {
            DimensionsChipsContent(dimensions, query, onQueryChange, dimensions.map { it.key }.toSet(), catalogState.catalog)()
        }
        // A chosen time field's grain (day, week, month...).
        for (ref in query.dimensions) {
            val f = dimensions.firstOrNull { it.key == ref.field } ?: continue
            val grains = f.grains
            if (!grains.isNullOrEmpty()) Chips { DimensionGrainChips(f, grains, ref, onQueryChange, query)() }
        }
    }
}

internal fun isDimensionSelected(query: BiEditorQuery, field: String): Boolean = query.dimensions.any { it.field == field }

/** Adds [field] as a dimension (at its first grain) or, when chosen, takes it out. */
internal fun toggleDimension(onChange: (BiEditorQuery) -> Unit, query: BiEditorQuery, field: String, grains: List<BiTimeGrain>?) {
    onChange(query.copy(dimensions =
        if (isDimensionSelected(query, field)) query.dimensions.filterNot { it.field == field }
        else query.dimensions + BiDimensionRef(field, grain = grains?.firstOrNull())))
}
