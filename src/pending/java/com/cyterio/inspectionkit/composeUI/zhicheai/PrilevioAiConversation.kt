package com.cyterio.inspectionkit.composeUI.zhicheai

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.network.ai.AiMessageResponse
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

/**
 * Order matters because the first match wins. The bi_ patterns are anchored at the start, while
 * later ones match anywhere, so "bi_propose_insights" gets its own label rather than the "insight"
 * one.
 */
private val WorkingLabels = listOf(
    Regex("^bi_propose_insights") to "正在挑选值得看的图表…",
    Regex("^bi_(start|get)_upload") to "正在读取您的表格…",
    Regex("^bi_list_datasets") to "正在查找您的数据…",
    Regex("^bi_describe_dataset") to "正在查看表格的字段…",
    Regex("^bi_run_query") to "正在查询数据…",
    Regex("import") to "正在读取您的表格…",
    Regex("coupon") to "正在整理优惠券活动…",
    Regex("preview") to "正在核算可触达的客户…",
    Regex("audience|insight") to "正在筛选客户…",
    Regex("draft|content|schedule") to "正在拟定活动…"
)

/**
 * Only IDs made of letters, digits, underscore or hyphen are kept; the rest are dropped.
 */
private val AttachmentIdPattern = Regex("^[A-Za-z0-9_\\-]+$")

private const val FlushMs = 100L
private const val RevealTicks = 20
private const val RevealMs = 50L
private const val RevealMinChars = 3

// Returns the next chunk to reveal; a fenced code block is kept whole and never split.
fun nextRevealPiece(pending: String, size: Int): String {
    var end: Int
    // A pending text that opens with a fence is returned up to and including its closing fence, or
    // whole if it is unclosed.
    if (pending.startsWith("```")) {
        val close = pending.indexOf("```", 3)
        return if (close >= 0) pending.substring(0, close + 3) else pending
    }
    val fence = pending.indexOf("```")
    val cap = if (fence >= 0) fence else pending.length
    // Stops before a later fence so that fence starts the next piece. With "ab```x```" and size
    // 10, the pieces are "ab", then "```x```".
    end = minOf(size, cap)
    return pending.substring(0, maxOf(end, 1))
}

fun workingLabel(tool: String): String {
    return WorkingLabels.firstOrNull { it.first.containsMatchIn(tool) }?.second ?: "正在处理您的请求…"
}

fun applyToolCall(
    steps: List<AiChatStep>,
    running: List<Pair<String, String>>,
    name: String,
    progress: String?
): Triple<List<AiChatStep>, List<Pair<String, String>>, String> {
    val label = progress ?: workingLabel(name)
    val nextRunning = running + (name to label)
    // Steps are keyed by label, so tools sharing a label bump one step's total.
    val nextSteps = if (steps.any { it.label == label }) {
        steps.map { if (it.label == label) it.copy(total = it.total + 1) else it }
    } else {
        steps + AiChatStep(label, total = 1, done = 0)
    }
    return Triple(nextSteps, nextRunning, label)
}

fun applyToolResult(
    steps: List<AiChatStep>,
    running: List<Pair<String, String>>,
    name: String,
    working: String
): Triple<List<AiChatStep>, List<Pair<String, String>>, String> {
    // Only the earliest running entry with this name is closed. An unknown name leaves all state
    // unchanged.
    val index = running.indexOfFirst { it.first == name }
    if (index < 0) return Triple(steps, running, working)
    val label = running[index].second
    val nextRunning = running.toMutableList().also { it.removeAt(index) }
    val nextSteps = steps.map { if (it.label == label) it.copy(done = it.done + 1) else it }
    // Once no tool is running, the status falls back to the thinking text.
    val nextWorking = if (nextRunning.isEmpty()) "正在思考…" else working
    return Triple(nextSteps, nextRunning, nextWorking)
}

// Tries offset, instant, then local date-time (space or 'T' separated) in the given zone.
fun messageEpochMillis(value: String?, zone: ZoneId = ZoneId.systemDefault()): Long? {
    val text = value?.trim().orEmpty()
    if (text.isEmpty()) return null
    // A successful parse returns from the function; a failure falls through to the next format.
    runCatching {
        return OffsetDateTime.parse(text).toInstant().toEpochMilli()
    }
    runCatching {
        return Instant.parse(text).toEpochMilli()
    }
    runCatching {
        // The space becomes 'T' so space-separated values parse. The value has no offset, so the
        // given zone is applied.
        return LocalDateTime.parse(text.replace(' ', 'T')).atZone(zone).toInstant().toEpochMilli()
    }
    return null
}

internal fun isAppEventAnswer(answer: JsonElement?): Boolean {
    // Only string-valued importId or campaignId count; numbers or a non-object give false.
    val root = answer?.takeIf { it.isJsonObject }?.asJsonObject ?: return false
    fun isString(name: String): Boolean {
        val value = root.get(name)
        return value != null && value.isJsonPrimitive && value.asJsonPrimitive.isString
    }
    return isString("importId") || isString("campaignId")
}

fun historyMessages(messages: List<AiMessageResponse>): List<AiChatMessage> {
    val result = mutableListOf<AiChatMessage>()
    for (message in messages) {
        // Roles other than assistant and user are skipped.
        when (message.role) {
            "assistant" -> result += AiChatMessage.Assistant(
                key = message.id,
                id = message.id,
                content = message.content,
                status = AiChatReplyStatus.Done,
                live = false,
                createdAt = messageEpochMillis(message.createdAt)
            )
            "user" -> {
                // Metadata may arrive either as a JSON object or as a JSON-encoded string.
                val metadataElement = message.metadata
                val metadata = if (metadataElement != null && metadataElement.isJsonPrimitive && metadataElement.asJsonPrimitive.isString) {
                    runCatching { JsonParser.parseString(metadataElement.asString) }.getOrNull()
                } else {
                    metadataElement
                }
                val root = metadata?.takeIf { it.isJsonObject }?.asJsonObject
                // When attachmentsCarried is true, attachment IDs are ignored.
                val compressed = root?.get("attachmentsCarried")?.takeIf { it.isJsonPrimitive }?.asBoolean == true
                val attachmentsRaw = root?.get("attachments")
                    ?.takeIf { it.isJsonArray && !compressed }
                    ?.asJsonArray
                val attachmentIds = attachmentsRaw?.mapNotNull { element ->
                    element.takeIf { it.isJsonObject }
                        ?.asJsonObject
                        ?.get("attachmentId")
                        ?.takeIf { it.isJsonPrimitive }
                        ?.asString
                        ?.takeIf { value -> AttachmentIdPattern.matches(value) }
                } ?: emptyList()
                val appEventAnswer = isAppEventAnswer(root?.get("apdmAnswer"))
                result += AiChatMessage.User(
                    key = message.id,
                    content = message.content,
                    attachments = emptyList(),
                    attachmentIds = attachmentIds,
                    event = appEventAnswer,
                    createdAt = messageEpochMillis(message.createdAt)
                )
            }
        }
    }
    return result
}
