package com.cyterio.inspectionkit.posterstudio

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Drives one mount from Init to Ready and back out. All collaborators arrive as
 * functions.
 *
 * Init retries and the ready timeout run on [scope] and are stopped by [cancel].
 * Share and save events are delivered on [deliveryScope], which defaults to [scope].
 */
class PosterStudioSession(
    private val scope: CoroutineScope,
    private val orgId: Int,
    private val storeId: Int,
    private val issueToken: suspend () -> PosterStudioTokenGrant,
    private val send: (PosterStudioHostEnvelope) -> Unit,
    private val deliver: suspend (PosterStudioEvent) -> Unit,
    private val onExit: () -> Unit,
    private val now: () -> Long = { System.currentTimeMillis() },
    private val deliveryScope: CoroutineScope = scope,
) {
    private val _phase = MutableStateFlow<PosterStudioPhase>(PosterStudioPhase.Connecting)
    val phase: StateFlow<PosterStudioPhase> = _phase.asStateFlow()
    private val jobs = mutableListOf<Job>()

    /** The pending close request's id and the deferred its answer completes. */
    private var closing: Pair<String, CompletableDeferred<PosterStudioCloseAnswer>>? = null

    /**
     * Set once the WebApp has answered Ready or refused the sign-in; after that
     * neither the Init retry loop nor the ready timeout has anything left to do.
     */
    private var settled = false

    fun start() {
        jobs += scope.launch {
            val grant = try {
                issueToken()
            } catch (e: CancellationException) {
                // Rethrown so that cancel() stops this job instead of turning the cancellation
                // into a failed phase.
                throw e
            } catch (e: Exception) {
                // The reason only goes to the log.
                log("issuing a token failed: $e")
                fail(PosterStudioUnreachable)
                return@launch
            }
            // Nothing here confirms the WebApp is listening yet, so keep sending
            // Init until it answers.
            while (!settled) {
                send(
                    PosterStudioHostEnvelope.Init(
                        token = grant.token,
                        orgId = orgId,
                        storeId = storeId,
                    ),
                )
                // With a 300 ms interval and a 30 s timeout, up to about 100 Inits go out before
                // the session fails.
                delay(PosterStudioInitRetryMs)
            }
        }
        // Bounded so a silently dead WebApp cannot leave a spinner forever.
        jobs += scope.launch {
            delay(PosterStudioReadyTimeoutMs)
            if (!settled) fail(PosterStudioUnreachable)
        }
    }

    fun cancel() {
        jobs.forEach { it.cancel() }
        // Cleared so that jobs from a later start() are the only ones a later cancel() stops.
        jobs.clear()
    }

    fun onEvent(event: PosterStudioEvent) {
        when (event) {
            PosterStudioEvent.Ready -> {
                settled = true
                // A Ready that arrives after the timeout or a sign-in error has failed the session
                // does not bring it back.
                if (_phase.value == PosterStudioPhase.Connecting) {
                    _phase.value = PosterStudioPhase.Ready
                }
            }
            is PosterStudioEvent.Error -> {
                log("${event.code}: ${event.message}")
                // Sign-in errors end the session; any other error is only logged.
                if (event.code in PosterStudioSignInErrors) {
                    settled = true
                    fail(event.message)
                }
            }
            is PosterStudioEvent.Share, is PosterStudioEvent.Save -> {
                // Launched rather than awaited so onEvent never suspends, and jobs does not track
                // it, so cancel() leaves a running delivery alone.
                deliveryScope.launch { deliver(event) }
            }
            PosterStudioEvent.Exit -> onExit()
            is PosterStudioEvent.Closed ->
                answer(event.requestId, PosterStudioCloseAnswer.Close)
            is PosterStudioEvent.CloseRefused ->
                answer(event.requestId, PosterStudioCloseAnswer.Refused(event.message))
            else -> Unit
        }
    }

    private fun answer(requestId: String?, verdict: PosterStudioCloseAnswer) {
        val (id, deferred) = closing ?: return
        // Answers carrying a stale or unknown id are dropped, and a second answer to the same id
        // does nothing because the deferred is already complete.
        if (id == requestId) deferred.complete(verdict)
    }

    /**
     * Asks the WebApp whether it may close. Outside Ready there is nothing to ask,
     * and an answer that does not come in time counts as a close.
     */
    suspend fun requestClose(): PosterStudioCloseAnswer {
        if (_phase.value != PosterStudioPhase.Ready) return PosterStudioCloseAnswer.Close
        val requestId = "close-${now()}"
        val deferred = CompletableDeferred<PosterStudioCloseAnswer>()
        closing = requestId to deferred
        send(PosterStudioHostEnvelope.CloseRequest(requestId))
        return try {
            withTimeoutOrNull(PosterStudioCloseAnswerTimeoutMs) { deferred.await() }
                ?: PosterStudioCloseAnswer.Close
        } finally {
            // Only cleared if no later requestClose has replaced this request, so the newer
            // request's pending answer stays reachable.
            if (closing?.first == requestId) closing = null
        }
    }

    private fun fail(message: String) {
        // The first failure message wins, so a later timeout cannot overwrite a sign-in error.
        if (_phase.value !is PosterStudioPhase.Failed) {
            _phase.value = PosterStudioPhase.Failed(message)
        }
    }

    // Goes to logcat only; a failure to log is ignored.
    private fun log(message: String) {
        runCatching { Log.e("PosterStudio", message) }
    }
}
