/*
 * Turns a stored card into an editable draft, checks whether the draft can draw the chosen chart,
 * and builds the card query and chart spec back from it. biEditorStateFromCard fills the draft.
 * Edit helpers such as biEditorWithDataset and biEditorWithTotalsParts change it. biEditorProblem
 * gates output: unstyledViz returns null while any problem remains, and biEditorSpec converts each
 * BiEditorQuery with querySpecOf. The result column keys from biEditorCardKeys are shared by
 * validation, chart building and the key-indexed maps (formats, kpiItems, seriesLooks). Those maps
 * must be renumbered whenever the totals parts change. Helpers for banded case dimensions and
 * filter display text sit alongside.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiDatasetRef
import com.cyterio.inspectionkit.bi.domain.BiDimensionRef
import com.cyterio.inspectionkit.bi.domain.BiFormatSpec
import com.cyterio.inspectionkit.bi.domain.BiFunnelStagesBy
import com.cyterio.inspectionkit.bi.domain.BiMeasureRef
import com.cyterio.inspectionkit.bi.domain.BiVizStyle
import com.cyterio.inspectionkit.bi.domain.BiVizType
import com.cyterio.inspectionkit.bi.domain.BiAggregation
import com.cyterio.inspectionkit.bi.domain.BiAxisSide
import com.cyterio.inspectionkit.bi.domain.BiCardQuery
import com.cyterio.inspectionkit.bi.domain.BiCardView
import com.cyterio.inspectionkit.bi.domain.BiCaseBranch
import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.bi.domain.BiDimensionCase
import com.cyterio.inspectionkit.bi.domain.BiFilter
import com.cyterio.inspectionkit.bi.domain.BiFilterOp
import com.cyterio.inspectionkit.bi.domain.biFunnelStages
import com.cyterio.inspectionkit.bi.domain.BiJs
import com.cyterio.inspectionkit.bi.domain.BiKpiCompare
import com.cyterio.inspectionkit.bi.domain.BiKpiGroupItem
import com.cyterio.inspectionkit.bi.domain.BiMeasureFilter
import com.cyterio.inspectionkit.bi.domain.BiNamedKey
import com.cyterio.inspectionkit.bi.domain.BiQueryResult
import com.cyterio.inspectionkit.bi.domain.BiQuerySpec
import com.cyterio.inspectionkit.bi.domain.BiSeriesType
import com.cyterio.inspectionkit.bi.domain.BiVizSeries
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.biLabelledCell
import com.cyterio.inspectionkit.bi.domain.biDimensionKey
import com.cyterio.inspectionkit.bi.domain.biMeasureKey
import com.cyterio.inspectionkit.bi.domain.biBlendKeyColumn
import com.cyterio.inspectionkit.bi.domain.biBlendMeasureKey
import com.cyterio.inspectionkit.bi.domain.isBiKpiViz
import com.cyterio.inspectionkit.bi.domain.biKpiCompareOf
import com.cyterio.inspectionkit.bi.domain.biVizStyleFitting
import com.cyterio.inspectionkit.bi.domain.biSeriesTypeOf
import com.cyterio.inspectionkit.bi.domain.kBiComboChartTypes
import com.cyterio.inspectionkit.bi.domain.chart.biText

/**
 * 编辑器草稿：标题、查询、图层、图型与各项样式配置。
 */
data class BiEditorState(
    val title: String = "",
    val query: BiEditorQuery = BiEditorQuery(),
    val blend: BiEditorBlend? = null,
    val totalsParts: List<BiEditorQuery> = emptyList(),
    val vizType: BiVizType = BiVizType.Bar,
    /** 卡内 KPI 分开算开关（只管查询形态）。 */
    val kpiCompare: Boolean = false,
    val style: BiVizStyle? = null,
    /** 各系列样式（键 → [BiSeriesLook]）；null 即未设。 */
    val seriesLooks: Map<String, BiSeriesLook>? = null,
    /** 各度量显示格式（键 → 格式）；null 即未设。 */
    val formats: Map<String, BiFormatSpec>? = null,
    /** 各 KPI 目标显示控制 / 别名（键 → [BiKpiItemLook]）；null 即未设。 */
    val kpiItems: Map<String, BiKpiItemLook>? = null,
    /** 漏斗「按人/车统计」口径；null = 关。 */
    val stagesBy: BiFunnelStagesBy? = null,
) {
    /** 源数据集（ref）—— 从 [query] 取。 */
    val dataset: BiDatasetRef? get() = query.dataset
    /** 度量（标签）—— 从 [query] 取。 */
    val measures: List<BiMeasureRef> get() = query.measures
    /** 分析维度（标签）—— 从 [query] 取。 */
    val dimensions: List<BiDimensionRef> get() = query.dimensions

    /** 编辑查询片段：以 [change] 的结果替换 [query]，其余不变。 */
    fun withQuery(change: (BiEditorQuery) -> BiEditorQuery): BiEditorState = copy(query = change(query))
}

