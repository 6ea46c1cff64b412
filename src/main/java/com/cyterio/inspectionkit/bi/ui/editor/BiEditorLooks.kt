/*
 * Builds the editor's series looks and number-format settings from a chart spec, the editor state
 * and the latest query result. Each function returns a new map, list or state and does not change
 * its inputs. Series looks and format overrides are both kept sparse: a value equal to its default
 * is normalized away, and an entry left with nothing to say is removed. Format targets pair each
 * measure key from biEditorCardKeys with its result column, and the set of ratio keys decides
 * which format kinds a target offers.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiAxisSide
import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat
import com.cyterio.inspectionkit.bi.domain.BiMeasureRef
import com.cyterio.inspectionkit.bi.domain.BiQueryResult
import com.cyterio.inspectionkit.bi.domain.BiSeriesType
import com.cyterio.inspectionkit.bi.domain.BiVizSeries
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.biBlendMeasureKey
import com.cyterio.inspectionkit.bi.domain.biColumnFormatWith
import com.cyterio.inspectionkit.bi.domain.biDisplayFormatFitting
import com.cyterio.inspectionkit.bi.domain.biDisplayFormatKindsFor
import com.cyterio.inspectionkit.bi.domain.biFormatSpecText
import com.cyterio.inspectionkit.bi.domain.biMeasureKey
import com.cyterio.inspectionkit.bi.domain.biSeriesTypeOf
import com.cyterio.inspectionkit.bi.domain.chart.biText

/**
 * 对某序列 [key] 写入外观 [type]/[axis]，返回更新后的 looks。
 *
 * [type]/[axis] 为 null 时沿用该键当前的值，非 null 则覆写为它。规则：类型等于图默认即归一为 null；
 * 轴只显式记 Right（Left 归一为 null）；两者都为 null → 删掉 [key] 这一键。**纯函数**。
 */
fun biWithSeriesLook(
    chart: BiVizSpec.Chart,
    looks: Map<String, BiSeriesLook>?,
    key: String,
    type: BiSeriesType? = null,
    axis: BiAxisSide? = null,
): Map<String, BiSeriesLook> {
    val viz = BiVizSeries("")
    // base is the type biSeriesTypeOf gives for a series with no type of its own, so a requested
    // type is only stored when it differs from the chart default.
    val base = biSeriesTypeOf(chart, viz)
    val curr = looks?.get(key)
    val effType = type ?: curr?.`as`
    val effAxis = axis ?: curr?.axis
    val nextType = if (effType != null && effType != base) effType else null // 等于图默认即无单独覆写
    val nextAxis = effAxis?.takeIf { it == BiAxisSide.Right } // Left 是默认 → 归一 null
    val nextLook = BiSeriesLook(nextType, nextAxis)
    val next = (looks ?: emptyMap()).toMutableMap()
    // Removing first means a look that normalizes to nothing drops the key: with a Bar default,
    // type Bar and axis Left give two nulls and the key disappears.
    next.remove(key)
    if (nextLook.`as` != null || nextLook.axis != null) next[key] = nextLook
    return next
}

/**
 * 某序列的可读名：序列已显式命名用之，否则回退到结果集列标签，再无则用原始键。
 *
 * @param chart 当前 CHART。
 * @param key 序列键。
 * @param result 最新查询结果（可空）。
 */
fun biSeriesNameOf(
    chart: BiVizSpec.Chart,
    key: String,
    result: BiQueryResult?,
): String {
    // An explicit series name wins, and each step returns at its first hit.
    chart.series.firstOrNull { it.key == key }?.name?.let { return it }
    result?.columns?.firstOrNull { it.key == key }?.let { return biText(it.label) }
    return key
}

/** 比率度量的键（主查询 + 混合副查询）。 */
private fun ratioKeys(state: BiEditorState): Set<String> {
    val sources = buildList {
        add(state.measures)
        val blend = state.blend
        if (blend != null) add(blend.second.measures)
    }
    // Group index 0 is the main query and 1 is the blend's second query. Once a blend exists, even
    // main-query ratios are keyed by biBlendMeasureKey, so the keys match the blended result
    // columns.
    return sources.mapIndexed { gi, list ->
        list.filterIsInstance<BiMeasureRef.Ratio>().map { r ->
            if (state.blend != null) biBlendMeasureKey(gi, r) else biMeasureKey(r)
        }
    }.flatten().toSet()
}

/**
 * 按卡片度量键的顺序，为结果集中有基线格式的度量列构建可设格式卡位。**纯函数**。
 */
fun biEditorFormatTargets(
    state: BiEditorState,
    result: BiQueryResult?,
): List<BiEditorFormatTarget> {
    if (result == null) return emptyList()
    val ratios = ratioKeys(state)
    val (_, measureKeys) = biEditorCardKeys(state)
    val out = mutableListOf<BiEditorFormatTarget>()
    for (key in measureKeys) {
        val idx = result.columns.indexOfFirst { it.key == key }
        // Measures missing from the result columns get no target.
        if (idx < 0) continue
        val col = result.columns[idx]
        val base = biColumnFormatWith(col, null) ?: continue // 无基线格式则跳过
        val over = state.formats?.get(key)
        // If the override yields no format, current falls back to base. The sample is the first
        // non-null cell of this column, scanning rows in order.
        out += BiEditorFormatTarget(
            key = key,
            name = biText(col.label),
            base = base,
            current = biColumnFormatWith(col, over) ?: base,
            own = over != null,
            kinds = biDisplayFormatKindsFor(base, key in ratios),
            sample = result.rows.firstNotNullOfOrNull { it[idx] },
        )
    }
    return out
}

/**
 * 把一项数字格式覆写写入编辑态（`null` = 清除该键）。**纯函数**。
 *
 * [edited] 非 null：unit 去空白后为空串视为无单位（null），再经 [biDisplayFormatFitting] 规整；
 * 结果与 [base] 文本相同或为 null → 删该键；一条覆写都没有时 formats 置 null。
 */
fun biEditorWithFormat(
    state: BiEditorState,
    key: String,
    edited: BiDisplayFormat?,
    base: BiDisplayFormat? = null,
): BiEditorState {
    val cleaned = edited?.let { f ->
        val unit = f.unit?.trim()?.takeIf { it.isNotEmpty() }
        biDisplayFormatFitting(f.copy(unit = unit))
    }
    // With base null there is nothing to compare against, so every non-null edit is kept as an
    // override.
    val stripped = if (cleaned == null || (base != null &&
            biFormatSpecText(cleaned) == biFormatSpecText(base)
        )
    ) {
        null // 等于基线 → 不存覆写
    } else cleaned
    val merged = (state.formats ?: emptyMap()).toMutableMap().apply {
        remove(key)
        if (stripped != null) put(key, stripped)
    }
    // ifEmpty keeps "no overrides" as null rather than an empty map.
    return state.copy(formats = merged.ifEmpty { null })
}
