/*
 * Drives a chat with the assistant service: loading and paging history, sending a turn and
 * consuming its event stream, reactions, retry and stop. The result is published as one immutable
 * AiChatState through a StateFlow. Top-level pure helpers turn tool events into progress steps,
 * pick typewriter chunks, parse timestamps and map server history into chat messages.
 * PrilevioAiConversation tags async work with a generation counter, and cancel() bumps it so
 * results from a superseded request are dropped. Streamed tokens queue in pending and are revealed
 * by flush on a timer; finishing a reply waits in afterReveal until pending drains, then emits the
 * turn's tap on tapSettled.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.network.ai.AiMessageResponse
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.bi.data.BiJson
import com.cyterio.inspectionkit.network.ai.AiAskRequest
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import com.cyterio.inspectionkit.network.ai.AiAssistantStreamEvent
import com.cyterio.inspectionkit.network.ai.AiAttachmentRef
import com.cyterio.inspectionkit.network.ai.AiClientFeatures
import com.cyterio.inspectionkit.network.ai.AiPageContext
import java.util.concurrent.CancellationException
import kotlin.math.ceil
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The order matters: workingLabel takes the first regex found anywhere in the tool name, so the
 * anchored bi_ patterns win over the looser substrings. For example, a name containing both import
 * and preview gets the import label.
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
 * historyMessages drops attachment ids that are empty or hold anything other than letters, digits,
 * underscore or hyphen.
 */
private val AttachmentIdPattern = Regex("^[A-Za-z0-9_\\-]+$")

/**
 * This is the delay before the first reveal after a token arrives.
 */
private const val FlushMs = 100L
/**
 * flush cuts pending into roughly this many slices, so a backlog drains in about RevealTicks steps
 * spaced RevealMs apart. RevealMinChars keeps each slice at least 3 characters; for example, 200
 * queued chars reveal 10 per step.
 */
private const val RevealTicks = 20
private const val RevealMs = 50L
private const val RevealMinChars = 3

// Returns the next chunk to reveal; a fenced code block is kept whole and never split.
fun nextRevealPiece(pending: String, size: Int): String {
    var end: Int
    // When pending opens with a fence, the piece runs through the closing fence whatever the size.
    // If no closing fence has arrived yet, everything pending is returned. The search starts at 3
    // so the opening fence is not taken as its own close.
    if (pending.startsWith("```")) {
        val close = pending.indexOf("```", 3)
        return if (close >= 0) pending.substring(0, close + 3) else pending
    }
    // Otherwise the piece stops just before the next fence, so the block starts a later piece; for
    // example, "ab```c" with size 5 gives "ab".
    val fence = pending.indexOf("```")
    val cap = if (fence >= 0) fence else pending.length
    end = minOf(size, cap)
    // At least one character is returned, so the caller makes progress even when size is 0.
    // pending must be non-empty, which flush checks before calling.
    return pending.substring(0, maxOf(end, 1))
}

/**
 * A tool name that matches no pattern gets the generic processing label.
 */
fun workingLabel(tool: String): String {
    return WorkingLabels.firstOrNull { it.first.containsMatchIn(tool) }?.second ?: "正在处理您的请求…"
}

/**
 * Records a started tool call. The label is the server's progress text, or else the pattern label,
 * and the call is appended to running. A step with the same label is merged by raising its total:
 * two calls both labelled by the query pattern give one step with total 2, done 0. The label is
 * also returned to show as the working text.
 */
fun applyToolCall(
    steps: List<AiChatStep>,
    running: List<Pair<String, String>>,
    name: String,
    progress: String?
): Triple<List<AiChatStep>, List<Pair<String, String>>, String> {
    val label = progress ?: workingLabel(name)
    val nextRunning = running + (name to label)
    val nextSteps = if (steps.any { it.label == label }) {
        steps.map { if (it.label == label) it.copy(total = it.total + 1) else it }
    } else {
        steps + AiChatStep(label, total = 1, done = 0)
    }
    return Triple(nextSteps, nextRunning, label)
}

/**
 * A finished tool is matched by name to the first running entry, so two in-flight calls with one
 * name complete in start order. That entry's step gets done+1, and once nothing is running the
 * working text falls back to the thinking label. An unknown name changes nothing.
 */
