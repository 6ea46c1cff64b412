/*
 * Maps upload and sheet statuses to UI phases and Chinese display strings. biUploadPhase picks the
 * phase for the whole upload. biSheetPhase picks one for each sheet's upload, and both
 * isBiUploadWorking and biSheetStepText build on it, so changing its mapping changes them too. The
 * other helpers format counts, titles and labels.
 */
package com.cyterio.inspectionkit.bi.chat

import com.cyterio.inspectionkit.bi.domain.BiConformedKey
import com.cyterio.inspectionkit.bi.domain.BiDatasetColumnRole
import com.cyterio.inspectionkit.bi.domain.BiFieldType
import com.cyterio.inspectionkit.bi.domain.BiSheetUploadView
import com.cyterio.inspectionkit.bi.domain.BiUploadFailure
import com.cyterio.inspectionkit.bi.domain.BiUploadSheetBlock
import com.cyterio.inspectionkit.bi.domain.BiUploadSheetView
import com.cyterio.inspectionkit.bi.domain.BiUploadStatus
import com.cyterio.inspectionkit.bi.domain.BiUploadView
import java.text.NumberFormat
import java.util.Locale

/**
 * biUploadFailureText reads this with getValue, so a non-null failure that has no entry here
 * throws NoSuchElementException instead of using the default text.
 */
private val kFailures = mapOf(
    BiUploadFailure.File to "这个文件无法读取，请检查后重新上传。",
    BiUploadFailure.Interpret to "没能读懂这个工作表的列，请检查表头后重新上传。",
    BiUploadFailure.Materialize to "数据没有保存成功，请稍后重新上传。",
    BiUploadFailure.Propose to "数据已经保存，但没能挑出推荐图表。可以直接提问来分析它。",
)

/**
 * Duplicates only lead to the Duplicate phase while sheet selection is pending and importAsNew is
 * false. For example, one duplicate with importAsNew true gives Sheets. Statuses not listed, such
 * as Split, fall through to Sections.
 */
fun biUploadPhase(view: BiUploadView, importAsNew: Boolean): BiUploadPhase {
    return when (view.status) {
        BiUploadStatus.Uploaded -> BiUploadPhase.Reading
        BiUploadStatus.NeedsSheetSelection -> if (view.duplicates.isNotEmpty() && !importAsNew) {
            BiUploadPhase.Duplicate
        } else {
            BiUploadPhase.Sheets
        }
        BiUploadStatus.Failed -> BiUploadPhase.Failed(view.failure)
        BiUploadStatus.Expired -> BiUploadPhase.Expired
        BiUploadStatus.Deleted -> BiUploadPhase.Deleted
        else -> BiUploadPhase.Sections
    }
}

/**
 * If duplicates were recorded, the text says the earlier import can still be used; otherwise it
 * says nothing was imported.
 */
fun biUploadExpiredText(view: BiUploadView): String {
    return if (view.duplicates.isNotEmpty()) {
        "这次没有重新导入，之前导入的数据可以继续使用。"
    } else {
        "这次上传已过期，没有导入。需要时请重新上传。"
    }
}

/**
 * A null failure gives the generic retry message.
 */
fun biUploadFailureText(failure: BiUploadFailure?): String {
    return failure?.let { kFailures.getValue(it) } ?: "这个文件没有导入成功，请重新上传。"
}

/**
 * NeedsConfirmation reaches Confirm only once a schema exists. Until then it shows the same
 * reading-columns text as the fallback branch.
 */
fun biSheetPhase(upload: BiSheetUploadView): BiSheetPhase {
    return when (upload.status) {
        BiUploadStatus.Failed -> BiSheetPhase.Failed(biUploadFailureText(upload.failure))
        BiUploadStatus.Deleted -> BiSheetPhase.Deleted
        BiUploadStatus.NeedsConfirmation -> if (upload.schema != null) {
            BiSheetPhase.Confirm
        } else {
            BiSheetPhase.Working("正在读取列…")
        }
        BiUploadStatus.Confirmed -> BiSheetPhase.Working("正在保存数据…")
        BiUploadStatus.Materialized -> BiSheetPhase.Working("正在挑选值得看的图表…")
        BiUploadStatus.Ready -> BiSheetPhase.Proposals(upload.proposalDraftIds)
        else -> BiSheetPhase.Working("正在读取列…")
    }
}

/**
 * Deletable only after leaving Uploaded, when not already Deleted, and when no sheet upload is
 * still Uploaded, Confirmed or Materialized. Sheets without an upload count as settled.
 */
fun isBiUploadDeletable(view: BiUploadView): Boolean {
    if (view.status == BiUploadStatus.Uploaded || view.status == BiUploadStatus.Deleted) return false
    return view.sheets.none { item ->
        when (item.upload?.status) {
            BiUploadStatus.Uploaded,
            BiUploadStatus.Confirmed,
            BiUploadStatus.Materialized -> true
            else -> false
        }
    }
}

