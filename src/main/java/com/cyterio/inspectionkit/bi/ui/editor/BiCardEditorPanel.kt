/*
 * Draws the bottom drawer that edits one card, driven by the editor's flows: it collects the card
 * state, the saving flag, the save error, the list of data set catalogs and the chosen data set's
 * field catalog. Every tap becomes an editor.update call, either with a copy lambda or with a
 * SetEditorQuery or SetEditorDataset value. biEditorProblem is run on the state at each
 * recomposition, and its message both blocks 保存 and shows in the red notice unless a save error
 * takes its place. The filter and sort parts appear only once the field catalog is Ready.
 * EditorSection, Chips, Pick, Muted and SmallInput are small building blocks that the other editor
 * files reuse.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiTimeRange
import com.cyterio.inspectionkit.bi.domain.BiVizType
import com.cyterio.inspectionkit.bi.domain.chart.kBiVizTypeLabels
import com.cyterio.inspectionkit.bi.ui.kBiDateRangeOptions
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiButtonTone
import com.cyterio.inspectionkit.bi.ui.components.BiRetry
import com.cyterio.inspectionkit.bi.ui.components.BiSpinner
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip
import com.cyterio.inspectionkit.composeUI.charts.bi.CardNotice
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/**
 * The card editor drawer while [editor] is open: the card's title, its data set with the measures and
 * dimensions (with a time field's grain), its filters, sort and time range, and the chart type, then 取消 / 保存;
 * a save that the dashboard refuses keeps it open with the reason.
 */
@Composable
internal fun BiCardEditorPanel(editor: BiCardEditor?, palette: BiPalette, onClose: () -> Unit) {
    // Remembered outside the drawer content and handed to SaveAndCloseAction, so a save keeps one
    // scope across recompositions and is cancelled when the panel leaves composition.
    val scope = rememberCoroutineScope()
    // Visibility follows the editor alone, so passing null hides the drawer. onClose serves both
    // the drawer's own dismissal and 取消.
    ApdmBottomPanel(visible = editor != null, onClose = onClose, height = ApdmPanelHeight.Tall) {
        // Returning here leaves the drawer empty without an editor, so everything below can treat
        // editor as non-null.
        if (editor == null) return@ApdmBottomPanel
        val rpx = rememberBiRpx()
        val state by editor.state.collectAsStateWithLifecycle()
        val saving by editor.saving.collectAsStateWithLifecycle()
        val error by editor.error.collectAsStateWithLifecycle()
        val catalogs by editor.catalogs.collectAsStateWithLifecycle()
        // Keyed on state.dataset, so catalogOf is asked for a new flow only when the data set
        // changes. Without the key, every recomposition would call it again and collect a fresh
        // flow.
        val catalog by remember(state.dataset) { editor.catalogOf(state.dataset) }.collectAsStateWithLifecycle()
        // Recomputed from the current state at each recomposition. A non-null result disables 保存
        // and is shown in the notice when there is no save error.
        val problem = biEditorProblem(state)
        Column(Modifier.fillMaxSize().padding(rpx.dp(24)), verticalArrangement = Arrangement.spacedBy(rpx.dp(12))) {
            // Only an Edit target gets the 配置图表 heading; any other target is treated as a new
            // card.
            Text(
                if (editor.target is BiEditorTarget.Edit) "配置图表" else "新建图表",
                color = PrilevioAiColors.foreground, fontSize = rpx.sp(15), fontWeight = FontWeight.Medium,
            )
            // weight(1f) gives the scrolling sections whatever height is left, so the heading, the
            // notice and the buttons stay in place while the sections scroll.
            Column(
                Modifier.weight(1f).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(16)),
            ) {
                EditorSection("标题") {
                    // SmallInput cuts the text with take(40), so a longer paste is shortened, not
                    // rejected.
                    SmallInput("卡片标题", state.title, widthRpx = 280, placeholder = "图表标题", maxLength = 40,
                        onValueChange = { text -> editor.update { it.copy(title = text) } })
                }
                // The catalog list gates the query sections: a spinner while loading, a retry on
                // failure, and only Ready passes its lists to QuerySections together with the
                // single data set catalog.
                when (val ready = catalogs) {
                    BiCatalogsState.Loading -> BiSpinner()
                    BiCatalogsState.Failed -> BiRetry(kBiCatalogsFailedText, editor::retryCatalogs)
                    is BiCatalogsState.Ready -> QuerySections(
                        state.query, catalog, ready, "数据集",
                        onQueryChange = { query -> editor.update(SetEditorQuery(query)) },
                        onDatasetChange = { dataset -> editor.update(SetEditorDataset(dataset)) },
                        onRetryCatalogs = editor::retryCatalogs,
                        onRetryCatalog = { editor.retryCatalogOf(state.dataset) },
                    )
                }
                (catalog as? BiDatasetCatalogState.Ready)?.let { ready ->
                    val onQueryChange = { query: BiEditorQuery -> editor.update(SetEditorQuery(query)) }
                    // Filters and sort need the field list, so they exist only while the chosen
                    // data set's catalog is Ready. Both write back through the same SetEditorQuery
                    // path as the query sections.
                    FiltersSection(state.query, ready.catalog, onQueryChange)
                    EditorSection("排序") {
                        // Only the first entry of query.sort is passed as the current choice, so
                        // at most one sort shows as selected. The keys offered come from
                        // biEditorQueryKeys for the current query.
                        Chips { SortChipsContent(biEditorQueryKeys(state.query), ready.catalog, state.query.sort.firstOrNull(), onQueryChange, state.query).Content() }
                        // A null limit shows as an empty field with the 全部 placeholder.
                        // SortLimitInputAction turns the typed text into the next query.
                        SmallInput("取前几行", state.query.limit?.toString().orEmpty(), placeholder = "全部", numeric = true,
                            onValueChange = SortLimitInputAction(onQueryChange, state.query))
                    }
                }
                // The card's own time range (the dashboard's date range applies while it has none).
                val pickRange = { range: BiTimeRange? -> editor.update(SetEditorQuery(state.query.copy(timeRange = range))) }
                EditorSection("时间范围") {
                    Chips {
                        // Selected exactly when timeRange is null. Its action writes null back, so
                        // the dashboard's date range applies again.
                        Pick("跟随看板", state.query.timeRange == null, TimeRangeClearAction(pickRange))
                        for (option in kBiDateRangeOptions) {
                            // Each preset is wrapped as a Relative range and compared with ==
                            // against the query's range. A Rolling or Absolute range therefore
                            // leaves every preset chip unselected.
                            val range = BiTimeRange.Relative(option.preset)
                            Pick(option.label, state.query.timeRange == range, TimeRangeRelativeAction(pickRange, range))
                        }
                    }
                }
                // The rolling fields share pickRange, so a valid rolling entry replaces any
                // preset, and a preset tap replaces a rolling range.
                RollingRangeFields(state.query.timeRange, pickRange)
                EditorSection("图表类型") {
                    Chips {
                        // Types that biEditorTypeOffered rejects for the current state are skipped
                        // entirely. A type missing from kBiVizTypeLabels falls back to its enum
                        // name.
                        for (type in BiVizType.entries) {
                            if (!biEditorTypeOffered(state, type, null)) continue
                            Pick(kBiVizTypeLabels[type] ?: type.name, state.vizType == type) {
                                editor.update { it.copy(vizType = type) }
                            }
                        }
                    }
                }
            }
            (error ?: problem)?.let { CardNotice(it, danger = true) }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.End)) {
                BiButton(label = "取消", onClick = onClose)
                // Disabled while problem is non-null, and shows loading while saving is true. A
                // refused save surfaces through editor.error in the notice above, not here.
                BiButton(
                    label = "保存", tone = BiButtonTone.Primary, loading = saving, disabled = problem != null,
                    onClick = SaveAndCloseAction(scope, editor, onClose),
                )
            }
        }
    }
}

