/*
 * Turns export records into the text on export cards: status labels, short timestamps, file sizes,
 * a PDF file name, and two summary lines. biExportFacts and biExportTimes build the card rows from
 * the smaller helpers and join the parts with " · ". Missing fields are dropped or shown as a
 * dash, so nothing here fails on absent data.
 */
package com.cyterio.inspectionkit.bi.ui.export

import com.cyterio.inspectionkit.bi.domain.BiDashboardExportView
import com.cyterio.inspectionkit.bi.domain.kBiExportPageSizeNames
import com.cyterio.inspectionkit.bi.domain.BiExportStatus
import com.cyterio.inspectionkit.bi.domain.kBiPaletteNames
import com.cyterio.inspectionkit.bi.domain.chart.biIsoMillis
import java.util.Calendar
import java.util.Locale

/**
 * Any status not listed here gives null on lookup.
 */
internal val kBiExportStatusTexts = mapOf(
    BiExportStatus.Queued to "排队中",
    BiExportStatus.Running to "导出中",
    BiExportStatus.Succeeded to "已完成",
    BiExportStatus.Failed to "失败",
)

/** ISO 时间 → "MM-DD HH:MM:SS"。null/坏值 → 约定符。 */
internal fun biExportTime(iso: String?): String {
    // A null iso, or a null from biIsoMillis, returns the dash before any calendar work.
    val millis = iso?.let { biIsoMillis(it) } ?: return "—"
    // Calendar.getInstance uses the device's default time zone, so the same instant can print
    // differently on other devices.
    val cal = Calendar.getInstance().apply { timeInMillis = millis }
    // Calendar.MONTH is zero-based, hence the +1. Locale.ROOT keeps the digits ASCII.
    return "%02d-%02d %02d:%02d:%02d".format(
        Locale.ROOT,
        cal.get(Calendar.MONTH) + 1,
        cal.get(Calendar.DAY_OF_MONTH),
        cal.get(Calendar.HOUR_OF_DAY),
        cal.get(Calendar.MINUTE),
        cal.get(Calendar.SECOND),
    )
}

/** 文件大小(字节):< 1 MB → KB,否则 MB。null → 不显示。 */
internal fun biExportFileSize(bytes: Long?): String? = when {
    bytes == null -> null
    // Rounds to whole KB with a floor of 1. For example, 500 bytes rounds to 0 and shows as 1 KB,
    // and 1536 bytes (1.5 KB) rounds up to 2 KB.
    bytes < 1024L * 1024 -> "${maxOf(1L, Math.round(bytes / 1024.0))} KB"
    else -> "%.1f MB".format(Locale.ROOT, bytes / 1024.0 / 1024)
}

/** 保存/分享用的文件名:看板名 + 时间窗,路径非法字符与空白换成 _。 */
internal fun biExportFileName(item: BiDashboardExportView): String {
    // With no window this is empty, so the name is just the cleaned dashboard name plus ".pdf".
    val window = item.window?.let { "-${it.from}至${it.to}" } ?: ""
    return item.dashboardName
        .replace(Regex("""[\\/:*?"<>|\s]+"""), "_") + window + ".pdf"
}

/** 卡片第一行:时间窗、版式、配色、页数、文件大小;缺的字段直接不显示。 */
internal fun biExportFacts(item: BiDashboardExportView): String = listOfNotNull(
    item.window?.let { "${it.from} 至 ${it.to}" },
    item.pageSize?.let { kBiExportPageSizeNames[it] },
    item.palette?.let { "${kBiPaletteNames[it]}配色" },
    item.pageCount?.takeIf { it > 0 }?.let { "$it 页" },
    biExportFileSize(item.fileSize),
).joinToString(" · ")

/** 卡片第二行:提交/开始/完成时刻。 */
internal fun biExportTimes(item: BiDashboardExportView): String =
    "提交 ${biExportTime(item.queuedAt)} · 开始 ${biExportTime(item.startedAt)} · 完成 ${biExportTime(item.finishedAt)}"
