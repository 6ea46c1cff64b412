/*
 * Turns an import view from the server into a sealed UI state, and provides the helpers that
 * display it. apdmImportStateFromView maps the view's status string to one ApdmImportState
 * subtype. It builds the summary through summaryOf from the view's outcome. States that need a
 * question or summary fall back to a non-restartable Failed when that payload is missing. The gap
 * helpers read an ApdmImportQuestionDto to find the gaps that no column can fill and the columns
 * that fit a given gap, and they keep answers so that each column serves at most one gap. The
 * remaining functions format labels, months and percentages for display.
 */
package com.cyterio.inspectionkit.apdm.domain

import com.cyterio.inspectionkit.apdm.data.ApdmImportColumnChoiceDto
import com.cyterio.inspectionkit.apdm.data.ApdmImportQuestionDto
import com.cyterio.inspectionkit.apdm.data.ApdmImportViewDto
import kotlin.math.roundToInt


/**
 * Every state carries the import's id, file name and creation time, so an import can be identified
 * whatever state it is in.
 */
sealed class ApdmImportState {
    abstract val id: String
    abstract val fileName: String
    abstract val createdAt: String

    data class Working(
        override val id: String,
        override val fileName: String,
        override val createdAt: String,
        val stage: ApdmImportStage,
    ) : ApdmImportState()

    /**
     * The question DTO kept here is the input that unanswerableGaps and columnsFitting work on.
     */
    data class Question(
        override val id: String,
        override val fileName: String,
        override val createdAt: String,
        val question: ApdmImportQuestionDto,
    ) : ApdmImportState()

    data class Ready(
        override val id: String,
        override val fileName: String,
        override val createdAt: String,
        val summary: ApdmImportSummary,
    ) : ApdmImportState()

    data class Publishing(
        override val id: String,
        override val fileName: String,
        override val createdAt: String,
        val summary: ApdmImportSummary,
    ) : ApdmImportState()

    data class Published(
        override val id: String,
        override val fileName: String,
        override val createdAt: String,
        val summary: ApdmImportSummary,
    ) : ApdmImportState()

    /**
     * restartable is true only when the status matched no known value and the view's failure is
     * "publication". summary is null whenever the view had no outcome.
     */
    data class Failed(
        override val id: String,
        override val fileName: String,
        override val createdAt: String,
        val restartable: Boolean,
        val summary: ApdmImportSummary?,
    ) : ApdmImportState()

    data class Deleted(
        override val id: String,
        override val fileName: String,
        override val createdAt: String,
    ) : ApdmImportState()

    /**
     * Null for Working, Question and Deleted, and for a Failed state built without a summary.
     */
    val summaryOrNull: ApdmImportSummary?
        get() = when (this) {
            is Ready -> summary
            is Publishing -> summary
            is Published -> summary
            is Failed -> summary
            else -> null
        }
}


/** Any status not listed, including an unknown one, ends up as a failure carrying the summary. */
fun apdmImportStateFromView(view: ApdmImportViewDto): ApdmImportState {
    // This is computed before the status switch because the else branch also attaches it to the
    // failure.
    val summary = summaryOf(view)
    // Fallback for known statuses whose required payload is null. It is never restartable and
    // drops the summary even when one was built.
    val failure = ApdmImportState.Failed(view.id, view.fileName, view.createdAt, false, null)
    // Status matching is exact string equality, so any other casing or spelling reaches the else
    // branch.
    return when (view.status) {
        "uploaded" -> ApdmImportState.Working(view.id, view.fileName, view.createdAt, ApdmImportStage.Reading)
        "read" -> ApdmImportState.Working(view.id, view.fileName, view.createdAt, ApdmImportStage.Recognizing)
        "summarized" -> ApdmImportState.Working(view.id, view.fileName, view.createdAt, ApdmImportStage.Organizing)
        "needs_answer" -> view.question
            ?.let { ApdmImportState.Question(view.id, view.fileName, view.createdAt, it) } ?: failure
        "publishing" -> summary
            ?.let { ApdmImportState.Publishing(view.id, view.fileName, view.createdAt, it) } ?: failure
        "ready" -> summary
            ?.let { ApdmImportState.Ready(view.id, view.fileName, view.createdAt, it) } ?: failure
        "published" -> summary
            ?.let { ApdmImportState.Published(view.id, view.fileName, view.createdAt, it) } ?: failure
        "deleted" -> ApdmImportState.Deleted(view.id, view.fileName, view.createdAt)
        else -> ApdmImportState.Failed(
            id = view.id,
            fileName = view.fileName,
            createdAt = view.createdAt,
            restartable = view.failure == "publication",
            summary = summary,
        )
    }
}