fun applyToolResult(
    steps: List<AiChatStep>,
    running: List<Pair<String, String>>,
    name: String,
    working: String
): Triple<List<AiChatStep>, List<Pair<String, String>>, String> {
    val index = running.indexOfFirst { it.first == name }
    if (index < 0) return Triple(steps, running, working)
    val label = running[index].second
    val nextRunning = running.toMutableList().also { it.removeAt(index) }
    val nextSteps = steps.map { if (it.label == label) it.copy(done = it.done + 1) else it }
    val nextWorking = if (nextRunning.isEmpty()) "正在思考…" else working
    return Triple(nextSteps, nextRunning, nextWorking)
}

// Tries offset, instant, then local date-time (space or 'T' separated) in the given zone.
fun messageEpochMillis(value: String?, zone: ZoneId = ZoneId.systemDefault()): Long? {
    // Null or blank input gives null. Each parser failure is swallowed by runCatching, and the
    // return inside only fires when a parse succeeds.
    val text = value?.trim().orEmpty()
    if (text.isEmpty()) return null
    runCatching {
        return OffsetDateTime.parse(text).toInstant().toEpochMilli()
    }
    runCatching {
        return Instant.parse(text).toEpochMilli()
    }
    runCatching {
        // A value without an offset, written with a space or a T, is read as local time in the
        // given zone.
        return LocalDateTime.parse(text.replace(' ', 'T')).atZone(zone).toInstant().toEpochMilli()
    }
    return null
}

/**
 * Returns true only for a JSON object carrying a string importId or campaignId; numbers, nulls and
 * non-object answers give false.
 */
internal fun isAppEventAnswer(answer: JsonElement?): Boolean {
    val root = answer?.takeIf { it.isJsonObject }?.asJsonObject ?: return false
    fun isString(name: String): Boolean {
        val value = root.get(name)
        return value != null && value.isJsonPrimitive && value.asJsonPrimitive.isString
    }
    return isString("importId") || isString("campaignId")
}

/**
 * Maps server history in order. Roles other than assistant and user are skipped, and assistant
 * entries come back settled (Done, not live) with the server id as both key and id.
 */