/** 编辑器允许的最大 limit。 */
const val kBiEditorMaxLimit = 1000
const val kBiEditorMaxTitle = 100
const val kBiMaxBandLabel = 40
const val kBiMaxBands = 20

/** 合计各份指标键的前缀：q{i}__原键。 */
private val kPartKey = Regex("^q(\\d+)__(.+)$")

val kBiAggregationLabels: Map<BiAggregation, String> =
    mapOf(
        BiAggregation.Sum to "合计",
        BiAggregation.Avg to "平均",
        BiAggregation.Min to "最小",
        BiAggregation.Max to "最大",
        BiAggregation.Count to "计数",
        BiAggregation.CountDistinct to "去重计数",
    )

/**
 * biFilterLabel reads this map with getValue, so an op missing here would throw there rather than
 * fall back.
 */
val kBiFilterOpLabels: Map<BiFilterOp, String> =
    mapOf(
        BiFilterOp.Eq to "等于",
        BiFilterOp.Neq to "不等于",
        BiFilterOp.Gt to "大于",
        BiFilterOp.Gte to "不小于",
        BiFilterOp.Lt to "小于",
        BiFilterOp.Lte to "不大于",
        BiFilterOp.In to "属于",
        BiFilterOp.NotIn to "不属于",
        BiFilterOp.Between to "介于",
        BiFilterOp.Contains to "包含",
        BiFilterOp.IsNull to "为空",
        BiFilterOp.NotNull to "不为空",
    )

/**
 * Inverse of querySpecOf for loading. A null excludeEmpty becomes false and a null having becomes
 * an empty list, so the draft never holds nulls for these.
 */
private fun queryOfSpec(spec: BiQuerySpec): BiEditorQuery =
    BiEditorQuery(
        dataset = spec.dataset,
        measures = spec.measures,
        dimensions = spec.dimensions,
        filters = spec.filters,
        timeRange = spec.timeRange,
        sort = spec.sort,
        limit = spec.limit,
        excludeEmpty = spec.excludeEmpty == true,
        having = spec.having ?: emptyList(),
    )

/** 图表里带的指标格式（key=指标名）；没有格式时为 null。 */
private fun formatsOf(viz: BiVizSpec): Map<String, BiFormatSpec>? =
    when (viz) {
        is BiVizSpec.Kpi -> viz.format?.let { mapOf(viz.value to it) }
        is BiVizSpec.KpiGroup -> viz.items.mapNotNull { item -> item.format?.let { item.value to it } }.toMap().takeIf { it.isNotEmpty() }
        is BiVizSpec.Chart -> viz.formats
        is BiVizSpec.Funnel -> viz.formats
        is BiVizSpec.Table -> viz.formats
    }

/**
 * 卡片 → 编辑器初始状态。
 *
 * 组合/合计卡片的第一份查询作主查询，其余放进 `blend.second` / `totalsParts`。
 */
fun biEditorStateFromCard(card: BiCardView): BiEditorState {
    val spec = card.spec
    val viz = card.viz
    // For Blend and Totals the first query is the main one. Indexing [0] throws if the card holds
    // an empty query list.
    val primary =
        when (spec) {
            is BiCardQuery.Single -> spec.spec
            is BiCardQuery.Blend -> spec.queries[0]
            is BiCardQuery.Totals -> spec.queries[0]
        }
    // Only KPI groups carry per-item looks. Items with neither name nor color are skipped, and an
    // empty result becomes null so "unset" stays null.
    val items = (viz as? BiVizSpec.KpiGroup)?.items
    // A Blend always reads queries[1] as its second query. Totals keeps every query after the
    // first as parts. kpiCompare is true only for a KPI viz whose compare is PreviousPeriod.
    return BiEditorState(
        title = card.title,
        query = queryOfSpec(primary),
        blend =
            (spec as? BiCardQuery.Blend)?.let { blend ->
                BiEditorBlend(
                    second = queryOfSpec(blend.queries[1]),
                    on = blend.on,
                    join = blend.join,
                )
            },
        totalsParts = (spec as? BiCardQuery.Totals)?.queries?.drop(1)?.map(::queryOfSpec) ?: emptyList(),
        vizType = viz.type,
        kpiCompare = isBiKpiViz(viz) && biKpiCompareOf(viz) == BiKpiCompare.PreviousPeriod,
        style = viz.style,
        seriesLooks = biSeriesLooksOf(viz),
        formats = formatsOf(viz),
        kpiItems =
            items
                ?.filter { it.name != null || it.color != null }
                ?.associate { it.value to BiKpiItemLook(it.name, it.color) }
                ?.takeIf { it.isNotEmpty() },
        stagesBy = (viz as? BiVizSpec.Funnel)?.stagesBy,
    )
}

