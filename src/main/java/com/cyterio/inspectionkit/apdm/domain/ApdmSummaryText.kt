package com.cyterio.inspectionkit.apdm.domain

import com.cyterio.inspectionkit.apdm.data.ApdmSummaryStreamEvent
import com.cyterio.inspectionkit.apdm.data.ApdmSummarySectionDto

/**
 * ApdmSummaryText — the campaign summary headline as labelled lines:
 * `结果：…` / `效果：…` / `预计：…`.
 */

/** Line label to wire kind (结果→outcome, 效果→effect, 预计→outlook). */
private val SummaryMarkers = listOf("结果" to "outcome", "效果" to "effect", "预计" to "outlook")

/**
 * The label is the shortest non-space run before the first full-width or ASCII colon, with spaces
 * on either side trimmed. For example, "  结果 ： 提升" gives label "结果" and body "提升". Trailing spaces
 * stay in the body.
 */
private val SummaryLine = Regex("""^\s*(\S+?)\s*[：:]\s*(.*)$""")

/** The visible line label for a wire kind — the ending swaps 预计 → 下次. */
fun apdmSummarySectionLabel(kind: String, ended: Boolean): String =
    when (kind) {
        "outcome" -> "结果"
        "effect" -> "效果"
        else -> if (ended) "下次" else "预计"
    }

/** Parses the whole body to its recognised sections so far. */
fun apdmSummarySectionsSoFar(text: String): List<ApdmSummarySectionDto> =
    text.split('\n').mapNotNull { line ->
        val match = SummaryLine.find(line) ?: return@mapNotNull null
        // Only an exact 结果, 效果 or 预计 label counts. Any other line, including a label still partly
        // streamed, is dropped.
        val kind = SummaryMarkers.firstOrNull { it.first == match.groupValues[1] }?.second
            ?: return@mapNotNull null
        // A label with nothing after the colon yet is skipped, so no section is shown empty.
        val body = match.groupValues[2].takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        ApdmSummarySectionDto(kind = kind, text = body)
    }

/**
 * The sections as labelled plain text, one line each; sections of an unknown kind are
 * left out.
 */
fun apdmSummarySectionsText(sections: List<ApdmSummarySectionDto>): String =
    sections.mapNotNull { section ->
        SummaryMarkers.firstOrNull { it.second == section.kind }?.let { "${it.first}：${section.text}" }
    }.joinToString("\n")

/**
 * The run advanced by one wire event: narration and tokens accrue only while `Running`,
 * a completion replaces the run with the stored summary, and a failure ends it.
 */
fun ApdmSummaryRun.reduce(event: ApdmSummaryStreamEvent): ApdmSummaryRun = when (event) {
    is ApdmSummaryStreamEvent.Narration -> when (this) {
        is ApdmSummaryRun.Running -> copy(steps = steps + event.text)
        else -> this
    }
    is ApdmSummaryStreamEvent.Token -> when (this) {
        is ApdmSummaryRun.Running -> copy(text = text + event.text)
        else -> this
    }
    is ApdmSummaryStreamEvent.Done -> ApdmSummaryRun.Done(event.summary)
    is ApdmSummaryStreamEvent.Failed -> ApdmSummaryRun.Failed(event.message)
}

/**
 * The labelled text the typewriter animates toward.
 */
fun ApdmSummaryRun.typingTarget(): String = when (this) {
    is ApdmSummaryRun.Running -> text
    is ApdmSummaryRun.Done -> apdmSummarySectionsText(summary.sections.orEmpty())
    else -> ""
}

/** Typewriter cadence: tick interval and characters per tick. */
const val ApdmSummaryTypeTickMs: Long = 40
/**
 * At 40 ms and 2 characters per tick, the typewriter runs at about 50 characters per second.
 */
const val ApdmSummaryTypeStep: Int = 2
