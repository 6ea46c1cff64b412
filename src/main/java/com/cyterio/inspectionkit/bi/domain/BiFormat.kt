/*
 * Turns raw BI cells into display text and chart numbers. A measure column's format comes from the
 * visualisation's own override, else the column's BiFormat shorthand, else the default number
 * format, and biDisplayFormat always expands it to a BiDisplayFormat. Non-measure columns get no
 * format and fall back to value labels. formatBiValue drives formatNumber, which shares digits,
 * groupDigits, compactDigits and signed with the delta, axis and chart helpers. Currency values
 * are read as cents and percent values as fractions, so display and chart values are divided or
 * multiplied by 100 before use.
 */
package com.cyterio.inspectionkit.bi.domain

import kotlin.math.abs
import kotlin.math.floor

/**
 * A column *format hint*: the recommended presentation mode for a (usually
 * measure) column.
 */
enum class BiFormat(val wire: String) : BiFormatSpec {
    /**
     * Each constant maps one-to-one to a structured format through kShorthands.
     */
    Integer("integer"), Decimal("decimal"), Currency("currency"), Percent("percent"), Duration("duration");

    companion object {
        /**
         * Returns null for a null or unrecognised wire name.
         */
        fun of(value: String?): BiFormat? = entries.firstOrNull { it.wire == value }
    }
}

/**
 * 数字格式化：千分位分组，百分比默认 1 位小数，指标按字段格式展示。
 */

const val kBiMaxFormatUnit = 10

val kBiDecimals = listOf(0, 1, 2)

/** 每种数值格式类型可填的参数项 */
val kBiDisplayFormatOptions: Map<BiDisplayFormatKind, List<BiDisplayFormatOption>> = mapOf(
    BiDisplayFormatKind.Number to listOf(BiDisplayFormatOption.Decimals, BiDisplayFormatOption.Compact, BiDisplayFormatOption.Unit, BiDisplayFormatOption.EmptyAs),
    BiDisplayFormatKind.Currency to listOf(BiDisplayFormatOption.Decimals, BiDisplayFormatOption.Compact, BiDisplayFormatOption.EmptyAs),
    BiDisplayFormatKind.Percent to listOf(BiDisplayFormatOption.Decimals, BiDisplayFormatOption.EmptyAs),
    BiDisplayFormatKind.Duration to listOf(BiDisplayFormatOption.EmptyAs),
)

/**
 * Maps each kind to its label, in declaration order.
 */
val kBiDisplayFormatKindNames: Map<BiDisplayFormatKind, String> =
    BiDisplayFormatKind.values().associateWith { it.label }

/**
 * Decimals fixed at 0, so counts never show a fraction even when the value is not whole.
 */
val kBiCountFormat = BiDisplayFormat(kind = BiDisplayFormatKind.Number, decimals = 0)
/**
 * Leaves decimals unset, so formatNumber picks 0 places for whole values and 2 trimmed places
 * otherwise.
 */
val kBiNumberFormat = BiDisplayFormat(kind = BiDisplayFormatKind.Number)

/**
 * getValue in biDisplayFormat cannot fail, because every BiFormat constant has an entry here.
 */
private val kShorthands: Map<BiFormat, BiDisplayFormat> = mapOf(
    BiFormat.Integer to kBiCountFormat,
    BiFormat.Decimal to kBiNumberFormat,
    BiFormat.Currency to BiDisplayFormat(kind = BiDisplayFormatKind.Currency),
    BiFormat.Percent to BiDisplayFormat(kind = BiDisplayFormatKind.Percent),
    BiFormat.Duration to BiDisplayFormat(kind = BiDisplayFormatKind.Duration),
)

/** 字段默认格式：底层单位 BiFormat 展开成结构化对象，渲染链路只看显式格式对象 */
fun biDisplayFormat(spec: BiFormatSpec): BiDisplayFormat = when (spec) {
    is BiFormat -> kShorthands.getValue(spec)
    is BiDisplayFormat -> spec
}