/** 新建：空状态。 */
fun biEditorStateNew(): BiEditorState = BiEditorState()

/** 换数据集：维度/指标/筛选/排序/条件清空；组合的第二份清掉维度、关联字段清空。 */
fun biEditorWithDataset(
    state: BiEditorState,
    dataset: BiDatasetRef,
): BiEditorState =
    state.copy(
        query =
            state.query.copy(
                dataset = dataset,
                measures = emptyList(),
                dimensions = emptyList(),
                filters = emptyList(),
                sort = emptyList(),
                having = emptyList(),
            ),
        blend =
            state.blend?.let {
                // The second query keeps its own dataset, measures and filters. Only its
                // dimensions and the join list are cleared, along with everything in the main
                // query except the dataset, time range, limit and excludeEmpty.
                it.copy(second = it.second.copy(dimensions = emptyList()), on = emptyList())
            },
    )

/** 一份查询的结果列名：维度键 + 指标键。 */
fun biEditorQueryKeys(query: BiEditorQuery): List<String> = query.dimensions.map { it.biDimensionKey() } + query.measures.map { it.biMeasureKey() }

/**
 * 编辑器卡片的结果列键。
 *
 * 合计：只有指标列，带 q{i}__ 前缀；组合：维度列取关联字段列名、指标带份号前缀；
 * 单数据集：同 [biEditorQueryKeys]。
 */
fun biEditorCardKeys(state: BiEditorState): BiEditorKeys {
    // With totals, only measure columns exist. Index 0 is the main query and index i is
    // totalsParts[i-1], so each part's measures get distinct keys.
    if (state.totalsParts.isNotEmpty()) {
        return BiEditorKeys(
            dimensions = emptyList(),
            measures = (listOf(state.query) + state.totalsParts).flatMapIndexed { i, q -> q.measures.map { biBlendMeasureKey(i, it) } },
        )
    }
    // Without blend, the keys are the query's own dimension and measure keys.
    val blend = state.blend
    return if (blend == null) {
        BiEditorKeys(
            dimensions = state.dimensions.map { it.biDimensionKey() },
            measures = state.measures.map { it.biMeasureKey() },
        )
    } else {
        // With blend, the draft's own dimensions are not result columns; the join fields are.
        // Measures from the main query are tagged 0 and those from the second query are tagged 1.
        BiEditorKeys(
            dimensions = blend.on.map { it.biBlendKeyColumn() },
            measures = state.measures.map { biBlendMeasureKey(0, it) } + blend.second.measures.map { biBlendMeasureKey(1, it) },
        )
    }
}

/**
 * A non-null grain on the x column means time. With blend, x is the first join field; without
 * blend, it is the first dimension. For a blend with no join fields the takeIf yields null, so the
 * result is false.
 */
private fun xIsTime(state: BiEditorState): Boolean =
    (state.blend?.on?.firstOrNull()?.grain ?: state.dimensions.firstOrNull()?.grain.takeIf { state.blend == null }) != null

/**
 * 雷达图和金字塔图的形状检查：雷达最多 5 个指标；金字塔首维不能是时间，
 * 单维度时要正好 2 个指标。
 */
fun biEditorSidedProblem(state: BiEditorState): String? {
    // Two dimension keys mean the second one splits series, so the measure-count limits below are
    // skipped. In a blend, two join fields also count.
    val keys = biEditorCardKeys(state)
    val sided = keys.dimensions.size == 2
    if (state.vizType == BiVizType.Radar) {
        // Radar example: one dimension and 6 measures is rejected; two dimensions with any measure
        // count passes this check.
        return if (!sided && keys.measures.size > 5) "雷达图最多画 5 个指标" else null
    }
    if (state.vizType == BiVizType.Pyramid) {
        if (xIsTime(state)) return "金字塔图按类别左右对比，第一个维度不能是时间"
        // Pyramid example: one dimension and 3 measures is rejected. Two dimensions pass, with the
        // left and right sides coming from the series dimension.
        return if (!sided && keys.measures.size != 2) "金字塔图需要正好两个指标，左右各一边" else null
    }
    return null
}

/**
 * 漏斗的两种摆法：无维度时按指标顺序分步（2～10 个指标）；
 * 一个维度且按它分步时只能选一个指标。
 */
