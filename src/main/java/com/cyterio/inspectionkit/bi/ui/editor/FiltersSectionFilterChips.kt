/*
 * Shows each existing filter of the query as a selected chip; tapping one emits a copy of the
 * query without that filter.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip

/** 现有筛选芯片（点 `×` 移除）。 */
@Composable
internal fun FiltersSectionFilterChips(
    query: BiEditorQuery,
    catalog: BiDatasetCatalog,
    onChange: (BiEditorQuery) -> Unit,
) {
    // Removal is by index, so of two identical filters only the tapped one disappears.
    query.filters.forEachIndexed { index, filter ->
        BiChip(label = biFilterLabel(catalog, filter) + " ×", selected = true, onClick = {
            onChange(query.copy(filters = query.filters.filterIndexed { i, _ -> i != index }))
        })
    }
}