/** One titled part of the editor, with an optional note under the title; [row] lays the content out in a row. */
@Composable
internal fun EditorSection(title: String, note: String? = null, row: Boolean = false, content: @Composable () -> Unit) {
    val rpx = rememberBiRpx()
    Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(8))) {
        Text(title, color = PrilevioAiColors.foreground, fontSize = rpx.sp(13), fontWeight = FontWeight.Medium)
        note?.let { Muted(it) }
        // With row = true the content is laid out horizontally with 8 rpx gaps; otherwise it goes
        // straight into the column under the title.
        if (row) Row(horizontalArrangement = Arrangement.spacedBy(rpx.dp(8))) { content() } else content()
    }
}

/** Choice chips that wrap onto more lines. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun Chips(content: @Composable FlowRowScope.() -> Unit) {
    val rpx = rememberBiRpx()
    // The same 8 rpx gap is used between chips and between wrapped lines.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(8)),
        verticalArrangement = Arrangement.spacedBy(rpx.dp(8)),
        content = content,
    )
}

/** One choice chip. */
@Composable
internal fun Pick(label: String, selected: Boolean, onClick: () -> Unit) = BiChip(label, selected, onClick)

/** A muted hint line. */
@Composable
internal fun Muted(text: String) {
    // The size is scaled through rpx like the other editor text, so hints keep their proportion on
    // every screen width.
    Text(text, color = PrilevioAiColors.mutedForeground, fontSize = rememberBiRpx().sp(12))
}

/** A small labelled text field; [numeric] asks for the number keyboard, input is cut at [maxLength]. */
@Composable
internal fun SmallInput(
    label: String,
    value: String,
    widthRpx: Int = 120,
    placeholder: String = "",
    numeric: Boolean = false,
    maxLength: Int = Int.MAX_VALUE,
    onValueChange: (String) -> Unit,
) {
    // The field is controlled: it shows only value, so it changes only when the caller stores what
    // onValueChange receives. Input is cut with take, so with maxLength 4 a paste of "12345"
    // arrives as "1234". The label is given only as the accessibility description, and nothing is
    // drawn as a visible label.
    OutlinedTextField(
        value = value,
        onValueChange = { onValueChange(it.take(maxLength)) },
        modifier = Modifier.width(rememberBiRpx().dp(widthRpx)).semantics { contentDescription = label },
        placeholder = { Text(placeholder) },
        singleLine = true,
        keyboardOptions = if (numeric) KeyboardOptions(keyboardType = KeyboardType.Number) else KeyboardOptions.Default,
    )
}