private fun funnelProblem(state: BiEditorState): String? {
    // Compares dimension keys, not fields, because stagesBy refers to a dimension by key.
    val dims = state.dimensions.map { it.biDimensionKey() }
    val measures = state.measures.size
    return when {
        // Without dimensions, each measure is one step, so 1 or 11 measures are rejected and 2 to
        // 10 are accepted.
        dims.isEmpty() -> if (measures < 2) {
            "漏斗图至少需要 2 个指标，按步骤顺序排列"
        } else if (measures > 10) {
            "漏斗图最多 10 步"
        } else {
            null
        }
        // One dimension is allowed only when stagesBy names that same key; the dimension's values
        // then form the steps. Every other case, including two dimensions, asks to remove
        // dimensions.
        dims.size == 1 && state.stagesBy?.key == dims[0] -> if (measures == 1) null else "按维度分步的漏斗图只能选一个指标"
        else -> "漏斗图按指标顺序画各步，请去掉维度"
    }
}

/** 组合数据能用的图表：表格任意；图表只能按一个关联字段作横轴；指标卡/指标组/饼图/漏斗不行。 */
private fun blendProblem(
    state: BiEditorState,
    blend: BiEditorBlend,
): String? {
    // The order fixes which message shows first: second dataset, then its measures, then join
    // fields, then chart type.
    if (blend.second.dataset == null) return "选择要组合的数据集"
    if (blend.second.measures.isEmpty()) return "组合的数据至少选择一个指标"
    if (blend.on.isEmpty()) return "至少选择一个关联字段"
    return when (state.vizType) {
        BiVizType.Kpi -> "组合数据不能用指标卡，请换成图表或表格"
        BiVizType.KpiGroup -> "组合数据不能用指标组，请换成图表或表格"
        BiVizType.Table -> null
        BiVizType.Pie, BiVizType.Donut -> "饼图只能展示一个指标，组合数据请换成其他图表"
        BiVizType.Funnel -> "组合数据不能用漏斗图，请换成其他图表"
        else ->
            if (blend.on.size > 1) {
                "组合数据的图表只能按一个关联字段作横轴；多个关联字段请用表格"
            } else {
                // Only charts with exactly one join field reach here, so the sided check sees a
                // single x column and applies the radar and pyramid measure limits.
                biEditorSidedProblem(state)
            }
    }
}

/** 指标组的形状：不按维度分组，每份数据都要有数据集和指标，合计 2～6 个指标。 */
private fun kpiGroupProblem(state: BiEditorState): String? {
    // The main query plus every totals part. All must have a dataset and at least one measure.
    val parts = listOf(state.query) + state.totalsParts
    if (state.dimensions.isNotEmpty()) return "指标组不按维度分组，请去掉维度"
    if (parts.any { it.dataset == null }) return "选择要合计的数据集"
    if (parts.any { it.measures.isEmpty() }) return "每份数据至少选择一个指标"
    val total = parts.sumOf { it.measures.size }
    // The count is across all parts, e.g. 3 measures in the main query plus 4 in one part gives 7
    // and is rejected.
    if (total !in 2..6) return "指标组展示 2 ～ 6 个指标"
    // Previous-period comparison needs a time range on every part, not just the main one.
    if (state.kpiCompare && parts.any { it.timeRange == null }) return "对比上期需要每份数据都选时间范围"
    return null
}

/** 当前配置画不出所选图表时返回原因；能画时为 null。 */
fun biEditorProblem(state: BiEditorState): String? {
    // Counts come from the main query only; per-part checks for totals are in kpiGroupProblem.
    val dims = state.dimensions.size
    val measures = state.measures.size
    if (state.dataset == null) return "先选择数据集"
    if (measures == 0) return "至少选择一个指标"
    // A blend draft returns here with blendProblem's answer. The totals and case-dimension checks
    // below are not run for it.
    state.blend?.let {
        return blendProblem(state, it)
    }
    // 几份数据的合计只能展示成指标组
    if (state.totalsParts.isNotEmpty() && state.vizType != BiVizType.KpiGroup) {
        return "几份数据的合计只能用指标组展示"
    }
    // Main query plus parts, e.g. 6 parts make 7 and are rejected.
    if (state.totalsParts.size + 1 > 6) return "指标组最多合计 6 份数据"
    // The first invalid banded dimension's message is returned from inside the lambda.
    state.dimensions.forEach { dim -> dim.case?.let { biCaseProblem(it)?.let { msg -> return msg } } }
    return when (state.vizType) {
        // A KPI cannot group by dimensions, and compare needs the main query's time range.
        BiVizType.Kpi ->
            when {
                dims > 0 -> "指标卡不按维度分组，请去掉维度"
                state.kpiCompare && state.query.timeRange == null -> "对比上期需要先选时间范围"
                else -> null
            }
        BiVizType.KpiGroup -> kpiGroupProblem(state)
        BiVizType.Table -> null
        // Pie and donut need exactly one dimension and one measure.
        BiVizType.Pie, BiVizType.Donut ->
            if (dims == 1 && measures == 1) null else "饼图需要一个维度和一个指标"
        BiVizType.Funnel -> funnelProblem(state)
        else ->
            when {
                // Other charts need 1 or 2 dimensions. With 2 dimensions exactly one measure is
                // allowed; then the radar and pyramid shape checks apply.
                dims == 0 -> "图表需要至少一个维度作为横轴"
                dims > 2 -> "图表最多两个维度"
                dims == 2 && measures != 1 -> "两个维度时只能选一个指标（第二个维度作为系列）"
                else -> biEditorSidedProblem(state)
            }
    }
}

