/*
 * Draws one sort chip per field key, labelled from the catalog, and highlights the chip that
 * matches the current sort. The highlighted chip also shows its direction arrow. Tapping any chip
 * hands the query and that key to SortCycleAction, which passes the cycled query to onChange.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.bi.domain.BiSort
import com.cyterio.inspectionkit.bi.domain.BiSortDirection
import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/**
 * 排序字段芯片内容：点击循环切换该字段的排序，当前排序字段显示方向图标。
 */
internal class SortChipsContent(
    private val keys: List<String>,
    private val catalog: BiDatasetCatalog,
    private val current: BiSort?,
    private val onChange: (BiEditorQuery) -> Unit,
    private val query: BiEditorQuery,
) {

    @Composable
    fun Content() {
        keys.forEach { key ->
            val name = biFieldLabel(catalog, key.substringBefore("__"))
            val isCur = current?.key == key
            // Non-current chips get no icon. For the current key, Desc shows the down arrow and
            // any other direction shows the up arrow.
            val icon = if (current == null || current.key != key) null
            else if (current.dir == BiSortDirection.Desc) BiDashIcons.arrowDown else PrilevioAiIcons.arrowUp
            BiChip(name, isCur, SortCycleAction(onChange, query, key), icon = icon)
        }
        // This runs after the loop, so the hint appears only when no chips were drawn.
        if (keys.isEmpty()) Muted("先选指标或维度")
    }
}
