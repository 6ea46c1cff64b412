/*
 * Turns ISO timestamp strings into Chinese month-day display text, and builds short strings for
 * dataset cards and format settings. biDay parses each string through biIsoMillis into the device
 * calendar's year, month and day. Each date formatter returns "Invalid Date" when that parse
 * yields null. biDayText and biDatasetFacts take an injectable now calendar, so the year-prefix
 * rule can be checked against a fixed date.
 */
package com.cyterio.inspectionkit.bi.chat

import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat
import com.cyterio.inspectionkit.bi.domain.BiDisplayFormatKind
import com.cyterio.inspectionkit.bi.domain.BiEmptyAs
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.domain.chart.biIsoMillis
import com.cyterio.inspectionkit.bi.domain.kBiDisplayFormatKindNames
import java.util.Calendar
import java.util.Locale

const val kBiMaxPerAdd = 20

/** Sample values for the format previews. */
val kBiFormatSamples: Map<BiDisplayFormatKind, Any> = mapOf(
    BiDisplayFormatKind.Number to 12345.6,
    BiDisplayFormatKind.Currency to 12_345_678.0,
    BiDisplayFormatKind.Percent to 0.256,
    BiDisplayFormatKind.Duration to 135.0,
)

private fun biDay(iso: String): Triple<Int, Int, Int>? {
    val instant = biIsoMillis(iso) ?: return null
    // Calendar.getInstance uses the default time zone and locale, so the same instant can land on
    // a different day on devices in other zones.
    val calendar = Calendar.getInstance().apply { timeInMillis = instant }
    // Calendar.MONTH is zero-based, so June reads as 5 and the +1 turns it into 6.
    return Triple(
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH) + 1,
        calendar.get(Calendar.DAY_OF_MONTH),
    )
}

/** "6月2日" */
fun biMonthDay(iso: String): String {
    val (_, month, day) = biDay(iso) ?: return "Invalid Date"
    return "${month}月${day}日"
}

/** "6月2日 14:07" */
fun biAsOfText(iso: String): String {
    val (_, month, day) = biDay(iso) ?: return "Invalid Date"
    val calendar = Calendar.getInstance().apply {
        timeInMillis = biIsoMillis(iso)!!
    }
    // Locale.ROOT keeps the digits ASCII whatever the device locale, and %02d pads the hour and
    // minute, so 14 and 7 print as "14:07".
    return String.format(
        Locale.ROOT,
        "%d月%d日 %02d:%02d",
        month,
        day,
        calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE),
    )
}

/** "6月8日", prefixed with the year when it differs from [now]'s. */
fun biDayText(iso: String, now: Calendar = Calendar.getInstance()): String {
    val (year, month, day) = biDay(iso) ?: return "Invalid Date"
    val md = "${month}月${day}日"
    // The year is shown only when it differs from now's, so 2023-06-08 seen during 2024 prints
    // "2023年6月8日", while in 2023 it prints "6月8日".
    return if (year == now.get(Calendar.YEAR)) md else "${year}年$md"
}

/** Display-only dataset card facts; the uploader entry is null when unknown. */
fun biDatasetFacts(
    dataset: BiUploadedDatasetView,
    now: Calendar = Calendar.getInstance(),
): List<String?> = listOf(
    "${biCountText(dataset.rowCount)} 行",
    dataset.ownerName?.takeIf { it.isNotEmpty() }?.let { "$it 上传" },
    dataset.lastUsedAt
        ?.takeIf { it.isNotEmpty() }
        ?.let { "上次使用 ${biDayText(it, now)}" }
        ?: "${biDayText(dataset.createdAt, now)}上传",
)

/** Pure one-line summary of a format's settings. */
fun biFormatSummary(format: BiDisplayFormat): String = listOfNotNull(
    kBiDisplayFormatKindNames.getValue(format.kind),
    format.decimals?.let { "$it 位小数" },
    if (format.compact == true) "万/亿" else null,
    format.unit?.takeIf { it.isNotEmpty() }?.let { "单位 $it" },
    if (format.emptyAs == BiEmptyAs.Zero) "空值显示 0" else null,
).joinToString(" · ")
