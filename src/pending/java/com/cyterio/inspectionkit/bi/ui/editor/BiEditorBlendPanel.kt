/*
 * Compose UI for combining a card's main query with a second dataset, called a blend. BlendSection
 * shows an opener button while the state has no blend, and otherwise shows an EditorGroup holding
 * the second query's pickers, the key pickers and the join choice. The composables keep no editor
 * state of their own: each tap builds a new BiEditorState through the biEditor helper functions
 * and passes it to onChange. Position 0 always means the main query and catalog, and position 1
 * the second, in both the catalog list and the query list that BlendKeysSection pairs together.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cyterio.inspectionkit.bi.chat.kBiConformedKeyLabels
import com.cyterio.inspectionkit.bi.domain.BiBlendJoin
import com.cyterio.inspectionkit.bi.domain.BiConformedKey
import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.bi.domain.BiFieldRole
import com.cyterio.inspectionkit.bi.domain.chart.biText
import com.cyterio.inspectionkit.bi.domain.chart.kBiGrainLabels
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiButtonTone
import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip
import com.cyterio.inspectionkit.composeUI.charts.bi.CardNotice
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.tint

/** Card group visual: tinted background + primary border. */
@Composable
fun EditorGroup(title: String, action: String, onAction: () -> Unit, content: @Composable () -> Unit) {
    val rpx = rememberBiRpx()
    val shape = RoundedCornerShape(rpx.dp(12))
    Column(
        modifier = Modifier.fillMaxWidth().clip(shape)
            .background(tint(PrilevioAiColors.primary, 0.03f))
            .border(1.dp, tint(PrilevioAiColors.primary, 0.30f), shape)
            .padding(rpx.dp(14)),
        verticalArrangement = Arrangement.spacedBy(rpx.dp(18)),
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, color = PrilevioAiColors.foreground, fontSize = rpx.sp(14), fontWeight = FontWeight.Medium)
            // The action button always shows the X icon, so the group's header action reads as a
            // close or cancel control whatever its label.
            BiButton(action, PrilevioAiIcons.X, BiButtonTone.Quiet, onClick = onAction)
        }
        content()
    }
}

/** Opener button with a one-line note. */
@Composable
fun EditorOpener(title: String, note: String, disabled: Boolean, icon: ImageVector, onClick: () -> Unit) {
    val rpx = rememberBiRpx()
    Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(6))) {
        BiButton(title, icon, onClick = onClick, disabled = disabled)
        Text(note, color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(11))
    }
}

/** Either an opener to start combining data, or the group editing the second query. */
@Composable
fun BlendSection(
    editor: BiCardEditor,
    state: BiEditorState,
    first: BiDatasetCatalog?,
    catalogs: BiCatalogsState.Ready,
    onChange: (BiEditorState) -> Unit,
) {
    val blend = state.blend
    val secondDataset = blend?.second?.dataset
    // Keyed on the second dataset, so catalogOf is called again only when that dataset changes,
    // not on every recomposition; it also runs when there is no blend and secondDataset is null.
    val secondCatalogFlow = remember(secondDataset) { editor.catalogOf(secondDataset) }
    val secondCatalogState by secondCatalogFlow.collectAsStateWithLifecycle()

    if (blend == null) {
        // True only if the first catalog has at least one dimension field with a conformed key; a
        // null catalog yields false, so the opener is disabled until the first catalog is present.
        val canCombine = first?.fields?.any { it.role == BiFieldRole.Dimension && it.conformedKey != null } == true
        EditorOpener(
            title = "组合其他数据…",
            note = when {
                // While the first catalog is still null, the note shows the general example rather
                // than the "nothing to link" message, even though the button stays disabled.
                first == null ||
                    canCombine -> "和另一份数据按日期、车牌等对齐，例如目标对比实际"
                else -> "这份数据没有可关联的字段（如日期、车牌、技师）"
            },
            disabled = !canCombine,
            icon = BiDashIcons.combine,
            onClick = { onChange(biEditorStartBlend(state)) },
        )
        // Returning here keeps the blend group from being drawn when there is nothing to edit.
        return
    }

    // Stays null until the second catalog state is Ready, so the key pickers below wait for it
    // while QuerySections still receives the raw state for loading and retry display.
    val secondCatalog = (secondCatalogState as? BiDatasetCatalogState.Ready)?.catalog
    EditorGroup(
        "组合数据",
        action = "取消组合",
        onAction = { onChange(biEditorStopBlend(state)) },
    ) {
        // onQueryChange swaps only the second query and keeps the blend's join and keys, while a
        // source change goes through biEditorWithSecondDataset so the blend can be rebuilt for the
        // new dataset.
        QuerySections(
            blend.second,
            secondCatalogState,
            catalogs,
            "第二份数据",
            state.dataset,
            false,
            yearPrompt = first?.let { "和「${biText(it.label)}」组合" },
            onSourceChange = { dataset -> onChange(biEditorWithSecondDataset(state, blend, dataset)) },
            onQueryChange = { query -> onChange(state.copy(blend = blend.copy(second = query))) },
            onRetryCatalogs = editor::retryCatalogs,
            onRetrySource = { editor.retryCatalogOf(blend.second.dataset) },
        )

        // The list order must be first then second, to match the query order used inside
        // BlendKeysSection.
        if (first != null && secondCatalog != null) {
            BlendKeysSection(state, blend, listOf(first, secondCatalog), onChange)
        }

        // The join choice appears only once a second dataset is picked, because before that there
        // is nothing to join against.
        if (blend.second.dataset != null) {
            EditorSection("合并方式", note = "关联字段的某个值只有一边有数据时", true) {
                for (join in BiBlendJoin.entries) {
                    // getValue throws if any BiBlendJoin entry has no label, so kBiBlendJoinLabels
                    // must cover every entry.
                    BiChip(kBiBlendJoinLabels.getValue(join), blend.join == join, {
                        onChange(state.copy(blend = blend.copy(join = join)))
                    })
                }
            }
        }
    }
}