/** 编辑器查询 → 查询规格；没选数据集时为 null。排序和条件只保留结果里有的列。 */
private fun querySpecOf(query: BiEditorQuery): BiQuerySpec? {
    // A null dataset makes the whole spec null, which biEditorSpec passes on.
    val dataset = query.dataset ?: return null
    // Sort entries and having conditions naming a removed dimension or measure are dropped here
    // instead of being sent with the query.
    val keys = biEditorQueryKeys(query).toSet()
    // excludeEmpty is sent only when true and there are dimensions; otherwise it is null, not
    // false.
    return BiQuerySpec(
        dataset = dataset,
        measures = query.measures,
        dimensions = query.dimensions,
        filters = query.filters,
        timeRange = query.timeRange,
        sort = query.sort.filter { it.key in keys },
        limit = query.limit,
        excludeEmpty = if (query.excludeEmpty && query.dimensions.isNotEmpty()) true else null,
        having = havingOf(query, keys),
    )
}

/** 分组后的指标条件：没有维度时不带；只留结果里有的指标。 */
private fun havingOf(
    query: BiEditorQuery,
    keys: Set<String>,
): List<BiMeasureFilter>? {
    // Post-grouping conditions mean nothing without dimensions. An empty filtered list is sent as
    // null.
    if (query.dimensions.isEmpty()) return null
    return query.having.filter { it.measure in keys }.takeIf { it.isNotEmpty() }
}

/** 卡片查询：任一份缺数据集时为 null。合计去掉排序，组合去掉条件。 */
fun biEditorSpec(state: BiEditorState): BiCardQuery? {
    // The `return null` inside map leaves biEditorSpec itself, because map is inline. Any part
    // without a dataset therefore yields no query at all.
    if (state.totalsParts.isNotEmpty()) {
        val parts = (listOf(state.query) + state.totalsParts).map { q -> querySpecOf(q)?.copy(sort = emptyList()) ?: return null }
        return BiCardQuery.Totals(parts)
    }
    // Without totals, the main query must have a dataset.
    val first = querySpecOf(state.query) ?: return null
    val blend = state.blend
    if (blend == null) return BiCardQuery.Single(first)
    val second = querySpecOf(blend.second) ?: return null
    // A blend needs both datasets. Having conditions are stripped from both queries, and the join
    // list and join type travel unchanged.
    return BiCardQuery.Blend(listOf(first, second).map { it.copy(having = null) }, blend.on, blend.join)
}

/** 原图表里各列/系列的显示名（key → name）。 */
private fun namesOf(original: BiVizSpec?): Map<String, String?> =
    when (original) {
        is BiVizSpec.Table -> original.columns.associate { it.key to it.name }
        is BiVizSpec.Chart -> original.series.associate { it.key to it.name }
        is BiVizSpec.Funnel -> original.series.associate { it.key to it.name }
        else -> emptyMap()
    }

/**
 * 编辑器状态 → 图表配置；有问题时为 null。
 *
 * 传入 [original] 时沿用其中列/系列的显示名，样式按 [biVizStyleFitting] 套上。
 */
fun biEditorViz(
    state: BiEditorState,
    original: BiVizSpec? = null,
): BiVizSpec? {
    // Null whenever biEditorProblem reports anything.
    val unstyled = unstyledViz(state, original) ?: return null
    // When no style fits the new spec, the unstyled spec is returned as it is.
    val style = biVizStyleFitting(state.style, unstyled, original) ?: return unstyled
    return when (unstyled) {
        is BiVizSpec.Chart -> unstyled.copy(style = style)
        is BiVizSpec.Funnel -> unstyled.copy(style = style)
        is BiVizSpec.Table -> unstyled.copy(style = style)
        is BiVizSpec.Kpi -> unstyled.copy(style = style)
        is BiVizSpec.KpiGroup -> unstyled.copy(style = style)
    }
}