/**
 * Deleting the record keeps imported datasets, so the text changes when any sheet has a dataset.
 */
fun biUploadDeleteText(view: BiUploadView): String {
    return if (view.sheets.any { it.upload?.datasetId != null }) {
        "删除这次上传的记录。已经导入的数据不会删除，可以在数据库里单独删除。"
    } else {
        "删除后这次上传不会再出现，需要时可以重新上传。"
    }
}

/**
 * Busy only while Uploaded, or while Split with some sheet in a Working phase. A sheet waiting in
 * Confirm does not count.
 */
fun isBiUploadWorking(view: BiUploadView): Boolean {
    if (view.status == BiUploadStatus.Uploaded) return true
    if (view.status != BiUploadStatus.Split) return false
    return view.sheets.any { item ->
        item.upload?.let { upload -> biSheetPhase(upload) is BiSheetPhase.Working } ?: false
    }
}

/**
 * Null for Deleted, and for unlisted statuses when fewer than two sheets have uploads. For
 * example, 3 uploads give the count text and 1 gives null. Readable sheets are those without a
 * block.
 */
fun biUploadSubtitle(view: BiUploadView): String? {
    return when (view.status) {
        BiUploadStatus.Uploaded -> "正在读取"
        BiUploadStatus.Deleted -> null
        BiUploadStatus.NeedsSheetSelection -> {
            val readable = view.sheets.count { item -> item.block == null }
            "${view.sheets.size} 个工作表，$readable 个可以导入"
        }
        BiUploadStatus.Failed -> "没有导入"
        BiUploadStatus.Expired -> "已结束"
        else -> view.sheets.count { item -> item.upload != null }.takeIf { count -> count > 1 }
            ?.let { count -> "选了 $count 个工作表" }
    }
}

/**
 * Adds the recommended chart count only when draft ids exist.
 */
fun biSheetStepText(upload: BiSheetUploadView): String {
    return when (val phase = biSheetPhase(upload)) {
        BiSheetPhase.Confirm -> "等待确认列"
        is BiSheetPhase.Working -> "处理中"
        BiSheetPhase.Deleted -> "已删除"
        is BiSheetPhase.Failed -> "没有导入"
        is BiSheetPhase.Proposals -> if (phase.draftIds.isNotEmpty()) {
            "已导入，推荐 ${phase.draftIds.size} 张图表"
        } else {
            "已导入"
        }
    }
}

/**
 * Groups digits for the CHINA locale, so 12345 becomes "12,345".
 */
fun biCountText(value: Int): String {
    return NumberFormat.getIntegerInstance(Locale.CHINA).format(value)
}

/**
 * A null or zero rowLimit gives text with no number instead of showing a zero limit.
 */
fun biSheetBlockText(block: BiUploadSheetBlock, rowLimit: Int?): String {
    return when (block) {
        BiUploadSheetBlock.Empty -> "没有数据"
        BiUploadSheetBlock.RowLimit -> if (rowLimit != null && rowLimit != 0) {
            "超过 ${biCountText(rowLimit)} 行上限"
        } else {
            "行数超过上限"
        }
        BiUploadSheetBlock.Unreadable -> "无法读取"
    }
}

/**
 * Sheets named "CSV" or left blank show the file name instead.
 */
fun biSheetTitle(sheet: String, fileName: String): String {
    return if (sheet == "CSV" || sheet.isEmpty()) fileName else sheet
}

/**
 * Rows are digit-grouped; columns are printed as is.
 */
fun biRowsColumns(rows: Int, columns: Int): String {
    return "${biCountText(rows)} 行 · $columns 列"
}

/**
 * Lookups in these label maps return null for any key not listed.
 */
val kBiFieldTypeLabels = mapOf(
    BiFieldType.String to "文本",
    BiFieldType.Number to "数字",
    BiFieldType.Date to "日期",
    BiFieldType.Datetime to "日期时间",
    BiFieldType.Boolean to "是 / 否",
)

val kBiColumnRoleLabels = mapOf(
    BiDatasetColumnRole.Dimension to "分类",
    BiDatasetColumnRole.Measure to "数值",
    BiDatasetColumnRole.Time to "时间",
)

val kBiConformedKeyLabels = mapOf(
    BiConformedKey.Date to "日期",
    BiConformedKey.Store to "门店",
    BiConformedKey.LicensePlate to "车牌",
    BiConformedKey.Vin to "车架号",
    BiConformedKey.CustomerPhone to "客户手机号",
    BiConformedKey.ServiceItemCategory to "服务项目类别",
    BiConformedKey.Technician to "技师",
    BiConformedKey.ServiceAgent to "服务顾问",
)