/** 指标格式取值：图表自己的格式优先，其次回到字段格式 */
fun biColumnFormat(column: BiResultColumn, viz: BiVizSpec? = null): BiDisplayFormat? {
    // A KPI override applies only when the KPI's value key is this column; the other viz types
    // look the column up by key in their formats map.
    val spec: BiFormatSpec? = when (viz) {
        null -> null
        is BiVizSpec.Kpi -> if (viz.value == column.key) viz.format else null
        is BiVizSpec.KpiGroup -> viz.items.firstOrNull { it.value == column.key }?.format
        is BiVizSpec.Chart -> viz.formats?.get(column.key)
        is BiVizSpec.Funnel -> viz.formats?.get(column.key)
        is BiVizSpec.Table -> viz.formats?.get(column.key)
    }
    return biColumnFormatWith(column, spec)
}

fun biColumnFormatWith(column: BiResultColumn, override: BiFormatSpec?): BiDisplayFormat? {
    // Dimensions return null here, so formatBiCell renders them through value labels instead of
    // numbers.
    if (column.role != BiFieldRole.Measure) return null
    if (override != null) return biDisplayFormat(override)
    return column.format?.let { biDisplayFormat(it) } ?: kBiNumberFormat
}

/**
 * 编辑器里能选哪些种类：ratio 为真时全部可选；货币只能选货币；
 * 百分数、时长还可改选数字；其余只能选数字
 */
fun biDisplayFormatKindsFor(base: BiDisplayFormat, ratio: Boolean): List<BiDisplayFormatKind> {
    // Example: base Currency with ratio false offers only Currency, while ratio true offers every
    // kind.
    if (ratio) return BiDisplayFormatKind.values().toList()
    return when (base.kind) {
        BiDisplayFormatKind.Currency -> listOf(BiDisplayFormatKind.Currency)
        BiDisplayFormatKind.Percent -> listOf(BiDisplayFormatKind.Percent, BiDisplayFormatKind.Number)
        BiDisplayFormatKind.Duration -> listOf(BiDisplayFormatKind.Duration, BiDisplayFormatKind.Number)
        else -> listOf(BiDisplayFormatKind.Number)
    }
}

/** 只保留该种类支持的参数项，其余字段清空 */
fun biDisplayFormatFitting(format: BiDisplayFormat): BiDisplayFormat {
    // getValue is safe only while kBiDisplayFormatOptions has an entry for every kind.
    val ok = kBiDisplayFormatOptions.getValue(format.kind)
    // Example: a Percent format with compact true and unit "kg" comes back with both cleared.
    // Compact false and an empty unit are also normalised to null.
    return BiDisplayFormat(
        kind = format.kind,
        decimals = format.decimals.takeIf { ok.contains(BiDisplayFormatOption.Decimals) },
        compact = format.compact.takeIf { ok.contains(BiDisplayFormatOption.Compact) && it == true },
        unit = format.unit?.takeIf { ok.contains(BiDisplayFormatOption.Unit) && it.isNotEmpty() },
        emptyAs = format.emptyAs.takeIf { ok.contains(BiDisplayFormatOption.EmptyAs) },
    )
}

/**
 * Example: Number with 2 decimals, compact and unit "kg" gives the kind's wire name followed by
 * ":2:compact:unit=kg".
 */
fun biFormatSpecText(spec: BiFormatSpec): String = when (spec) {
    is BiFormat -> spec.wire
    is BiDisplayFormat -> {
        val parts = mutableListOf(spec.kind.wire)
        spec.decimals?.let { parts.add(it.toString()) }
        if (spec.compact == true) parts.add("compact")
        spec.unit?.takeIf { it.isNotEmpty() }?.let { parts.add("unit=$it") }
        spec.emptyAs?.let { parts.add("empty=${it.wire}") }
        parts.joinToString(":")
    }
}

// 核心数字格式化---------------

private val kTrailingZeros = Regex("(\\.\\d*?)0+$")
private val kTrailingPoint = Regex("\\.$")
/**
 * A text with no 1–9 digit reads as zero. signed and biDelta use this to avoid "-0.00" and to
 * detect a flat change.
 */
private val kNonzeroDigit = Regex("[1-9]")

/**
 * Groups from the right in threes and leaves the fraction untouched. Example: "1234567.89" gives
 * "1,234,567.89". Callers pass unsigned text.
 */
