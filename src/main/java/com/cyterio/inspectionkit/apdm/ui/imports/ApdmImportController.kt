package com.cyterio.inspectionkit.apdm.ui.imports

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.apdm.data.ApdmImportRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.apdm.data.ApdmImportViewDto
import com.cyterio.inspectionkit.apdm.data.apdmErrorMessage
import com.cyterio.inspectionkit.apdm.data.isApdmRefusal
import com.cyterio.inspectionkit.apdm.domain.ApdmImportState
import com.cyterio.inspectionkit.apdm.domain.apdmImportStateFromView
import com.cyterio.inspectionkit.apdm.domain.isApdmImportSettled
import java.util.concurrent.CancellationException
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun rememberApdmImport(
    id: String?,
    repository: ApdmImportRepository = remember { ApdmImportRepository() },
): ApdmImportController {
    // Keyed on id only: a new id gets a fresh controller, and SupervisorJob stops one failed
    // launch from cancelling the others.
    val controller = remember(id) {
        ApdmImportController(
            repository = repository,
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
            initialImportId = id,
        )
    }
    // Disposes the old controller when id changes or on leaving composition.
    DisposableEffect(controller) {
        onDispose { controller.dispose() }
    }
    return controller
}

/**
 * The state machine behind one imported-label check.
 *
 * It owns the import id, the server-backed state, the label of an
 * in-flight action and the polling loop, and every operation goes through
 * the one [pending] gate: while it is set, upload / answer / start / delete
 * are all ignored.
 *
 * The polling loop is **unbounded**: it ends only on a settled state, a
 * refusal, or cancellation. The job is cancelled when another import is
 * opened ([open]) and when the controller is disposed; cancellation simply
 * leaves the last state on screen.
 */
class ApdmImportController internal constructor(
    private val repository: ApdmImportRepository,
    private val scope: CoroutineScope,
    initialImportId: String?,
    private val newRequestKey: () -> String = { ApdmImportRepository.newRequestKey() },
) {

    /** The import id this check is working on. */
    private var importId: String? = initialImportId

    /** Server-backed state, or null while there is no current check. */
    var state by mutableStateOf<ApdmImportState?>(null)
        private set

    /** The in-flight action's label, or null when idle. */
    var pending by mutableStateOf<ApdmImportAction?>(null)
        private set

    /** The last failure, reset by the next action that starts. */
    var failure by mutableStateOf<String?>(null)
        private set

    /** The running poll job; at most one exists at a time. */
    private var poll: Job? = null

    init {
        follow()
    }

    /** Start or restart following [importId] for the server's state. */
    private fun follow() {
        // The previous loop is cancelled first, so at most one poll runs.
        poll?.cancel()
        val id = importId
        if (id == null) {
            state = null
            return
        }
        poll = scope.launch { pollUntilSettled(id) }
    }

    /**
     * Poll until the server settles the import. Unbounded by design — see
     * the class doc: the only end is a settled state, cancellation, or a
     * refusal, which degrades to one message rather than hammering an
     * endpoint that will keep refusing.
     */
    private suspend fun pollUntilSettled(id: String) {
        var attempt = 0
        while (true) {
            val next = try {
                apdmImportStateFromView(repository.import(id))
            } catch (cause: CancellationException) {
                throw cause
            } catch (error: Throwable) {
                // A refusal ends the loop with one message; every other error keeps polling.
                if (isApdmRefusal(error)) {
                    log("APDM import refresh failed", error)
                    failure = "这次导入没有加载出来，请刷新后重试。"
                    return
                }
                // A transient network error is not the import failing:
                // keep polling, backing off so a dead link is not hammered.
                if (PollMs shl attempt < MaxPollBackoffMs) attempt += 1
                delay(min(PollMs shl attempt, MaxPollBackoffMs))
                continue
            }
            state = next
            if (isApdmImportSettled(next)) return
            // A successful fetch resets the backoff, so the next failure waits 3000 ms again.
            attempt = 0
            delay(PollMs)
        }
    }

    /**
     * Run [work] as [action], behind the pending gate. Returns its result,
     * or null when another action is in flight or [work] failed — on
     * failure this re-follows the current import.
     */
    private suspend fun run(
        action: ApdmImportAction,
        work: suspend () -> ApdmImportViewDto?,
    ): ApdmImportViewDto? {
        // A rejected call returns null without touching failure or state, so the running action's
        // outcome stays visible.
        if (pending != null) return null
        pending = action
        failure = null
        // Captured before work suspends, so a later open() can be detected afterwards.
        val id = importId
        return try {
            // A missing view counts as a failed action.
            val view = work() ?: error("")
            // A superseded action must not overwrite the new current
            // check's state.
            if (importId == id) state = apdmImportStateFromView(view)
            view
        } catch (cause: CancellationException) {
            throw cause
        } catch (error: Throwable) {
            // The action may have partly happened; reload the server's state.
            follow()
            log("APDM import action failed $action", error)
            failure = apdmErrorMessage(error) ?: "操作没有完成，请重试。"
            null
        } finally {
            // Cleared even on cancellation, so the gate never stays shut.
            pending = null
        }
    }

    /**
     * Point the controller at a different import id: drop everything shown
     * and follow the new one.
     */
    fun open(id: String?) {
        // Cleared before following, so nothing from the old import shows under the new id.
        failure = null
        state = null
        importId = id
        follow()
    }

    /**
     * Upload the manual as a new import. Adopts the returned id only if the
     * check has not moved since the action started.
     */
    suspend fun upload(attachment: AiAttachmentInfoDto) {
        val id = importId
        val result = run(ApdmImportAction.Upload) { repository.create(attachment.id) }
        // Null means the gate was held or the action failed; either way the current id is kept.
        if (result != null && importId == id) {
            failure = null
            importId = result.id
            follow()
        }
    }

    /** Send the answers for the current import. */
    suspend fun answer(answers: Map<String, Int>) {
        val id = importId ?: return
        // Polling restarts because the loop may already have ended on a settled state that the
        // answer changes.
        if (run(ApdmImportAction.Answer) { repository.answer(id, answers) } != null) {
            follow()
        }
    }

    /** Start reading the current import. */
    suspend fun start() {
        val id = importId ?: return
        // A fresh request key for each start.
        val key = newRequestKey()
        if (run(ApdmImportAction.Start) { repository.start(id, key) } != null) {
            follow()
        }
    }

    /** Delete the current import; true when the delete succeeded. */
    suspend fun remove(): Boolean {
        val id = importId ?: return false
        return run(ApdmImportAction.Delete) { repository.delete(id) } != null
    }

    /** Launch an action body on the controller's long-lived scope. */
    fun launch(block: suspend ApdmImportController.() -> Unit) {
        // Runs on the same scope as polling, so dispose() cancels it too.
        scope.launch { block() }
    }

    /** Cancel the controller's scope, which also stops polling. */
    internal fun dispose() = scope.cancel()

    private fun log(message: String, error: Throwable) {
        // runCatching keeps a failing logger from turning an already handled error into a new one.
        runCatching { Log.e(Tag, message, error) }
    }

    companion object {
        /** Log tag. */
        private const val Tag = "ApdmImport"

        /** Poll cadence while the server is working. */
        const val PollMs = 1_500L

        /** Longest gap between polls while fetching the import keeps failing. */
        const val MaxPollBackoffMs = 15_000L
    }
}