@Composable
private fun BlendKeysSection(
    draft: BiEditorState,
    blend: BiEditorBlend,
    catalogs: List<BiDatasetCatalog>,
    onDraftChange: (BiEditorState) -> Unit,
) {
    // Each option's fields list is indexed like catalogs, giving the fields each side offers for
    // that key.
    val keyGroups = biBlendKeyOptions(catalogs)
    val queries = listOf(draft.query, blend.second)
    // Chosen keys that no longer appear among the options, for example after the second dataset
    // changes; they are shown only as removable chips.
    val danglingKeys = blend.on.filter { key -> keyGroups.none { it.key == key.key } }

    EditorSection("关联字段", note = "两份数据按它对齐") {
        if (keyGroups.isEmpty()) {
            CardNotice("这两份数据没有共同的关联字段（如日期、车牌、技师），无法组合。")
        }
        Chips {
            // Chosen keys that neither catalog offers any more; tapping removes them.
            for (key in danglingKeys) {
                BiChip("${kBiConformedKeyLabels.getValue(key.key)} ×", true, {
                    onDraftChange(biEditorWithoutBlendKey(draft, blend, catalogs, key.key))
                })
            }
            for (option in keyGroups) {
                val selected = blend.on.any { it.key == option.key }
                // Worked out ahead of time so a null result, meaning the key cannot be added,
                // disables the chip; the draft fallback in the click handler is never reached
                // while the chip is disabled.
                val added = if (selected) null else biEditorWithBlendKey(draft, blend, catalogs, option)
                BiChip(kBiConformedKeyLabels.getValue(option.key), selected, {
                    onDraftChange(if (selected) biEditorWithoutBlendKey(draft, blend, catalogs, option.key) else added ?: draft)
                }, disabled = !selected && added == null)
            }
        }
        // Only a note; the chips are disabled solely by biEditorWithBlendKey returning null.
        if (blend.on.size >= 3) Muted("最多 3 个关联字段")

        // Field and grain pickers for each chosen key.
        for (key in blend.on) {
            // Dangling keys have no option and get no field or grain pickers.
            val option = keyGroups.firstOrNull { it.key == key.key } ?: continue
            // For each side, the field that currently serves this key, found by matching the
            // side's dimension key against that side's option fields; null when nothing matches.
            val selectedFields = queries.mapIndexed { index, query ->
                val dimension = biBlendSideDimension(catalogs[index], query, key.key)?.field
                option.fields[index].firstOrNull { it.key == dimension }
            }
            for ((index, fields) in option.fields.withIndex()) {
                // A side with zero or one candidate field offers no choice, so its picker row is
                // skipped.
                if (fields.size <= 1) continue
                Chips {
                    Muted("${biText(catalogs[index].label)}的${kBiConformedKeyLabels.getValue(key.key)}")
                    for (field in fields) {
                        // Worked out per field; a null replacement disables the chip and makes the
                        // tap do nothing.
                        val replacement = biEditorWithBlendField(draft, blend, catalogs, index, key.key, field)
                        BiChip(biText(field.label), selectedFields[index]?.key == field.key,
                            { replacement?.let(onDraftChange) }, disabled = replacement == null)
                    }
                }
            }
            // Grain chips appear only for the Date key, offering the grains that biBlendGrains
            // allows for the two selected date fields, either of which may be null.
            if (key.key == BiConformedKey.Date) {
                Chips {
                    Muted("日期粒度")
                    for (grain in biBlendGrains(selectedFields[0], selectedFields[1])) {
                        BiChip(kBiGrainLabels.getValue(grain), key.grain == grain, {
                            onDraftChange(biEditorWithBlendGrain(draft, blend, catalogs, grain))
                        })
                    }
                }
            }
        }
    }
}