private fun groupDigits(text: String): String {
    val i = text.indexOf('.')
    val integer = if (i < 0) text else text.substring(0, i)
    val frac: String? = if (i < 0) null else text.substring(i + 1)
    var out = ""
    var idx = integer.length
    while (idx > 0) {
        val start = maxOf(0, idx - 3)
        val part = integer.substring(start, idx)
        out = if (out.isNotEmpty()) "$part,$out" else part
        idx -= 3
    }
    frac?.let { out += ".$it" }
    return out
}

/**
 * Example: "12.500" gives "12.5" and "12.000" gives "12". Zeros in an integer with no point are
 * kept.
 */
private fun trimZeros(text: String): String =
    text.replace(kTrailingZeros, "$1").replace(kTrailingPoint, "")

/** 千分位分组；trim 为真时不保留尾随零 */
private fun digits(value: Double, places: Int, trim: Boolean): String {
    // The number is rounded to fixed places before trimming and grouping, so rounding happens
    // exactly once.
    var text = BiJs.toFixed(value, places)
    if (trim) text = trimZeros(text)
    return groupDigits(text)
}

/** 紧凑模式：满万/亿用中文计数单位 */
private fun compactDigits(abs: Double, decimals: Int?): String? {
    // Below 10,000 there is no compact form, so the caller falls back to plain digits.
    if (abs < 10000.0) return null
    val keep = decimals ?: 1
    val trim = decimals == null
    val wan = abs / 10_000.0
    // 按万舍入后满一万万时改用亿
    return if (BiJs.toFixed(wan, keep).toDouble() < 10_000.0) "${digits(wan, keep, trim)}万"
    else "${digits(abs / 100_000_000.0, keep, trim)}亿"
}

/**
 * Example: -0.001 at 2 places prints "0.00" with no sign.
 */
private fun signed(negative: Boolean, text: String): String =
    if (negative && text.contains(kNonzeroDigit)) "-$text" else text

private fun withUnit(text: String, unit: String?): String {
    if (unit.isNullOrEmpty()) return text
    val first = unit.firstOrNull()
    // Only an ASCII letter start gets a space, as in "5 kg" versus "5件".
    val latin = first in '\u0041'..'\u005A' || first in '\u0061'..'\u007A'
    return if (latin) "$text $unit" else "$text$unit"
}

private fun duration(minutes: Double): String {
    // total == 0.0 also matches negative zero, so a small negative input prints 0分钟.
    val total = BiJs.round(minutes)
    if (abs(total) < 60) return "${BiJs.string(if (total == 0.0) 0.0 else total)}分钟"
    val sign = if (total < 0.0) "-" else ""
    // Example: 125 minutes gives 2 hours with 5 left over, printed as "2小时5分钟".
    val hours = groupDigits(BiJs.string(floor(abs(total) / 60)))
    val rest = abs(total) % 60
    return if (rest == 0.0) "$sign${hours}小时"
    else "$sign${hours}小时${BiJs.string(rest)}分钟"
}

private fun formatNumber(value: Double, format: BiDisplayFormat): String {
    val negative = value < 0.0
    val abs = abs(value)
    return when (format.kind) {
        BiDisplayFormatKind.Currency -> {
            // Currency input is in cents. Example: 123456 gives "¥1,234.56", and a negative value
            // gives "-¥…".
            val yuan = abs / 100
            var body = if (format.compact == true) compactDigits(yuan, format.decimals) else null
            if (body == null) body = digits(yuan, format.decimals ?: 2, trim = false)
            signed(negative, "¥$body")
        }
        BiDisplayFormatKind.Percent -> {
            val places = format.decimals ?: 1
            // Example: 0.1234 with no decimals gives "12.3%", and 0.1 gives "10%" because trailing
            // zeros are trimmed.
            signed(negative, digits(abs * 100, places, trim = format.decimals == null)) + "%"
        }
        BiDisplayFormatKind.Duration -> duration(value)
        else -> {
            var body = if (format.compact == true) compactDigits(abs, format.decimals) else null
            if (body == null) {
                // Example: 1500 gives "1,500", and 2.5 gives "2.50", trimmed to "2.5".
                val places = format.decimals ?: (if (BiJs.isInteger(abs)) 0 else 2)
                body = digits(abs, places, trim = format.decimals == null)
            }
            withUnit(signed(negative, body), format.unit)
        }
    }
}