private fun summaryOf(view: ApdmImportViewDto): ApdmImportSummary? {
    // Without an outcome there is no summary, which turns "ready", "publishing" and "published"
    // into this fallback failure.
    val outcome = view.outcome ?: return null
    // Reasons with zero rows are dropped and the rest are ordered by most rows first. For example,
    // {missing_plate: 3, invalid_plate: 0, missing_document_id: 5} gives [missing_document_id 5,
    // missing_plate 3], and leftOut.rows becomes 8.
    val reasons = outcome.rows.skipped.orEmpty()
        .map { (reason, rows) -> ApdmImportReasonRows(reason, rows) }
        .filter { it.rows > 0 }
        .sortedByDescending { it.rows }
    // busiestMonths keeps at most BusiestMonths entries, ranked by visits. detailsOpen is true
    // only when attention is present and its open flag is true.
    return ApdmImportSummary(
        visits = outcome.documents.visits,
        vehicles = outcome.vehicles,
        dateRange = outcome.dateRange,
        dues = outcome.dues,
        routine = outcome.routine.orEmpty()
            .map { (category, documents) -> ApdmImportRoutine(category, documents) }
            .sortedByDescending { it.documents },
        busiestMonths = outcome.months.orEmpty().sortedByDescending { it.visits }.take(BusiestMonths),
        leftOut = ApdmImportLeftOut(
            rows = reasons.sumOf { it.rows },
            totalRows = outcome.rows.total,
            byReason = reasons,
            washOnly = outcome.documents.washOnly,
            notCompleted = outcome.rows.notCompleted,
            unclassifiedDocuments = outcome.documents.withUnknownItem,
            topUnknownItems = outcome.items?.topUnknown.orEmpty(),
        ),
        detailsOpen = view.attention?.open == true,
        completionAssumed = outcome.completionAssumed,
        vehicleList = outcome.vehicleList,
        contactList = outcome.contactList,
    )
}

/** Gaps that no column of the question can fill. */
fun unanswerableGaps(question: ApdmImportQuestionDto): List<String> = question.gaps.filter { gap ->
    question.columns.none { gap in it.fits.orEmpty() }
}

/** Columns that can fill the gap, in the question's order. */
fun columnsFitting(question: ApdmImportQuestionDto, gap: String): List<ApdmImportColumnChoiceDto> =
    question.columns.filter { gap in it.fits.orEmpty() }

/** Selecting a column for one gap removes it from the others. */
fun chooseImportColumn(
    answers: Map<String, Int>,
    gap: String,
    columnIndex: Int,
): Map<String, Int> =
    answers.filterValues { it != columnIndex } + (gap to columnIndex)

/**
 * Joins the readable labels of all the gaps with the Chinese enumeration comma into a single
 * message.
 */
fun unanswerableGapsText(gaps: List<String>): String =
    "这次导入需要${gaps.joinToString("、") { readingGapLabel(it) }}，但这份表格里没有找到对应的列。请换一份有这些内容的表格。"

/** Settled unless the import is still working or publishing. */
fun isApdmImportSettled(state: ApdmImportState): Boolean =
    state !is ApdmImportState.Working && state !is ApdmImportState.Publishing

/**
 * The when is exhaustive over the stages, so adding a stage will not compile until it has a label
 * here.
 */
fun importStageLabel(stage: ApdmImportStage): String = when (stage) {
    ApdmImportStage.Reading -> "正在读取文件"
    ApdmImportStage.Recognizing -> "正在识别各列内容"
    ApdmImportStage.Organizing -> "正在整理服务记录"
}

/** Display name of a gap; unknown gaps are shown as they are. */
fun readingGapLabel(gap: String): String = when (gap) {
    "plate" -> "车牌号"
    "service_date" -> "服务日期"
    "items" -> "服务项目"
    else -> gap
}

/**
 * Every unlisted reason collapses into one shared generic label.
 */
fun skipReasonLabel(reason: String): String = when (reason) {
    "missing_document_id" -> "没有单号"
    "missing_plate" -> "没有车牌"
    "invalid_plate" -> "车牌无法识别"
    "missing_service_date" -> "没有服务日期"
    "invalid_service_date" -> "日期无法识别"
    "unknown_completion" -> "无法判断是否完工"
    else -> "其他"
}

/**
 * Keys are the routine category codes from the outcome. A lookup miss in routineCategoryLabel
 * shows the raw code instead.
 */
private val RoutineLabels = mapOf(
    "engine_oil" to "机油及机滤",
    "air_filter" to "空气滤芯",
    "cabin_filter" to "空调滤芯",
    "fuel_filter" to "燃油滤芯",
    "spark_plugs" to "火花塞",
    "coolant" to "防冻液",
    "transmission_fluid" to "变速箱油",
    "driveline_oil" to "差速器油",
    "brake_fluid" to "刹车油",
)

fun routineCategoryLabel(category: String): String = RoutineLabels[category] ?: category

/** "2025-07" to "2025年7月". */
fun formatImportMonth(month: String): String {
    // split always yields at least one part, so parts[0] is the whole input when there is no
    // hyphen.
    val parts = month.split('-')
    // A missing or non-numeric month part renders as the literal "NaN". toIntOrNull removes the
    // leading zero, so "07" becomes 7.
    return "${parts[0]}年${parts.getOrNull(1)?.toIntOrNull() ?: "NaN"}月"
}

/** Any nonzero share is shown as at least 1%. */
fun formatImportPercent(part: Int, whole: Int): String {
    // A zero whole avoids dividing by zero, and a zero part stays 0% instead of being raised to
    // 1%.
    if (whole == 0 || part == 0) return "0%"
    // For example, 1 of 300 is 0.33, which rounds to 0 and is raised to 1%. 2 of 3 is 66.67, which
    // rounds to 67%.
    return "${maxOf(1, (part.toDouble() / whole * 100).roundToInt())}%"
}

/**
 * The number of highest-visit months that summaryOf keeps.
 */
private const val BusiestMonths = 3

/**
 * Fixed display text. As a const val, it is inlined wherever it is used.
 */
const val ContactListNote =
    "这是客户名单：只导入了车牌，没有到店记录，可以用来给名单里的客户发消息。"