/** 不带样式的图表配置。 */
private fun unstyledViz(
    state: BiEditorState,
    original: BiVizSpec?,
): BiVizSpec? {
    // The indexing below relies on this check: every draft that passes has at least one measure
    // key, and every non-table chart has at least one dimension key.
    if (biEditorProblem(state) != null) return null
    val names = namesOf(original)
    val keys = biEditorCardKeys(state)
    // 只保留当前指标的格式，全都没有时为 null
    val formats = state.formats?.filterKeys { keys.measures.contains(it) }?.takeIf { it.isNotEmpty() }
    val compare = if (state.kpiCompare) BiKpiCompare.PreviousPeriod else null
    return when (state.vizType) {
        // The KPI reads its format straight from state.formats under its one measure key, so the
        // filtered map is not needed.
        BiVizType.Kpi -> BiVizSpec.Kpi(keys.measures[0], compare, state.formats?.get(keys.measures[0]))
        BiVizType.KpiGroup ->
            BiVizSpec.KpiGroup(
                keys.measures.map { m ->
                    val look = state.kpiItems?.get(m)
                    // Each item takes its alias and color from kpiItems and its format from the
                    // filtered map, all keyed by the same measure key.
                    BiKpiGroupItem(m, look?.name, look?.color, formats?.get(m))
                },
                compare,
            )
        // Columns are dimensions first, then measures. Names are reused from the original spec by
        // key; new keys get a null name.
        BiVizType.Table -> BiVizSpec.Table(keys.dimensions.map { BiNamedKey(it, names[it]) } + keys.measures.map { BiNamedKey(it, names[it]) }, formats)
        // stagesBy is kept only when there is a dimension to split steps by.
        BiVizType.Funnel ->
            BiVizSpec.Funnel(
                keys.measures.map { BiNamedKey(it, names[it]) },
                stagesBy = if (keys.dimensions.isNotEmpty()) state.stagesBy else null,
                formats = formats,
            )
        else -> {
            // With two dimensions the second one becomes seriesBy and only the first measure is
            // drawn.
            val sided = keys.dimensions.size == 2 // 两个维度时第二个维度作系列，只画一个指标
            val x = keys.dimensions[0]
            val measures = keys.measures.let { if (sided) it.take(1) else it }
            val chart = BiVizSpec.Chart(state.vizType, x, measures.map { BiVizSeries(it, names[it]) }, if (sided) keys.dimensions[1] else null, formats)
            // Built first with plain series, then re-derived so biComboSeries can see the chart
            // type and seriesBy.
            chart.copy(series = biComboSeries(chart, state.seriesLooks)) // 组合图的柱/线 + 左右轴
        }
    }
}

/** 改合计的几份数据，并把按键存的格式/指标组外观跟着重编号。 */
fun biEditorWithTotalsParts(
    state: BiEditorState,
    parts: List<BiEditorQuery>,
    /** 删的是整份时：被删那份的下标（0=第二份...），其后各份前移、它自己的键丢弃 */
    removed: Int? = null,
): BiEditorState {
    // Part keys are numbered q1 for the main query and q(k+2) for totalsParts[k], which is why the
    // removed index is shifted by 2 below.
    val hadParts = state.totalsParts.isNotEmpty()
    val willHave = parts.isNotEmpty()
    // Returns the new key for s, or null to drop that entry.
    fun move(s: String): String? {
        val m = kPartKey.find(s)
        // Going from one part to several, every plain key becomes a main-query key, e.g. "sales" →
        // "q1__sales". Staying single leaves keys unchanged.
        if (!hadParts) return if (willHave) "q1__$s" else s
        if (m == null) return s
        // Example: removing part 0 (prefix q2) drops q2__x, turns q3__y into q2__y, and keeps
        // q1__z.
        var idx = m.groupValues[1].toInt()
        if (removed != null) {
            val removedIdx = removed + 2
            if (idx == removedIdx) return null // 被删那份的键丢弃
            if (idx > removedIdx) idx--
        }
        // 回到单份：q1__ 去掉前缀，其余份的键丢弃
        return when {
            // With no parts left, q1__z becomes z and the other parts' keys are dropped.
            !willHave -> if (idx == 1) m.groupValues[2] else null
            else -> "q${idx}__${m.groupValues[2]}"
        }
    }
    // An empty result becomes null. If two old keys land on the same new key, toMap keeps the
    // later one.
    fun <T> rekeyed(map: Map<String, T>?): Map<String, T>? =
        map?.entries
            ?.mapNotNull { (k, v) -> move(k)?.let { it to v } }
            ?.toMap()
            ?.takeIf { it.isNotEmpty() }
    // seriesLooks is not renumbered here.
    return state.copy(
        totalsParts = parts,
        formats = rekeyed(state.formats),
        kpiItems = rekeyed(state.kpiItems),
    )
}