private fun exactYuan(negative: Boolean, cents: String): String {
    // Pads so there is always a whole-yuan digit. Example: "5" becomes "005" and prints "¥0.05".
    val padded = cents.padStart(3, '0')
    val body = groupDigits(padded.substring(0, padded.length - 2)) + "." +
        padded.substring(padded.length - 2)
    return signed(negative, "¥$body")
}

private val kBigInteger = Regex("^(-?)(\\d+)$")

/** 单个原始值按显式格式对象展示 */
fun formatBiValue(cell: Any?, spec: BiFormatSpec? = null): String {
    val format = spec?.let { biDisplayFormat(it) } ?: kBiNumberFormat
    if (cell == null || cell == "") {
        // emptyAs Zero formats 0 in the column's kind, for example "¥0.00". Otherwise a dash is
        // shown.
        return if (format.emptyAs == BiEmptyAs.Zero) formatNumber(0.0, format) else "—"
    }
    if (cell is Boolean) return if (cell) "是" else "否"
    if (cell is String) {
        // 纯整数文本：超过 number 安全上限时按文本直接分组，避免精度丢失；
        // 其他文本原样展示
        val match = kBigInteger.find(cell) ?: return cell
        val sign = match.groupValues[1]
        val digits = match.groupValues[2]
        // Compact output is scaled to 万/亿 anyway, so it goes through the numeric path even for
        // huge integers.
        val unsafe = format.compact != true &&
            !BiJs.isSafeInteger(BiJs.number(cell))
        if (unsafe) {
            // Example: "9007199254740993" with decimals 2 prints "9,007,199,254,740,993.00"
            // without going through a Double.
            if (format.kind == BiDisplayFormatKind.Number) {
                return withUnit(
                    signed(
                        sign == "-",
                        groupDigits(digits) + (format.decimals?.takeIf { it != 0 }
                            ?.let { "." + "0".repeat(it) } ?: ""),
                    ),
                    format.unit,
                )
            }
            // Cents text only fits exactYuan when exactly two fraction digits are wanted.
            if (format.kind == BiDisplayFormatKind.Currency &&
                (format.decimals == null || format.decimals == 2)
            ) {
                return exactYuan(sign == "-", digits)
            }
        }
        // Safe integers, and unsafe ones of the other kinds, are parsed and formatted numerically.
        return formatNumber(BiJs.number(cell), format)
    }
    val number = BiJs.numberOf(cell)
    // Non-finite numbers are treated like empty cells.
    if (!number.isFinite()) {
        return if (format.emptyAs == BiEmptyAs.Zero) formatNumber(0.0, format) else "—"
    }
    return formatNumber(number, format)
}

/** 单元格：有格式走指标格式化，没有则按值标签转成文本 */
fun formatBiCell(
    cell: Any?,
    format: BiDisplayFormat?,
    valueLabels: Map<String, String>? = null,
): String {
    if (format != null) return formatBiValue(cell, format)
    if (cell == null || cell == "") return "—"
    if (cell is Boolean) return if (cell) "是" else "否"
    // Passes the cell and the column's labels to biLabelledCell, then stringifies the result.
    return BiJs.stringOf(biLabelledCell(cell, valueLabels))
}

/** 结果集格式化成可展示文本——格式按每列选定的格式应用，缺省走默认类型 */
fun formatBiRows(result: BiQueryResult, viz: BiVizSpec? = null): List<List<String>> {
    val columns = result.columns
    // Formats are resolved once per column, not per cell. getOrNull below lets rows wider than the
    // column list fall back to plain text.
    val formats = columns.map { biColumnFormat(it, viz) }
    return result.rows.map { row ->
        row.mapIndexed { index, cell ->
            formatBiCell(cell, formats.getOrNull(index), columns.getOrNull(index)?.valueLabels)
        }
    }
}

// 图表专用---------------

/** 图表用数值：currency 由分折算成元，percent 换成百分数数值 */
fun biChartValue(cell: Any?, spec: BiFormatSpec? = null): Double? {
    val number = numeric(cell) ?: return null
    // With no spec the number passes through unchanged, apart from the rounding below.
    val value = when (spec?.let { biDisplayFormat(it).kind }) {
        BiDisplayFormatKind.Currency -> number / 100
        BiDisplayFormatKind.Percent -> number * 100
        else -> number
    }
    // Rounds to two decimal places. Example: 12345 cents becomes 123.45.
    return BiJs.round(value * 100) / 100
}

