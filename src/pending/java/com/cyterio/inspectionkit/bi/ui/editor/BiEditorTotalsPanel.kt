/*
 * Renders the totals area of the KPI group card editor. Each query in state.totalsParts gets a
 * removable group with its own dataset and field sections, and an opener below them appends an
 * empty query. Every edit goes back through onChange as a whole new editor state built by
 * biEditorWithTotalsParts. Each part gets its catalog from the editor by dataset.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.cyterio.inspectionkit.bi.domain.BiDatasetRef
import com.cyterio.inspectionkit.bi.domain.BiVizType
import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons

/** kpi 卡专属：合计区，每项一份独立 dataset + 字段组合。仅 KPI 多指标卡且未混合数据时显示。 */
@Composable
internal fun TotalsSection(
    editor: BiCardEditor,
    state: BiEditorState,
    catalogs: BiCatalogsState.Ready,
    onChange: (BiEditorState) -> Unit,
) {
    // Draws nothing for other viz types or when blend is set.
    if (state.vizType != BiVizType.KpiGroup || state.blend != null) return
    val rpx = com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx()
    val parts = state.totalsParts
    Column(
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(rpx.dp(12)),
        horizontalAlignment = Alignment.Start,
    ) {
        // An edit replaces only the element at this index. Removal filters that element out and
        // passes key = index to biEditorWithTotalsParts.
        parts.forEachIndexed { index, query ->
            androidx.compose.runtime.key(index) {
                TotalsPart(
                    editor = editor,
                    index = index,
                    query = query,
                    catalogs = catalogs,
                    onQueryChange = { q ->
                        onChange(state.withParts(parts.mapIndexed { i, old -> if (i == index) q else old }))
                    },
                    onRemove = { onChange(state.withParts(parts.filterIndexed { i, _ -> i != index }, key = index)) },
                )
            }
        }
        // The add button is disabled once five parts exist, since 5 + 1 >= 6.
        EditorOpener(
            title = "合计其他数据…",
            summary = "从另一份数据再取几个数，和上面的并排显示，例如接车台次和检出异常数",
            disabled = parts.size + 1 >= 6,
            icon = BiDashIcons.plus,
            onClick = { onChange(state.withParts(parts + BiEditorQuery())) },
        )
    }
}

/** 以新的合计项列表生成 state（totals 槽位）。 */
private fun BiEditorState.withParts(list: List<BiEditorQuery>, key: Int? = null): BiEditorState = biEditorWithTotalsParts(this, list, key)

@Composable
private fun TotalsPart(
    editor: BiCardEditor,
    index: Int,
    query: BiEditorQuery,
    catalogs: BiCatalogsState.Ready,
    onQueryChange: (BiEditorQuery) -> Unit,
    onRemove: () -> Unit,
) {
    // The catalog flow is remembered per dataset, so it is looked up again only when the dataset
    // changes.
    val catalog by androidx.compose.runtime.remember(query.dataset) { editor.catalogOf(query.dataset) }.collectAsStateWithLifecycle()
    // Numbering starts at 2, so index 0 is shown as "第 2 份数据".
    EditorGroup(title = "第 ${index + 2} 份数据", actionLabel = "移除", onAction = onRemove) {
        // Picking a new dataset resets the query to a fresh BiEditorQuery holding only that
        // dataset, which drops any fields chosen before.
        QuerySections(
            query = query,
            catalogState = catalog,
            catalogs = catalogs,
            primaryLabel = "数据集",
            null,
            false,
            false,
            onQueryChange = onQueryChange,
            onDatasetChange = androidx.compose.runtime.remember(onQueryChange) { { d: BiDatasetRef -> onQueryChange(BiEditorQuery(dataset = d)) } },
            onRetryCatalogs = editor::retryCatalogs,
            onRetryCatalog = { editor.retryCatalogOf(query.dataset) },
        )
    }
}