/** 图表系列里设过的柱/线与左右轴（key=系列键）；都没设时为 null。 */
fun biSeriesLooksOf(viz: BiVizSpec): Map<String, BiSeriesLook>? =
    when (viz) {
        is BiVizSpec.Chart ->
            viz.series
                .filter { it.`as` != null || it.axis != null }
                .associate { it.key to BiSeriesLook(it.`as`, it.axis) }
                .takeIf { it.isNotEmpty() }
        else -> null
    }

/**
 * Only these chart types apply per-series looks; see biComboSeries.
 */
fun biIsComboType(type: BiVizType): Boolean = type in kBiComboChartTypes

/** 系列能否放到右轴：有系列维度、堆叠柱图里的柱都不行，且至少要留一个其他系列在左轴。 */
fun biCanGoRight(
    chart: BiVizSpec.Chart,
    entry: BiVizSeries,
): Boolean {
    // A split by series dimension never allows the right axis.
    if (chart.seriesBy != null) return false
    // Bars in a stacked bar chart stay on the left; lines there may still move.
    if (chart.type == BiVizType.StackedBar && biSeriesTypeOf(chart, entry) == BiSeriesType.Bar) return false
    // At least one other series must stay off the right axis, e.g. two series with the other
    // already on the right → false.
    return chart.series.any { it.key != entry.key && it.axis != BiAxisSide.Right }
}

/** 组合图按外观覆盖后的系列；不能放右轴的退回左轴，全部在右轴时首个系列回到左轴。 */
fun biComboSeries(
    chart: BiVizSpec.Chart,
    looks: Map<String, BiSeriesLook>?,
): List<BiVizSeries> {
    // Non-combo charts and drafts without looks keep the series as built.
    if (!biIsComboType(chart.type) || looks == null) return chart.series
    val drafted =
        chart.series.map { series ->
            val look = looks[series.key] ?: return@map series
            // A look overrides only the fields it sets; unset fields fall back to the series' own
            // type and axis.
            val type = look.`as` ?: series.`as`
            val axis = look.axis ?: series.axis
            val flipped =
                series.copy(`as` = type, axis = axis).let {
                    // The bar check uses the type after the override, so a series switched to line
                    // in a stacked bar chart may keep the right axis.
                    val isBar = biSeriesTypeOf(chart, it) == BiSeriesType.Bar
                    // Same rules as biCanGoRight, except the "one left" rule, which is applied to
                    // the whole list below.
                    if (it.axis == BiAxisSide.Right && (chart.seriesBy != null || (isBar && chart.type == BiVizType.StackedBar))) it.copy(axis = null) else it
                }
            flipped
        }
    // No series, so there is no first series to move back.
    if (drafted.isEmpty()) return drafted
    return when {
        // If every series ended on the right, the first one is reset to the default axis so the
        // left axis is not empty.
        drafted.any { it.axis != BiAxisSide.Right } -> drafted
        else -> listOf(drafted[0].copy(axis = null)) + drafted.drop(1)
    }
}

/** 分段维度 → 各段（标签 + 上限）；有一段不是「小于数值」时为 null。 */
fun biBandsOf(cased: BiDimensionCase): List<BiBand>? =
    cased.branches.map { branch ->
        val condition = branch.`when`
        // Only "less than a number" branches form bands. Any other branch makes the `return null`
        // leave biBandsOf entirely.
        if (condition is BiFilter.Comparison && condition.op == BiFilterOp.Lt && condition.value is Number) {
            BiBand(branch.label, condition.value.toDouble())
        } else {
            return null
        }
    }

/** 各段 → 分段维度：每段是「字段 小于 上限」，其余归到 [rest]。 */
fun biCaseOfBands(
    field: String,
    bands: List<BiBand>,
    rest: String,
): BiDimensionCase = BiDimensionCase(bands.map { BiCaseBranch(BiFilter.Comparison(field, BiFilterOp.Lt, it.below), it.label) }, rest)

/** 新的按值分段维度：还没有段，其余归到「其他」。 */
fun biBandedDimension(field: String): BiDimensionRef =
    BiDimensionRef(
        field = field,
        case = BiDimensionCase(branches = emptyList(), `else` = "其他"),
        key = "${field}_band",
    )

/**
 * Checked in order: at least one branch, every label (including else) non-blank and at most 40
 * characters, then numeric bounds.
 */