/** 图表用单位：按格式种类取，未给格式时为 null */
fun biChartUnit(spec: BiFormatSpec? = null): String? {
    // Without a spec there is no unit at all. A Number kind yields its own unit, which may be
    // null.
    if (spec == null) return null
    val format = biDisplayFormat(spec)
    return when (format.kind) {
        BiDisplayFormatKind.Currency -> "元"
        BiDisplayFormatKind.Percent -> "%"
        BiDisplayFormatKind.Duration -> "分钟"
        else -> format.unit
    }
}

/** 去掉尾随零的定点小数文本，"-0" 记为 "0" */
private fun plain(value: Double, places: Int): String {
    // Example: -0.001 at 2 places becomes "-0.00", is trimmed to "-0" and then prints as "0".
    val text = trimZeros(BiJs.toFixed(value, places))
    return if (text == "-0") "0" else text
}

fun formatBiAxisTick(value: Double): String {
    val a = abs(value)
    // Example: 123456 becomes "12.35万". 3.14159 becomes "3.14", and 42 becomes "42".
    if (a >= 100_000_000) return "${plain(value / 100_000_000, 2)}亿"
    if (a >= 10_000) return "${plain(value / 10_000, 2)}万"
    return plain(value, if (a < 10 && !BiJs.isInteger(value)) 2 else 1)
}

fun formatBiShortLabel(value: Double): String {
    val a = abs(value)
    // The same thresholds as axis ticks but one place fewer. Example: 123456 becomes "12.3万".
    if (a >= 100_000_000) return "${plain(value / 100_000_000, 1)}亿"
    if (a >= 10_000) return "${plain(value / 10_000, 1)}万"
    return plain(value, if (a < 10 && !BiJs.isInteger(value)) 1 else 0)
}

// 环比---------------

private fun numeric(cell: Any?): Double? {
    // Blank strings are rejected explicitly, and booleans never count as numbers.
    if (cell == null || cell is Boolean) return null
    val n = BiJs.numberOf(cell)
    return if (cell == "" || !n.isFinite()) null else n
}

/**
 * 变化描述：百分数格式按百分点算差值（"2.0个百分点"），其余按百分比算变化率；
 * 上期值为 0 时得不出变化率，返回 null。
 */
fun biDelta(current: Any?, previous: Any?, spec: BiFormatSpec? = null): BiDelta? {
    val cv = numeric(current) ?: return null
    val pv = numeric(previous) ?: return null
    val format = spec?.let { biDisplayFormat(it) } ?: kBiNumberFormat
    val text: String
    if (format.kind == BiDisplayFormatKind.Percent) {
        // Percent values are fractions. Example: 0.25 against 0.23 gives 2 points, and with
        // decimals unset trimming prints "2个百分点".
        val points = abs(cv - pv) * 100
        text = "${digits(points, format.decimals ?: 1, format.decimals == null)}个百分点"
    } else {
        if (pv == 0.0) return null
        // Example: 120 against 100 gives "20%". The rate is always unsigned, and direction comes
        // from trend.
        text = "${digits(abs(cv - pv) / abs(pv) * 100, 1, trim = true)}%"
    }
    val trend = when {
        // A change that rounds to zero is Flat. Example: 100.01 against 100 prints "0%".
        !text.contains(kNonzeroDigit) -> BiDeltaTrend.Flat
        cv > pv -> BiDeltaTrend.Up
        else -> BiDeltaTrend.Down
    }
    return BiDelta(trend, text)
}

/** 变化描述的文字版，不依赖箭头或颜色 */
fun biDeltaWords(delta: BiDelta): String = when (delta.trend) {
    // Trend and text come from biDelta, so a null delta never reaches here.
    BiDeltaTrend.Up -> "上升 ${delta.text}"
    BiDeltaTrend.Down -> "下降 ${delta.text}"
    BiDeltaTrend.Flat -> "持平"
}

/** 原样返回结果 */
fun biResultWithDisplayFormats(result: BiQueryResult): BiQueryResult = result
