/*
 * Fetches one review draft by id and then submits a single review action on it, publishing
 * progress, the loaded detail, failure and completion through a StateFlow. load and submit share
 * the working flag, so only one request runs at a time. They also share a generation counter: a
 * coroutine only writes results while its captured generation is still current. submit depends on
 * a prior successful load, because it reads current. After any submit outcome current is cleared,
 * so a new load is needed before another action.
 */
package com.cyterio.inspectionkit.apdm.ui.review

import com.cyterio.inspectionkit.apdm.data.ApdmDraftRefBody
import com.cyterio.inspectionkit.apdm.data.ApdmReplyDraftReviewDetailResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmReviewRepository
import com.cyterio.inspectionkit.apdm.domain.ApdmReplyOutputCharacterLimit
import com.cyterio.inspectionkit.apdm.domain.ApdmReviewAction
import com.cyterio.inspectionkit.apdm.domain.canReviewApdmDraft

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ApdmDraftReviewController(
    private val draftId: String,
    private val scope: CoroutineScope,
    private val service: ApdmReviewRepository = ApdmReviewRepository(),
    private val log: (String, Throwable?) -> Unit = { _, _ -> },
) {
    private val _state = MutableStateFlow(ApdmDraftReviewState())
    val state: StateFlow<ApdmDraftReviewState> = _state.asStateFlow()

    // Bumped on every load; results from an older generation are ignored.
    private var generation = 0
    // Set before each launch and cleared in finally, only for the matching generation.
    private var working = false
    // Last successfully loaded detail, or null before load succeeds and after any submit outcome.
    private var current: ApdmReplyDraftReviewDetailResultDto? = null

    fun load() {
        if (working) return
        // For example, generation goes from 2 to 3 and the coroutine keeps 3. A result that
        // arrives after the counter has moved on is discarded.
        val version = ++generation
        working = true
        current = null
        _state.update { it.copy(busy = true, failed = false, completed = null, detail = null) }
        scope.launch {
            try {
                val loaded = service.draft(draftId)
                if (version != generation) return@launch
                // error() throws IllegalStateException, which reaches the generic catch and marks
                // the state failed.
                if (loaded.draft.ref.draftId != draftId) error("Review draft mismatch")
                current = loaded
                _state.update { it.copy(detail = loaded) }
            } catch (exception: CancellationException) {
                // Rethrown so that cancelling the scope is not logged or shown as a failure.
                throw exception
            } catch (exception: Exception) {
                log("APDM review draft failed", exception)
                if (version == generation) {
                    _state.update { it.copy(failed = true) }
                }
            } finally {
                if (version == generation) {
                    working = false
                    _state.update { it.copy(busy = false) }
                }
            }
        }
    }

    // Returns without doing anything if no draft is loaded, a request is running, or an action has
    // already completed. onDone runs only after a successful call.
    fun submit(
        action: ApdmReviewAction,
        text: String,
        onDone: () -> Unit = {},
    ) {
        val draft = current ?: return
        if (working || _state.value.completed != null) return
        // An ineligible draft is dropped without any network call, so further submits return early
        // until the next load.
        if (!canReviewApdmDraft(draft.draft)) {
            current = null
            _state.update { it.copy(failed = true) }
            return
        }
        // For example, "   " fails the check. Here current is kept, so corrected text can be
        // resubmitted.
        if (
            action == ApdmReviewAction.EditSend &&
            (text.isBlank() || text.length > ApdmReplyOutputCharacterLimit)
        ) {
            _state.update { it.copy(failed = true) }
            return
        }
        // submit does not bump the generation; it reuses the one from the last load.
        val version = generation
        // The ref and fingerprint are captured now, so the request describes the draft as it was
        // loaded.
        val ref = ApdmDraftRefBody(draft.draft.ref.campaignId, draft.draft.ref.expectedVersion)
        val fingerprint = draft.draft.fingerprint
        working = true
        _state.update { it.copy(busy = true, failed = false) }
        scope.launch {
            var succeeded = false
            try {
                // Any other action skips the service call but still counts as succeeded.
                when (action) {
                    ApdmReviewAction.Discard -> service.discard(draftId, ref, fingerprint)
                    ApdmReviewAction.EditSend -> service.send(draftId, ref, fingerprint, text)
                    ApdmReviewAction.Send -> service.send(draftId, ref, fingerprint)
                    else -> Unit
                }
                succeeded = true
                if (version == generation) {
                    current = null
                    _state.update { it.copy(completed = action) }
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                log("APDM review failed", exception)
                if (version == generation) {
                    current = null
                    _state.update { it.copy(failed = true) }
                }
            } finally {
                if (version == generation) {
                    working = false
                    _state.update { it.copy(busy = false) }
                }
            }
            // Runs after finally, so busy is already false when the callback fires.
            if (succeeded && version == generation) onDone()
        }
    }
}