fun biCaseProblem(cased: BiDimensionCase): String? {
    if (cased.branches.isEmpty()) return "分段至少需要一段"
    val labels = cased.branches.map { it.label } + listOfNotNull(cased.`else`)
    if (labels.any { it.isBlank() }) return "每一段都需要名称"
    if (labels.any { it.length > 40 }) return "段名最多 40 个字"
    // Non-band cases pass once labels are valid; bound checks apply only to "less than a number"
    // bands.
    val bands = biBandsOf(cased) ?: return null
    // A bound that is infinite or NaN counts as missing.
    bands.forEach { if (it.below.isInfinite() || it.below.isNaN()) return "每一段都需要上限数值" }
    // 上限要严格递增
    bands.forEachIndexed { i, b -> if (i > 0 && b.below <= bands[i - 1].below) return "分段的上限要从小到大" }
    return null
}

/**
 * 是否在类型选择里提供该图表类型。雷达、金字塔、漏斗要能画，并且已有结果
 * 满足图形的条件；指标组只要能画就提供；当前已选的类型总是提供。
 */
fun biEditorTypeOffered(
    state: BiEditorState,
    type: BiVizType,
    result: BiQueryResult?,
): Boolean {
    // KPI group does not depend on the result; it is offered when current or when a trial draft
    // has no problem.
    if (type == BiVizType.KpiGroup) {
        return state.vizType == type || biEditorProblem(state.copy(vizType = type)) == null
    }
    // Every type other than KPI group, radar, pyramid and funnel is always offered.
    if (type != BiVizType.Radar && type != BiVizType.Pyramid && type != BiVizType.Funnel) return true
    if (state.vizType == type) return true
    val trial = state.copy(vizType = type)
    // These shapes depend on data, so without a result they are not offered.
    if (biEditorProblem(trial) != null || result == null) return false
    val viz = biEditorViz(trial)
    // A funnel needs at least two steps that have a value.
    if (viz is BiVizSpec.Funnel) return biFunnelStages(viz, result).count { it.value != null } >= 2
    if (viz !is BiVizSpec.Chart) return false
    // With seriesBy, the series count is the number of distinct values in that column; otherwise
    // it is the number of measure series.
    val seriesCount = viz.seriesBy?.let { distinct(result, it) } ?: viz.series.size
    // Pyramid needs exactly 2 series and any x value. Radar needs at most 5 series and at least 3
    // distinct x values, e.g. 4 series over 2 x values → not offered.
    return if (type == BiVizType.Pyramid) seriesCount == 2 && distinct(result, viz.x) >= 1 else seriesCount <= 5 && distinct(result, viz.x) >= 3
}

/** 结果里某列的不同值个数；没有这一列时为 0。 */
private fun distinct(
    result: BiQueryResult,
    key: String,
): Int {
    // Values are compared by their string form, so values with the same string count once.
    val i = result.columns.indexOfFirst { it.key == key }
    if (i < 0) return 0
    return result.rows.map { BiJs.stringOf(it[i]) }.toSet().size
}

/**
 * Plain equality; a null a never matches because b is non-null.
 */
fun biSameDataset(
    a: BiDatasetRef?,
    b: BiDatasetRef,
): Boolean = a == b

/** 字段显示名：目录里查不到就用 key。 */
fun biFieldLabel(
    catalog: BiDatasetCatalog?,
    field: String,
): String = catalog?.fields?.firstOrNull { it.key == field }?.label?.biText() ?: field

/** 筛选条件的显示文本：`字段 运算符 值`，值按字段的取值标签翻译。 */
fun biFilterLabel(
    catalog: BiDatasetCatalog?,
    filter: BiFilter,
): String {
    // Falls back to the raw field key when the catalog has no label.
    val field = biFieldLabel(catalog, filter.field)
    val op = kBiFilterOpLabels.getValue(filter.op)
    // Only equality-style values and list values are translated through the field's value labels;
    // Contains text and Between bounds are shown raw.
    val labels = catalog?.fields?.firstOrNull { it.key == filter.field }?.valueLabels
    fun text(value: Any?): String = BiJs.stringOf(biLabelledCell(value, labels))
    return when (filter) {
        is BiFilter.Null -> "$field $op"
        is BiFilter.InList -> "$field $op " + filter.values.joinToString("、") { text(it) }
        is BiFilter.Contains -> "$field $op ${filter.value}"
        is BiFilter.Between -> "$field $op ${BiJs.stringOf(filter.from)} – ${BiJs.stringOf(filter.to)}"
        is BiFilter.Comparison -> "$field $op ${text(filter.value)}"
    }
}
