/*
 * Builds the library's display strings: fixed labels for visibility and grant permission, and text
 * derived from a dataset's usage, size, owner and creation time, or from an upload's status.
 */
package com.cyterio.inspectionkit.bi.ui.library

import com.cyterio.inspectionkit.bi.chat.biCountText
import com.cyterio.inspectionkit.bi.chat.biUploadExpiredText
import com.cyterio.inspectionkit.bi.chat.biUploadFailureText
import com.cyterio.inspectionkit.bi.domain.BiDatasetPermission
import com.cyterio.inspectionkit.bi.domain.BiDatasetVisibility
import com.cyterio.inspectionkit.bi.domain.BiUploadStatus
import com.cyterio.inspectionkit.bi.domain.BiUploadView
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.ui.biTimeLabel

val kBiDatasetVisibilityTags = mapOf(
    BiDatasetVisibility.Private to "私有",
    BiDatasetVisibility.Store to "门店可用",
)
val kBiDatasetGrantLabels = mapOf(
    BiDatasetPermission.Use to "可使用",
    BiDatasetPermission.Manage to "可管理",
)

fun biDatasetUsageText(dataset: BiUploadedDatasetView): String {
    val (boards, charts) = dataset.usage
    // Only the board count picks the branch, so usage (3, 5) yields the sentence with 3 boards and
    // 5 charts, while (0, 4) yields the not-yet-used text and drops the 4.
    return if (boards > 0) "用在 ${boards} 个看板（${charts} 张图表）" else "还没有用在看板上"
}

/**
 * Joins a rows-and-columns segment and an uploaded segment with " · "; a null or empty ownerName
 * drops the name prefix, and time formats createdAt, defaulting to biTimeLabel.
 */
fun biDatasetSourceText(
    dataset: BiUploadedDatasetView,
    time: (String) -> String = { biTimeLabel(it) },
) = listOf(
    "${biCountText(dataset.rowCount)} 行 · ${dataset.columnCount} 列",
    (if (dataset.ownerName.isNullOrEmpty()) "上传于 " else "${dataset.ownerName} 上传于 ") + time(dataset.createdAt),
).joinToString(" · ")

/**
 * Four statuses map directly; any other status shows the confirm-columns text if some sheet's
 * upload is NeedsConfirmation, where a sheet with a null upload never matches, and the importing
 * text otherwise.
 */
fun biUploadStateText(upload: BiUploadView): String = when (upload.status) {
    BiUploadStatus.Failed -> biUploadFailureText(upload.failure)
    BiUploadStatus.Expired -> biUploadExpiredText(upload)
    BiUploadStatus.NeedsSheetSelection -> "等待选择工作表"
    BiUploadStatus.Uploaded -> "正在读取"
    else -> if (upload.sheets.any { it.upload?.status == BiUploadStatus.NeedsConfirmation }) "等待确认列" else "正在导入"
}
