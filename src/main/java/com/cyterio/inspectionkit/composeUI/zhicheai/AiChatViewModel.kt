package com.cyterio.inspectionkit.composeUI.zhicheai

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.apdm.data.ApdmPlanRepository
import com.cyterio.inspectionkit.apdm.data.ApdmSessionChecklistResultDto
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.AiChatRouteParams
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * A single chat session. Owns a [PrilevioAiConversation] so a sent question outlives the screen's
 * composition, plus the session's APDM [tool] and its current checklist [plan], kept live.
 *
 * [start] reconciles the route's params: a new chat handed over through [AiChatStarts], or opening
 * an existing session.
 */
class AiChatViewModel @JvmOverloads constructor(
    private val savedState: SavedStateHandle,
    repository: AiAssistantRepository = AiAssistantRepository(),
    private val plans: ApdmPlanRepository = ApdmPlanRepository(),
) : ViewModel() {
    /**
     * Seeded from the saved bundleId so a restored process shows its tool before any start; null
     * when none was saved.
     */
    private val _tool = MutableStateFlow(
        savedState.get<String>(ROUTE_BUNDLE_ID)?.let(::prilevioAiToolForSession),
    )
    private val _plan = MutableStateFlow<ApdmSessionChecklistResultDto?>(null)
    val conversation: PrilevioAiConversation = PrilevioAiConversation(
        repository = repository,
        scope = viewModelScope,
        sessionSaved = { id ->
            // Persist an auto-created session so process death restores it rather than re-sending the
            // first question into a brand-new, empty session.
            savedState[ROUTE_SESSION_ID] = id
            // The sessionId (not the requestId) is now the identity — drop the saved requestId.
            savedState.remove<String>(ROUTE_REQUEST_ID)
            params = params?.copy(sessionId = id, requestId = null)
            // No explicit refresh here: the conversation state collector below re-reads the plan when
            // state.sessionId changes and the turn ends.
        },
    )

    /** The session's APDM tool; null when unknown. */
    val tool: StateFlow<PrilevioAiTool?> = _tool.asStateFlow()

    /** The session's current plan checklist, or null when there is none; polled while it has a campaign. */
    val plan: StateFlow<ApdmSessionChecklistResultDto?> = _plan.asStateFlow()

    /**
     * Null until the first start; compared by value, so a repeated start with the same route
     * params does nothing.
     */
    private var params: AiChatRouteParams? = null
    /** The route params of the last start, kept as given even after an auto-created session. */
    private var routeParams: AiChatRouteParams? = null
    /**
     * At most one plan read runs; a newer read cancels the older one.
     */
    private var planJob: Job? = null
    private var pollJob: Job? = null

    init {
        // Re-read the plan whenever the session changes or a turn ends. Projecting to
        // (sessionId, busy, message count) with `distinctUntilChanged` skips streaming-delta churn while
        // a turn is generating. A session change clears the previous session's plan.
        viewModelScope.launch {
            // Starts null, so a first emission with no session clears nothing, while the first
            // real session clears any earlier plan.
            var openSessionId: String? = null
            conversation.state
                .map { Triple(it.sessionId, it.busy, it.messages.size) }
                .distinctUntilChanged()
                .collect { (sessionId, busy, _) ->
                    if (sessionId != openSessionId) {
                        openSessionId = sessionId
                        _plan.value = null
                    }
                    // A busy turn skips the read; the emission when busy turns false triggers it.
                    if (sessionId != null && !busy) readPlan(sessionId)
                }
        }
    }

    private fun readPlan(sessionId: String) {
        // Cancel first so an older, slower read can't overwrite a newer result.
        planJob?.cancel()
        planJob = viewModelScope.launch {
            try {
                val plan = plans.checklist(sessionId)
                // Guard against a mid-fetch session switch landing the wrong session's plan.
                if (conversation.state.value.sessionId == sessionId) _plan.value = plan
                watch(plan.campaign != null)
            } catch (e: CancellationException) {
                // Rethrow so a cancel from a newer read or from clearing the ViewModel stops the
                // job rather than being logged as a failure.
                throw e
            } catch (e: Exception) {
                // Log and keep the last plan.
                Log.e("PrilevioAi", "APDM plan checklist failed", e)
            }
        }
    }

    // Re-read the plan every minute while it has a campaign; stop polling once it has none.
    private fun watch(watching: Boolean) {
        if (!watching) {
            pollJob?.cancel()
            pollJob = null
            return
        }
        // A loop is already running: keep its timing instead of restarting the minute.
        if (pollJob?.isActive == true) return
        pollJob = viewModelScope.launch {
            while (true) {
                delay(60_000L)
                val state = conversation.state.value
                // Continue still waits out the next delay, so checks stay a minute apart.
                val id = state.sessionId ?: continue  // idle until a session exists
                if (!state.busy) readPlan(id)
            }
        }
    }

    fun start(sessionId: String?, bundleId: String?, requestId: String?) {
        val incoming = AiChatRouteParams(sessionId, bundleId, requestId)
        if (params == incoming || routeParams == incoming) return
        // Read before params is overwritten; only the very first start sees null.
        val firstStart = params == null
        params = incoming
        routeParams = incoming
        // Persist a later start's identity so it survives process death; the first start keeps what
        // the saved state already holds.
        if (!firstStart) {
            savedState[ROUTE_SESSION_ID] = sessionId
            savedState[ROUTE_BUNDLE_ID] = bundleId
            savedState[ROUTE_REQUEST_ID] = requestId
        }

        // Fresh start: an AiChatStarts handoff is keyed by incoming.requestId and consumed once here,
        // so a repeated start can't re-send its message.
        val start = AiChatStarts.take(incoming.requestId)
        if (start != null) {
            // The tool's bundleId wins over the handoff's own bundleId.
            val bundleId = start.tool?.bundleId ?: start.bundleId
            conversation.reset(bundleId)
            _tool.value = start.tool ?: bundleId?.let(::prilevioAiToolForSession)
            // Sent after reset, so the first message lands in the fresh conversation.
            start.message?.let { conversation.send(text = it.text, attachments = it.attachments, tap = it.tap) }
            return
        }
        // On the first start the saved session, if any, wins over the route's.
        val target = (if (firstStart) savedState.get<String>(ROUTE_SESSION_ID) else null) ?: sessionId
        // Skip opening when the conversation already shows the target, so it isn't reloaded.
        if (target != null && conversation.state.value.sessionId != target) conversation.open(target, bundleId)
    }

    override fun onCleared() {
        conversation.dispose()
    }

    private companion object {
        const val ROUTE_SESSION_ID = "sessionId"
        const val ROUTE_BUNDLE_ID = "bundleId"
        const val ROUTE_REQUEST_ID = "requestId"
    }
}
