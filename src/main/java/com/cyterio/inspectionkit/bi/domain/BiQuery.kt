/*
 * Helpers over card queries that derive column keys for measures, dimensions and blend joins,
 * parse rolling time tags, and read a query's sides or time range. A single query counts as one
 * side, while blend and totals queries use their own query list. For the time range, blend and
 * totals queries use their first side.
 */
package com.cyterio.inspectionkit.bi.domain

/** 融合查询的侧数。 */
const val kBiBlendSides = 2

/** 总量查询子查询数上限。 */
const val kBiMaxTotalsParts = 6

/** 总量查询子查询数下限。 */
const val kBiMinTotalsParts = 2

/** 将 case 分支标签平铺为结果值列表（分支标签在前，else 在后）。 */
fun biCaseLabels(cased: BiDimensionCase): List<String> =
    cased.branches.map { it.label } + listOfNotNull(cased.`else`)

/** 各滚动粒度最大 n。 */
val kBiMaxRollingCount: Map<BiTimeGrain, Int> = mapOf(
    BiTimeGrain.Day to 366,
    BiTimeGrain.Week to 366,
    BiTimeGrain.Month to 120,
    BiTimeGrain.Quarter to 40,
    BiTimeGrain.Year to 10,
)

/** 滚动 tag wire：`rolling:grain:n:anchor`。 */
private val kRollingText = Regex("^rolling:([a-z]+):(\\d+):(current|whole)\$")

/**
 * 解析滚动 tag → `BiTimeRange.Rolling`（非滚动/非法 → null）。
 */
fun biRollingTimeRangeOfText(text: String): BiTimeRange.Rolling? {
    // The pattern is anchored with ^ and $, so the whole text must be the tag. For example,
    // "rolling:month:12:whole" yields the groups month, 12 and whole, and whole sets the current
    // flag to false. n is not checked against kBiMaxRollingCount here.
    val m = kRollingText.find(text) ?: return null
    val grain = BiTimeGrain.of(m.groupValues[1]) ?: return null
    // The digits can still overflow Int, so toIntOrNull returns null instead of throwing when n is
    // huge.
    val n = m.groupValues[2].toIntOrNull() ?: return null
    return BiTimeRange.Rolling(grain, n, m.groupValues[3] == "current")
}

/** 度量/维度引用键。 */
fun biMeasureKey(ref: BiMeasureRef): String = when (ref) {
    is BiMeasureRef.Ratio -> ref.key
    is BiMeasureRef.Field -> ref.agg?.let { "${ref.field}__${it.wire}" } ?: ref.field
}

/**
 * An explicit key wins; otherwise a grain gives field__grain, and with neither the bare field is
 * used.
 */
fun biDimensionKey(ref: BiDimensionRef): String = ref.key ?: ref.grain?.let { "${ref.field}__${it.wire}" } ?: ref.field

/**
 * JvmName keeps this extension from clashing on the JVM with the top-level function that takes the
 * same parameter.
 */
@JvmName("biMeasureKeyOf")
fun BiMeasureRef.biMeasureKey(): String = biMeasureKey(this)

@JvmName("biDimensionKeyOf")
fun BiDimensionRef.biDimensionKey(): String = biDimensionKey(this)

/** 是否总量查询。 */
fun isBiTotalsSpec(query: BiCardQuery): Boolean = query is BiCardQuery.Totals

/**
 * 该卡 spec 的各侧 QuerySpec 列表（单查询为一侧）。
 */
fun biCardQuerySides(query: BiCardQuery): List<BiQuerySpec> = when (query) {
    is BiCardQuery.Single -> listOf(query.spec)
    is BiCardQuery.Blend -> query.queries
    is BiCardQuery.Totals -> query.queries
}

/** 各侧是否都设置了 limit。 */
fun isBiCardQueryLimited(query: BiCardQuery): Boolean =
    biCardQuerySides(query).all { it.limit != null }

/** 是否融合查询。 */
fun isBiBlendSpec(query: BiCardQuery): Boolean = query is BiCardQuery.Blend

/** 融合连接键列名。 */
fun biBlendKeyColumn(on: BiBlendKey): String =
    on.grain?.let { "${on.key.wire}__${it.wire}" } ?: on.key.wire

@JvmName("biBlendKeyColumnOf")
fun BiBlendKey.biBlendKeyColumn(): String = biBlendKeyColumn(this)

/** 融合结果中某侧度量的列名（`q{side+1}__度量键`）。 */
fun biBlendMeasureKey(side: Int, ref: BiMeasureRef): String = "q${side + 1}__${biMeasureKey(ref)}"

/**
 * 该卡查询的时间范围（融合/总量取首个子查询的时间范围）。
 */
fun biQueryTimeRange(query: BiCardQuery): BiTimeRange? = when (query) {
    is BiCardQuery.Single -> query.spec.timeRange
    is BiCardQuery.Blend -> query.queries.firstOrNull()?.timeRange
    is BiCardQuery.Totals -> query.queries.firstOrNull()?.timeRange
}
