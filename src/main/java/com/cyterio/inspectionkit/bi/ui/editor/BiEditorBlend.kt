package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiBlendJoin
import com.cyterio.inspectionkit.bi.domain.BiBlendKey
import com.cyterio.inspectionkit.bi.domain.BiCatalogField
import com.cyterio.inspectionkit.bi.domain.BiConformedKey
import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.bi.domain.BiDatasetRef
import com.cyterio.inspectionkit.bi.domain.BiDimensionRef
import com.cyterio.inspectionkit.bi.domain.BiFieldRole
import com.cyterio.inspectionkit.bi.domain.BiTimeGrain

/**
 * Equality compares second, join and the on list, where key order matters.
 */
data class BiEditorBlend(
    val second: BiEditorQuery,
    val on: List<BiBlendKey>,
    val join: BiBlendJoin
)

/* Join logic for two-dataset blends: the conformed dimensions both datasets
 * carry and the edits that keep both sides' dimensions in step.
 */

const val kBiMaxBlendKeys = 3

val kBiBlendJoinLabels: Map<BiBlendJoin, String> = mapOf(
    BiBlendJoin.Left to "以第一份数据为准",
    BiBlendJoin.Inner to "只留两边都有的",
    BiBlendJoin.Full to "保留两边全部",
)

/** Grain preference for a date key: the first grain in this order that both
 *  sides offer wins; month comes first. */
private val kGrainOrder = listOf(
    BiTimeGrain.Month,
    BiTimeGrain.Week,
    BiTimeGrain.Day,
    BiTimeGrain.Quarter,
    BiTimeGrain.Year,
)

private fun keyFields(catalog: BiDatasetCatalog, key: BiConformedKey): List<BiCatalogField> =
    catalog.fields.filter { it.role == BiFieldRole.Dimension && it.conformedKey == key }

/** Every conformed dimension present on both sides, in enum order. */
fun biBlendKeyOptions(catalogs: List<BiDatasetCatalog>): List<BiBlendKeyOption> =
    BiConformedKey.values().mapNotNull { key ->
        val a = keyFields(catalogs[0], key)
        // Assumes at least two catalogs. The inner list keeps side order: index 0 is the first
        // dataset.
        val b = keyFields(catalogs[1], key)
        if (a.isEmpty() || b.isEmpty()) null else BiBlendKeyOption(key, listOf(a, b))
    }

/** Grains BOTH fields offer, in `a`'s order. Empty when either field is
 *  missing or has no grains (grains == null). */
fun biBlendGrains(a: BiCatalogField?, b: BiCatalogField?): List<BiTimeGrain> {
    // A null grains list counts as offering nothing, so no shared grain exists.
    val ga = a?.grains ?: return emptyList()
    val gb = b?.grains ?: return emptyList()
    return ga.filter(gb::contains)
}

/** First dimension on `catalog`'s side of `query` that carries `key`, or -1. */
fun biBlendSideDimensionAt(
    catalog: BiDatasetCatalog,
    query: BiEditorQuery,
    key: BiConformedKey,
): Int = query.dimensions.indexOfFirst { ref ->
    catalog.fields.firstOrNull { it.key == ref.field }?.conformedKey == key
}

/**
 * Null when no dimension carries the key, because getOrNull(-1) returns null.
 */
fun biBlendSideDimension(
    catalog: BiDatasetCatalog,
    query: BiEditorQuery,
    key: BiConformedKey,
): BiDimensionRef? = query.dimensions.getOrNull(biBlendSideDimensionAt(catalog, query, key))

/** Candidates ordered with the field driving the primary timeline first,
 *  the rest in catalog order. */
private fun byPreference(catalog: BiDatasetCatalog, candidates: List<BiCatalogField>): List<BiCatalogField> =
    candidates.filter { it.key == catalog.primaryTime } + candidates.filter { it.key != catalog.primaryTime }

/** Apply `fn` to both sides' queries (side 0 is the state's query, side 1 the
 *  blend's second query) and store the given blend. */
private fun withSides(
    state: BiEditorState,
    blend: BiEditorBlend,
    fn: (BiEditorQuery, Int) -> List<BiDimensionRef>,
): BiEditorState = state.copy(
    query = state.query.copy(dimensions = fn(state.query, 0)),
    blend = blend.copy(second = blend.second.copy(dimensions = fn(blend.second, 1))),
)

/** Open an empty blend. Existing dimensions are cleared. */
fun biEditorStartBlend(state: BiEditorState): BiEditorState =
    state.copy(
        query = state.query.copy(dimensions = emptyList()),
        blend = BiEditorBlend(BiEditorQuery(), emptyList(), BiBlendJoin.Left),
    )

/** Drop the blend entirely — pivots are not restored. */
fun biEditorStopBlend(state: BiEditorState): BiEditorState = state.copy(blend = null)

/** Swap the second leg. Its query starts fresh on the new dataset and the
 *  sync keys reset. */
fun biEditorWithSecondDataset(
    state: BiEditorState,
    blend: BiEditorBlend,
    dataset: BiDatasetRef,
): BiEditorState = state.copy(
    // The primary leg's dimensions are cleared as well.
    query = state.query.copy(dimensions = emptyList()),
    blend = blend.copy(second = BiEditorQuery(dataset = dataset), on = emptyList()),
)

