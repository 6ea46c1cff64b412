/*
 * Builds Chinese display strings for BI chart cards: time-range labels, rolling-window labels,
 * result-window captions and "data as of" captions. biTimeRangeLabel branches on the kind of range
 * and reuses biRollingLabel and chineseDate. biCardSubtitle joins the style subtitle,
 * biWindowCaption and biAsOfCaption, dropping parts that are null or empty. biAsOfCaption parses
 * its text with biIsoMillis, which uses a regex and GregorianCalendar, then formats the instant in
 * the given zone.
 */
package com.cyterio.inspectionkit.bi.domain.chart

import com.cyterio.inspectionkit.bi.domain.BiQueryResult
import com.cyterio.inspectionkit.bi.domain.BiRelativeTimePreset
import com.cyterio.inspectionkit.bi.domain.BiTimeGrain
import com.cyterio.inspectionkit.bi.domain.BiTimeRange
import com.cyterio.inspectionkit.bi.domain.BiVizSpec

import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/**
 * `"各图表默认"`（卡片自己的窗口，不覆盖）。
 *
 * 未指定时间范围时 [biTimeRangeLabel] 回落到此标签。
 */
const val kBiCardOwnRangeLabel = "各图表默认"

/** 相对时间预设 → 中文标签。 */
private val kPresetLabels = mapOf(
    BiRelativeTimePreset.Today to "今天",
    BiRelativeTimePreset.Yesterday to "昨天",
    BiRelativeTimePreset.Last7Days to "近7天",
    BiRelativeTimePreset.Last30Days to "近30天",
    BiRelativeTimePreset.Last90Days to "近90天",
    BiRelativeTimePreset.Last12Months to "近12个月",
    BiRelativeTimePreset.ThisWeek to "本周",
    BiRelativeTimePreset.LastWeek to "上周",
    BiRelativeTimePreset.ThisMonth to "本月",
    BiRelativeTimePreset.LastMonth to "上月",
    BiRelativeTimePreset.ThisQuarter to "本季度",
    BiRelativeTimePreset.LastQuarter to "上季度",
    BiRelativeTimePreset.ThisYear to "今年",
    BiRelativeTimePreset.LastYear to "去年",
)

/** 滚动窗口单位 → 中文。 */
val kBiRollingUnitLabels: Map<BiTimeGrain, String> = mapOf(
    BiTimeGrain.Day to "天",
    BiTimeGrain.Week to "周",
    BiTimeGrain.Month to "个月",
    BiTimeGrain.Quarter to "个季度",
    BiTimeGrain.Year to "年",
)

/**
 * 滚动窗口范围的中文标签。
 *
 * 输出形如："最近12个月（不含本期）" / "最近3天（含本期）"。
 */
fun biRollingLabel(range: BiTimeRange.Rolling): String {
    // getValue throws NoSuchElementException if the unit has no entry; the map covers Day, Week,
    // Month, Quarter and Year.
    val unit = kBiRollingUnitLabels.getValue(range.unit)
    val edge = if (range.includeCurrent) "含本期" else "不含本期"
    return "最近${range.count}$unit（$edge）"
}

/** 匹配日期串开头的年月日，**容忍 YYYY-M-D**（月/日可不补零）。 */
private val kDate = Regex("""^(\d{4})-(\d{1,2})-(\d{1,2})""")

/** ISO-8601 时间串：日期、可选时分秒与小数秒、可选时区（Z 或 ±HH[:]MM）。 */
private val kIso = Regex("""^(\d{4})-(\d{2})-(\d{2})(?:[T ](\d{2}):(\d{2})(?::(\d{2})(?:\.(\d{1,9}))?)?)?(Z|[+-]\d{2}:?\d{2})?$""")

/** ISO 日期 → "YYYY年M月D日"；无 yyyy-M-d 前缀 → "Invalid Date"。 */
private fun chineseDate(value: String): String {
    // The pattern is anchored only at the start, so "2024-07-10T08:00Z" still yields 2024, 07 and
    // 10.
    val match = kDate.find(value) ?: return "Invalid Date"
    val (y, m, d) = match.destructured
    // toInt drops leading zeros, so "07" and "10" give "2024年7月10日".
    return "$y" + "年" + "${m.toInt()}" + "月" + "${d.toInt()}" + "日"
}

/**
 * 人可读时间范围标签。
 *
 * 语义：未指定=[kBiCardOwnRangeLabel]；绝对="起 – 止"；相对=预设中文标签（缺省回退 preset 英文）；滚动=[biRollingLabel]。
 */
