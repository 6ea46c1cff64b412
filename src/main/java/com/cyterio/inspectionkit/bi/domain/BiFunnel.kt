package com.cyterio.inspectionkit.bi.domain

/**
 * A rendered funnel stage. [value] is the numeric used for bar widths and rate
 * math; [display] is the stage's cell, formatted. [stepRate] is
 * current/previous and [overallRate] is current/first; both are null on the
 * first stage or while the divisor is missing or zero.
 */
data class BiFunnelStage(
    val key: String,
    val label: String,
    val value: Double?,
    val display: String,
    val stepRate: Double?,
    val overallRate: Double?,
) {
    /** Identity = key. */
    val id: String get() = key
}

/** A stage before formatting: key, label and the raw measure cell. */
private data class StageCell(val key: String, val label: String, val cell: Any?)

/**
 * The conversion-rate format: plain percent.
 */
internal val kBiFunnelRateFormat: BiDisplayFormat = BiDisplayFormat(BiDisplayFormatKind.Percent)

/**
 * The stage identity used to look up rows: the raw x-dimension value stringified
 * so it can match a stage `order` entry. `null` → "".
 */
internal fun biFunnelStageKey(cell: Any?): String = if (cell == null) "" else BiJs.stringOf(cell)

/** A finite number from a cell; `null` for null/boolean/blank/non-finite. */
private fun numeric(cell: Any?): Double? {
    /**
     * Booleans are dropped up front, so a true/false cell never becomes a stage value.
     */
    if (cell == null || cell is Boolean) return null
    val n = BiJs.numberOf(cell)
    /**
     * An empty string is rejected whatever numberOf returns for it.
     */
    if (cell == "" || n.isInfinite() || n.isNaN()) return null
    return n
}

/**
 * Example: value 30, base 120 gives 0.25; a null or zero base gives null, never Infinity or NaN.
 */
private fun rate(value: Double?, base: Double?): Double? =
    if (value != null && base != null && base != 0.0) value / base else null

/**
 * -1 when no column has the key; getOrNull(-1) then yields null, so that stage has no cell.
 */
private fun stageIndex(result: BiQueryResult, key: String): Int =
    result.columns.indexOfFirst { it.key == key }

private fun stageFormat(result: BiQueryResult, viz: BiVizSpec.Funnel, key: String): BiDisplayFormat? {
    val ix = stageIndex(result, key)
    return result.columns.getOrNull(ix)?.let { biColumnFormat(it, viz) }
}

/**
 * Converts a result + funnel spec into render-ready stages.
 *
 * Two shapes: with [BiVizSpec.Funnel.stagesBy], one stage per entry of its
 * `order` — the row is found by the dimension column's cell, and the value is
 * that row's cell in the first series column; otherwise one stage per series
 * column, with the value taken from the first row. Rates chain off the
 * previous / first stage and are null while the divisor is null or zero.
 */
fun biFunnelStages(viz: BiVizSpec.Funnel, result: BiQueryResult): List<BiFunnelStage> {
    val rawStages: List<StageCell>
    val formats: List<BiDisplayFormat?>

    val stagesBy = viz.stagesBy
    if (stagesBy != null) {
        val dimIndex = stageIndex(result, stagesBy.key)
        // The first series is the measure; without one every stage has no cell.
        val measure = viz.series.firstOrNull()
        // -1 without a measure makes every row lookup return null.
        val measureIndex = measure?.let { stageIndex(result, it.key) } ?: -1
        val format = measure?.let { stageFormat(result, viz, it.key) }
        val labels = result.columns.getOrNull(dimIndex)?.valueLabels
        rawStages = stagesBy.order.map { stageCell ->
            val row = result.rows.firstOrNull { biFunnelStageKey(it.getOrNull(dimIndex)) == stageCell }
            StageCell(
                key = stageCell,
                label = labels?.get(stageCell) ?: stageCell,
                cell = row?.getOrNull(measureIndex),
            )
        }
        // Every stage shares the single measure's format.
        formats = rawStages.map { format }
    } else {
        // Only the first row is read here; any later rows are ignored.
        val row = result.rows.firstOrNull()
        rawStages = viz.series.map { s ->
            StageCell(
                key = s.key,
                label = s.name ?: result.columns.getOrNull(stageIndex(result, s.key))?.label?.zh ?: s.key,
                cell = row?.getOrNull(stageIndex(result, s.key)),
            )
        }
        formats = viz.series.map { stageFormat(result, viz, it.key) }
    }

    val values = rawStages.map { numeric(it.cell) }
    return rawStages.mapIndexed { i, stage ->
        BiFunnelStage(
            key = stage.key,
            label = stage.label,
            value = values[i],
            display = formatBiCell(stage.cell, formats[i]),
            stepRate = if (i == 0) null else rate(values[i], values[i - 1]),
            overallRate = if (i == 0) null else rate(values[i], values[0]),
        )
    }
}

/**
 * Formats a conversion rate as a percent, delegating to [formatBiValue] with
 * the percent format.
 */
fun formatBiFunnelRate(value: Double?): String = formatBiValue(value, kBiFunnelRateFormat)