/** Add a sync key: both sides gain a dimension for it. A date key is bound
 *  to the first grain in kGrainOrder that both picked fields offer. Null when
 *  full, duplicate, or — for date — when no pair of fields shares a grain. */
fun biEditorWithBlendKey(
    state: BiEditorState,
    blend: BiEditorBlend,
    catalogs: List<BiDatasetCatalog>,
    option: BiBlendKeyOption,
): BiEditorState? {
    // The cap of kBiMaxBlendKeys keys applies before any dimension is added.
    if (blend.on.size >= kBiMaxBlendKeys) return null
    if (blend.on.any { it.key == option.key }) return null

    // option.fields[i] and catalogs[i] must describe the same side. Each side puts its primaryTime
    // field first, so that field is tried first.
    val rankedA = byPreference(catalogs[0], option.fields[0])
    val rankedB = byPreference(catalogs[1], option.fields[1])
    val picks: List<BiCatalogField>
    val grain: BiTimeGrain?
    if (option.key == BiConformedKey.Date) {
        // Search all pairs in preference order for the first that shares a grain.
        val pair = rankedA.asSequence()
            .flatMap { a -> rankedB.asSequence().map { b -> listOf(a, b) } }
            .firstOrNull { biBlendGrains(it[0], it[1]).isNotEmpty() } ?: return null
        picks = pair
        // The grain follows kGrainOrder, not either field's own order. If one field offers [Day,
        // Month] and the other [Month, Day], Month is bound. This is null when every shared grain
        // falls outside kGrainOrder.
        grain = kGrainOrder.firstOrNull(biBlendGrains(pair[0], pair[1])::contains) ?: return null
    } else {
        // Index 0 exists only when the option comes from biBlendKeyOptions, which drops keys
        // missing on either side.
        picks = listOf(rankedA[0], rankedB[0])
        grain = null
    }

    // Both sides append the new dimension at the end with the same grain, so their dimension lists
    // grow in step.
    return withSides(state, blend.copy(on = blend.on + BiBlendKey(option.key, grain))) { query, i ->
        query.dimensions + BiDimensionRef(picks[i].key, grain)
    }
}

/** Remove a sync key: both sides drop their dimension carrying it. */
fun biEditorWithoutBlendKey(
    state: BiEditorState,
    blend: BiEditorBlend,
    catalogs: List<BiDatasetCatalog>,
    key: BiConformedKey,
): BiEditorState {
    val newBlend = blend.copy(on = blend.on.filterNot { it.key == key })
    return withSides(state, newBlend) { query, i ->
        val idx = biBlendSideDimensionAt(catalogs[i], query, key)
        // An idx of -1 matches no index, so a side without the key keeps all its dimensions. Only
        // the first dimension carrying the key is dropped.
        query.dimensions.filterIndexed { d, _ -> d != idx }
    }
}

/** Set the grain: both sides' date dimensions are reset to it. A side
 *  without a date dimension is left unchanged. */
fun biEditorWithBlendGrain(
    state: BiEditorState,
    blend: BiEditorBlend,
    catalogs: List<BiDatasetCatalog>,
    grain: BiTimeGrain,
): BiEditorState {
    // Only Date keys change. The new grain is stored without checking that either field offers it.
    val newBlend = blend.copy(on = blend.on.map {
        if (it.key == BiConformedKey.Date) it.copy(grain = grain) else it
    })
    return withSides(state, newBlend) { query, i ->
        val idx = biBlendSideDimensionAt(catalogs[i], query, BiConformedKey.Date)
        // An idx of -1 leaves this side untouched. Only the first date dimension is reset.
        query.dimensions.mapIndexed { d, ref ->
            if (d == idx) BiDimensionRef(ref.field, grain) else ref
        }
    }
}

/** Swap one side's key column: the dimension carrying `key` takes `field`,
 *  keeping the key's grain. Null for a side outside 0..1, an unknown key,
 *  or a grain the field does not offer. */
fun biEditorWithBlendField(
    state: BiEditorState,
    blend: BiEditorBlend,
    catalogs: List<BiDatasetCatalog>,
    side: Int,
    key: BiConformedKey,
    field: BiCatalogField,
): BiEditorState? {
    if (side !in 0..1) return null
    val grain = (blend.on.firstOrNull { it.key == key } ?: return null).grain
    // A non-date key has a null grain, so any field is accepted. A field whose grains are null
    // offers no grain and is rejected for a date key.
    if (grain != null && grain !in (field.grains ?: emptyList())) return null
    return withSides(state, blend) { query, i ->
        if (i != side) query.dimensions
        else {
            // When no dimension carries the key, idx is -1 and the side is left unchanged. Only
            // the first carrying dimension is replaced.
            val idx = biBlendSideDimensionAt(catalogs[i], query, key)
            query.dimensions.mapIndexed { d, ref ->
                if (d == idx) BiDimensionRef(field.key, grain) else ref
            }
        }
    }
}