fun biTimeRangeLabel(range: BiTimeRange?): String = when (range) {
    // A null range means no override, so the card keeps its own window.
    null -> kBiCardOwnRangeLabel
    is BiTimeRange.Relative -> kPresetLabels[range.preset] ?: range.preset.wire
    is BiTimeRange.Rolling -> biRollingLabel(range)
    is BiTimeRange.Absolute -> "${chineseDate(range.from)} – ${chineseDate(range.to)}"
}

/**
 * 结果窗口的日期说明：直接展示 `window.from` / `window.to` 原始日期串；同天只显示一次。无窗口 → null。
 */
fun biWindowCaption(result: BiQueryResult): String? {
    val w = result.window ?: return null
    // The raw strings are compared without parsing: equal ends show "2024-07-10", and different
    // ends show "2024-07-01 至 2024-07-10".
    return if (w.from == w.to) w.from else "${w.from} 至 ${w.to}"
}

/**
 * 解析 ISO-8601 时间串 → epoch 毫秒（小数秒截断到毫秒）。
 *
 * 串内带时区（`Z` 或 ±HH:MM / ±HHMM）时按该时区解析，否则按 [local]。不匹配 → null。
 */
fun biIsoMillis(text: String, local: TimeZone = TimeZone.getDefault()): Long? {
    // Trimming keeps surrounding whitespace from failing the start and end anchors of kIso.
    val s = text.trim()
    // 年月日时分秒、小数秒(1–9 位)、时区(Z / ±HHMM / ±HH:MM)
    val match = kIso.find(s) ?: return null
    // Groups 1–3 are the date, 4–6 the time, 7 the fraction and 8 the zone; optional groups that
    // did not match are empty strings.
    val g = match.groupValues
    val zone = when {
        g[8].isNotEmpty() -> when (g[8]) {
            "Z" -> TimeZone.getTimeZone("UTC")
            else -> {
                var off = g[8]
                // An offset without a colon is rewritten, so "+0800" becomes "+08:00" and forms
                // the custom ID "GMT+08:00".
                if (!off.contains(':')) off = off.substring(0, 3) + ":" + off.substring(3)
                TimeZone.getTimeZone("GMT$off")
            }
        }
        else -> local
    }
    val cal = GregorianCalendar(zone).apply {
        // Clearing zeroes every field, including milliseconds, so the current time cannot leak
        // into the result; the set call subtracts one because Calendar months start at zero.
        clear()
        set(g[1].toInt(), g[2].toInt() - 1, g[3].toInt(),
            g[4].ifEmpty { "0" }.toInt(), g[5].ifEmpty { "0" }.toInt(), g[6].ifEmpty { "0" }.toInt())
    }
    // 小数秒取前 3 位即毫秒：不足 3 位补 0 后取前 3 位。
    val frac = g[7]
    // A fraction of "5" pads to "500" and gives 500 ms; "123456" gives 123, so the value is
    // truncated, not rounded.
    val ms = if (frac.isNotEmpty()) frac.padEnd(3, '0').substring(0, 3).toInt() else 0
    return cal.timeInMillis + ms
}

/**
 * 把 ISO-8601 的 asOf 格式化成 "数据截至" 后缀（如 `数据截至 7月10日 13:34`），按 [zone] 显示；
 * 无法解析时为 `数据截至 Invalid Date`。
 */
fun biAsOfCaption(asOf: String, zone: TimeZone = TimeZone.getDefault()): String {
    // zone is used twice: for parsing when the text carries no offset, and as the display zone.
    val ms = biIsoMillis(asOf, zone) ?: return "数据截至 Invalid Date"
    // The pattern gives an unpadded month and day with 24-hour time, for example "7月10日 13:34".
    val fmt = SimpleDateFormat("M月d日 HH:mm", Locale.CHINA)
    fmt.timeZone = zone
    return "数据截至 ${fmt.format(Date(ms))}"
}

/**
 * 卡片副标题 = 样式副标题 + 结果窗口说明 + 数据截至时间，去掉空项后以 " · " 连接。
 */
fun biCardSubtitle(viz: BiVizSpec, result: BiQueryResult, zone: TimeZone = TimeZone.getDefault()): String =
    listOf(
        viz.style?.subtitle?.trim(),
        biWindowCaption(result),
        biAsOfCaption(result.asOf, zone),
    )
        .filter { !it.isNullOrEmpty() }
        .joinToString(" · ")