fun historyMessages(messages: List<AiMessageResponse>): List<AiChatMessage> {
    val result = mutableListOf<AiChatMessage>()
    for (message in messages) {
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
                // A string that fails to parse becomes null, which leaves no attachment ids and no
                // event flag.
                val metadata = if (metadataElement != null && metadataElement.isJsonPrimitive && metadataElement.asJsonPrimitive.isString) {
                    runCatching { JsonParser.parseString(metadataElement.asString) }.getOrNull()
                } else {
                    metadataElement
                }
                val root = metadata?.takeIf { it.isJsonObject }?.asJsonObject
                // When attachmentsCarried reads as true, the attachment array is ignored entirely.
                val compressed = root?.get("attachmentsCarried")?.takeIf { it.isJsonPrimitive }?.asBoolean == true
                val attachmentsRaw = root?.get("attachments")
                    ?.takeIf { it.isJsonArray && !compressed }
                    ?.asJsonArray
                // Entries that are not objects, lack a primitive attachmentId or fail
                // AttachmentIdPattern are skipped. A history user message keeps ids only, and its
                // attachments list stays empty.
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

/**
 * 智车数字员工(智车AI) 的一段对话。纯状态机 —— 只拿一个 [CoroutineScope] 起协程。
 *
 * 宿主持有本实例,收下 state 与 tapSettled。
 */
class PrilevioAiConversation(
    private val repository: AiAssistantRepository,
    private val scope: CoroutineScope,
    /** 拿到服务端会话 id 时回调,便于宿主记住"上次的会话"。 */
    private val sessionSaved: ((String) -> Unit)? = null,
    /** 固定带的页面上下文;非空即"上下文页模式"。 */
    private val pageContext: AiPageContext? = null,
) {
    /**
     * Single source of truth for the UI. Most writes below check disposed before touching it.
     */
    private val _state = MutableStateFlow(AiChatState())
    val state: StateFlow<AiChatState> = _state.asStateFlow()

    /**
     * The extra buffer lets tryEmit succeed without suspending. With no subscriber, emissions are
     * dropped. Once 4 are buffered behind a slow collector, tryEmit returns false and that tap is
     * lost.
     */
    private val _tapSettled = MutableSharedFlow<AiChatTap>(extraBufferCapacity = 4)
    val tapSettled: SharedFlow<AiChatTap> = _tapSettled.asSharedFlow()

    /** 单一消费选择:再开一段会停掉上一段,不会双倍吐字。 */
    private var job: Job? = null

    /** 取消世代:开关对话 / 停止 / 重新开一轮都碰它,异步回写一个对不上的就丢。 */
    private var generation = 0

    /** 分页游标:已载入的最早一条消息的 id,翻更早的消息时带上。 */
    private var beforeId: String? = null

    /** 上一轮发送的文字、附件与 tap,重试时原样再发。 */
    private var lastTurn: Triple<String, List<AiAttachmentInfoDto>, AiChatTap?>? = null

    /** 置位后不再写状态。 */
    private var disposed = false

    /** 正在执行的工具调用,由 [applyToolCall] / [applyToolResult] 维护。 */
    private var running: MutableList<Pair<String, String>> = mutableListOf()

    // ---- 打字机揭示 ----

    /** 流式文字先攒在这里,flush 时一小块一小块揭示到气泡里。 */
    private var pending = ""
    /**
     * Only one reveal timer runs at a time; scheduleFlush will not start another while this one is
     * active.
     */
    private var flushJob: Job? = null

    /** pending 揭示完之后要执行的收尾(定型回复)。 */
    private var afterReveal: (() -> Unit)? = null

    /** 重置为全新会话(无历史)。 */
    fun reset(bundleId: String? = null) {
        // cancel bumps generation, so any open or earlier call still in flight discards its
        // result.
        cancel()
        beforeId = null
        lastTurn = null
        // conversationKey 只增不减。
        _state.value = AiChatState(
            bundleId = bundleId,
            conversationKey = _state.value.conversationKey + 1,
        )
    }

    /** 停掉在途任务,之后不再写状态。 */
    fun dispose() { cancel(); disposed = true }

    /** 取消在途回合,把正在流的回复标成已停止。 */
    fun stop() {
        // All queued text is revealed first, so the stopped bubble shows everything received
        // before cancel clears pending.
        flush(all = true)
        val lastId = replyKey()
        // The tap is re-emitted only when a reply was still streaming; a finished reply already
        // emitted it in sendFinish.
        val pending = if (lastId != null) lastTurn?.third else null
        cancel()
        // cancel() 自己不写状态,这里把气泡收尾。
        if (!disposed) _state.update { s ->
            s.copy(
                busy = false,
                working = null,
                messages = s.messages.map { if (it.key == lastId && it is AiChatMessage.Assistant) it.copy(status = AiChatReplyStatus.Stopped) else it },
            )
        }
        // 取消掉的回合没人再发 tapSettled,这里补发。
        if (pending != null) _tapSettled.tryEmit(pending)
    }

    /**
     * 翻看某段历史会话。
     *
     * 读取失败就地显示错误,不抛出。
     */
    fun open(sessionId: String, bundleId: String? = null) {
        // reset runs first, so the generation captured next is the post-increment value and
        // matches only this load.
        reset(bundleId)
        val issued = generation
        update { it.copy(sessionId = sessionId, loading = true) }
        job = scope.launch {
            try {
                // The first returned message's id becomes beforeId, the cursor that earlier()
                // sends.
                val boot = repository.listSessionMessages(sessionId, 100)
                if (disposed || issued != generation) return@launch
                beforeId = boot.messages.firstOrNull()?.id
                update { it.copy(messages = historyMessages(boot.messages), hasMore = boot.hasMore) }
            } catch (e: Exception) {
                // CancellationException 吞了协程结构化并发就断了
                if (e is CancellationException) throw e
                // The error text depends on whether a page context is set.
                if (issued == generation && !disposed) update { it.copy(loadError = if (pageContext != null) "暂时无法读取这段对话，请关闭后重新打开。" else "无法读取这段对话，请返回后重试。") }
            } finally {
                // loading is cleared only for the current generation, so a superseded load cannot
                // end a newer load's spinner.
                if (issued == generation && !disposed) update { it.copy(loading = false) }
            }
        }
    }

    /**
     * 页面上下文模式入口:进嵌入页时拉"当前页专属"会话。取到就 [open],取不到则显示错误。
     * 同样按 generation 防竞态。
     */
    fun openPage() {
        // Without a page context this does nothing.
        val ctx = pageContext ?: return
        // bundleId is read before reset builds a fresh state, so the bundle carries over.
        val bundleId = _state.value.bundleId
        reset(bundleId)
        val issued = generation
        if (!disposed) update { it.copy(loading = true) }
        job = scope.launch {
            // A failed lookup becomes null, so it takes the same error path as a missing session.
            val session = try {
                repository.getSessionForPage("workshop_assistant", ctx)
            } catch (e: Exception) {
                if (e is CancellationException) throw e   // 吞了会打断结构化并发
                null
            }
            if (disposed || issued != generation) return@launch
            if (session != null && session.id.isNotEmpty()) {
                // open resets again, bumping generation, and then loads that session's history.
                open(sessionId = session.id, bundleId = bundleId)
            } else if (!disposed) {
                // 没有可续接的会话(或请求失败):结束加载并提示错误。
                update { it.copy(loading = false, loadError = "暂时无法打开这段对话，请关闭后重新打开。") }
            }
        }
    }

    /** 翻到更早的消息,头插进列表。 */
    fun earlier() {
        val now = _state.value
        val sid = now.sessionId
        val cursor = beforeId
        // Skipped while loading, when the server reported nothing older, or before a session and
        // cursor exist. This also keeps two page loads from overlapping.
        if (now.loading || !now.hasMore || sid == null || cursor == null) return
        val issued = generation
        if (!disposed) update { it.copy(loading = true) }
        // This coroutine is not stored in job, so cancel() does not stop it; instead, the
        // generation check after the call discards its page.
        scope.launch {
            try {
                val page = repository.listSessionMessages(sid, 100, cursor)
                if (disposed || issued != generation) return@launch
                beforeId = page.messages.firstOrNull()?.id
                update {
                    it.copy(
                        messages = historyMessages(page.messages) + it.messages,
                        hasMore = page.hasMore && beforeId != null,
                    )
                }
            } catch (e: Exception) {
                // CancellationException 吞了协程结构化并发就断了
                if (e is CancellationException) throw e
            } finally {
                if (issued == generation && !disposed) update { it.copy(loading = false) }
            }
        }
    }

    /**
     * 给一条回复记一下好坏:先乐观更新,再请求服务端,请求失败静默忽略、不回滚。
     *
     * 没有 id 的气泡直接忽略。同一 reaction 再点一次 = 取消,点另一个 = 换成那一个。
     */
    fun react(key: String, reaction: AiChatReaction) {
        // Only assistant messages take a reaction; any other key is ignored.
        val message = _state.value.messages.firstOrNull { it.key == key } as? AiChatMessage.Assistant ?: return
        val messageId = message.id ?: return    // 服务端接口要求消息 id
        val next = if (message.reaction == reaction) null else reaction
        update { s ->
            s.copy(messages = s.messages.map { if (it is AiChatMessage.Assistant && it.key == key) it.copy(reaction = next) else it })
        }
        // The tapped reaction is sent to the server, not next. Failures are swallowed, and the
        // optimistic state stays.
        scope.launch { runCatching { repository.toggleMessageReaction(messageId, reaction.wire) } }
    }

    /** 对末条失败或已停止的回复整体重试：去掉旧的"用户消息+回复"成对，按原样再发一轮。 */
    fun retry(): Boolean {
        val messages = _state.value.messages
        // Needs the last message to be an assistant reply and a remembered turn.
        val last = messages.lastOrNull() as? AiChatMessage.Assistant ?: return false
        val turn = lastTurn ?: return false
        if (last.status != AiChatReplyStatus.Failed && last.status != AiChatReplyStatus.Stopped) return false
        // Drops the last two messages, the user message and reply that send appended together,
        // before sending the same turn again.
        if (!disposed) _state.update { it.copy(messages = messages.dropLast(2)) }
        return send(turn.first, turn.second, turn.third)
    }

    fun send(text: String, attachments: List<AiAttachmentInfoDto>, tap: AiChatTap? = null): Boolean {
        val snapshot = _state.value
        val trimmed = text.trim()
        // A Bi tap, or any send in page-context mode, needs an existing session id.
        val missingSession = (tap is AiChatTap.Bi && snapshot.sessionId == null)
            || (pageContext != null && snapshot.sessionId == null)
        // Refused when disposed, busy, loading, empty of both text and attachments, over five
        // attachments, or missing a required session. A refusal leaves state and lastTurn
        // untouched.
        if (disposed || snapshot.busy || snapshot.loading || (trimmed.isEmpty() && attachments.isEmpty()) || attachments.size > 5 || missingSession) return false
        lastTurn = Triple(trimmed, attachments, tap)
        // The pre-incremented generation tags this turn, and both keys derive from it; for
        // example, generation 6 gives user-6 and reply-6.
        val issued = ++generation
        val replyId = "reply-$issued"
        val now = System.currentTimeMillis()

        // APDM 的作答只在续接已有会话时带上。
        val sessionTap = (tap as? AiChatTap.Apdm)?.answer?.takeIf { snapshot.sessionId != null }
        val userMsg = AiChatMessage.User(
            key = "user-$issued",
            content = trimmed,
            attachments = attachments,
            emptyList(),
            event = tap is AiChatTap.Apdm && isAppEventAnswer(tap.answer),
            createdAt = now,
        )
        // An empty live Streaming bubble is added now. flush appends tokens to it, finding it
        // through replyKey.
        val pendingMsg = AiChatMessage.Assistant(replyId, id = null, content = "", status = AiChatReplyStatus.Streaming, live = true, createdAt = now)
        // Tool calls from a previous turn are forgotten.
        running = mutableListOf()
        // State is built from the snapshot taken on entry. busy is set so another send is refused
        // until sendFinish or stop clears it.
        if (!disposed) _state.update {
            it.copy(
                messages = snapshot.messages + userMsg + pendingMsg,
                busy = true,
                working = "正在思考…",
                steps = emptyList(),
            )
        }

        val session = snapshot.sessionId
        // A coaching case id is sent only when starting a new session.
        val caseId = if (snapshot.sessionId == null) (tap as? AiChatTap.CoachingCase)?.caseId else null
        // A Bi tap's answer is serialised through BiJson for the request.
        val bi = (tap as? AiChatTap.Bi)?.answer?.let { BiJson.answerJson(it) }

        job = scope.launch {
            try {
                repository.askStream(
                    AiAskRequest(
                        sessionType = "workshop_assistant",
                        message = trimmed,
                        pageContext = pageContext,
                        sessionId = session,
                        bundleId = if (snapshot.sessionId == null) snapshot.bundleId else null,
                        // 新会话且没有 bundle 时用 automatic。
                        homeDispatch = if (snapshot.sessionId == null && snapshot.bundleId == null) "automatic" else null,
                        attachments = attachments.takeIf { it.isNotEmpty() }?.map { AiAttachmentRef(it.id) },
                        apdmAnswer = sessionTap,
                        clientFeatures = AiClientFeatures.forPrilevioAi(),
                        coachingCaseId = caseId,
                        biAnswer = bi,
                    ),
                ).collect { event ->
                    if (!sendLive(issued)) return@collect
                    // Events from a turn that was stopped, reset or replaced never get here,
                    // because the sendLive check above skips them.
                    when (event) {
                        is AiAssistantStreamEvent.Token -> {
                            // Tokens are buffered rather than shown directly. The first one
                            // schedules a reveal after FlushMs, and later ones ride the same
                            // timer.
                            pending += event.text
                            scheduleFlush(delayMs = FlushMs)
                        }
                        is AiAssistantStreamEvent.ToolCall -> {
                            // running is replaced with a fresh mutable copy, so cancel() can clear
                            // it in place.
                            val (steps, nextRunning, working) = applyToolCall(_state.value.steps, running, event.name, event.progress)
                            running = nextRunning.toMutableList()
                            if (!disposed) _state.update { s -> s.copy(working = working, steps = steps) }
                        }
                        is AiAssistantStreamEvent.ToolResult -> {
                            // The current working text is passed in, so it stays put while other
                            // tools are still running.
                            val (steps, nextRunning, working) = applyToolResult(_state.value.steps, running, event.name, _state.value.working ?: "正在思考…")
                            running = nextRunning.toMutableList()
                            if (!disposed) _state.update { s -> s.copy(working = working, steps = steps) }
                        }
                        is AiAssistantStreamEvent.Session -> {
                            // The server-assigned id is stored and then reported to the host as
                            // soon as it arrives.
                            if (!disposed) _state.update { it.copy(sessionId = event.sessionId) }
                            sessionSaved?.invoke(event.sessionId)
                        }
                        is AiAssistantStreamEvent.Done -> {
                            if (!disposed) _state.update { it.copy(sessionId = event.sessionId) }
                            // The server message id is attached to the reply; react needs it
                            // later.
                            sendFinish(tap, replyId, AiChatReplyStatus.Done, id = event.messageId)
                            sessionSaved?.invoke(event.sessionId)
                        }
                        is AiAssistantStreamEvent.Error -> sendFinish(tap, replyId, AiChatReplyStatus.Failed)
                        else -> Unit
                    }
                }
            } catch (e: Exception) {
                // CancellationException 吞了协程结构化并发就断了
                if (e is CancellationException) throw e
                // 代次对不上 = cancel() 已经把这一轮收了;再写一遍不过是在覆盖用户刚点的「停止」。
                if (sendLive(issued)) sendFinish(tap, replyId, AiChatReplyStatus.Failed)
            }
        }
        // True means the turn was accepted and started, not that it succeeded.
        return true
    }

    /**
     * Becomes false once disposed, or once any cancel or newer send has moved generation past this
     * turn.
     */
    private fun sendLive(issued: Int): Boolean = !disposed && issued == generation

    /** 定型回复;还有没揭示完的文字时,等揭示完再定型。 */
    private fun sendFinish(tap: AiChatTap?, key: String, status: AiChatReplyStatus, id: String? = null) {
        // While text is still queued, finishing is deferred. afterReveal reruns this call once
        // flush empties pending, so the status does not change before the last characters appear.
        if (pending.isNotEmpty()) {
            afterReveal = { sendFinish(tap, key, status, id) }
            scheduleFlush(RevealMs)
            return
        }
        // id ?: it.id keeps an existing id when the stream ends without one, as on Error.
        if (!disposed) _state.update { s ->
            s.copy(
                messages = s.messages.map { if (it.key == key && it is AiChatMessage.Assistant) it.copy(id = id ?: it.id, status = status) else it },
                busy = false,
                working = null,
            )
        }
        // tapSettled fires once for each finished turn that carried a tap.
        if (tap != null && !disposed) _tapSettled.tryEmit(tap)
    }

    /** 末条仍在流的回复的 key;没有则为 null。 */
    private fun replyKey(): String? {
        // Only the last message counts, and only while Streaming, so flush stops writing into a
        // bubble once it is settled or stopped.
        val last = _state.value.messages.lastOrNull() as? AiChatMessage.Assistant ?: return null
        return if (last.status == AiChatReplyStatus.Streaming) last.key else null
    }

    private fun scheduleFlush(delayMs: Long) {
        // An active timer is left alone, so a burst of tokens does not keep pushing the reveal
        // back.
        if (flushJob?.isActive == true) return
        flushJob = scope.launch {
            delay(delayMs)
            // Cleared before flush runs, so flush can schedule the next tick.
            flushJob = null
            flush()
        }
    }

    /** 把 pending 的一小块(或 [all] 时全部)揭示到当前回复里。 */
    private fun flush(all: Boolean = false) {
        // When called from stop, this cancels any queued tick; when called from the timer itself,
        // flushJob is already null.
        flushJob?.cancel()
        flushJob = null
        if (pending.isEmpty()) return
        val key = replyKey()
        // The slice size is max(3, ceil(len/20)): 7 chars give 3, 100 give 5, 1000 give 50.
        // nextRevealPiece may cut it short at a fence or stretch it to a whole code block.
        val piece = if (all) pending else nextRevealPiece(pending, max(RevealMinChars, ceil(pending.length.toDouble() / RevealTicks).toInt()))
        pending = pending.substring(piece.length)
        // Ticks continue every RevealMs until pending is empty.
        if (pending.isNotEmpty()) scheduleFlush(RevealMs)
        // With no streaming reply, the piece is dropped instead of written.
        if (key != null && !disposed) _state.update { s ->
            s.copy(messages = s.messages.map { if (it.key == key && it is AiChatMessage.Assistant) it.copy(content = it.content + piece) else it })
        }
        // The deferred finish runs only after the last piece is written. It is cleared before
        // being invoked, so it runs once.
        if (pending.isEmpty()) {
            afterReveal?.let {
                afterReveal = null
                it()
            }
        }
    }

    private fun cancel() {
        // Bumping generation invalidates every in-flight callback that checks it. cancel writes no
        // state itself.
        generation++
        flushJob?.cancel()
        flushJob = null
        // Unrevealed text and any deferred finish are discarded, so a cancelled turn never settles
        // through afterReveal.
        pending = ""
        afterReveal = null
        running.clear()
        job?.cancel()
        job = null
    }

    /**
     * A guarded write that does nothing once disposed.
     */
    private fun update(change: (AiChatState) -> AiChatState) {
        if (!disposed) _state.update(change)
    }
}
