/*
 * Runs the write actions of one campaign screen as coroutines on the given scope: campaign pause,
 * resume and end, actions on single recipient rows, and loading and submitting draft reviews.
 * Progress and errors are published through one StateFlow of ApdmWritesState. Each public method
 * first checks the current state as a guard and marks the work busy before it launches, and the
 * busy marker is cleared in a finally block. Successful writes call onChanged, with true only for
 * row actions, while failures are logged and become an alert or a failed review flag. A review
 * entry must be created by loadReview before editReview, setReviewText or submitReview have any
 * effect.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignRecipientViewDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignSummaryDto
import com.cyterio.inspectionkit.apdm.data.ApdmDraftRefBody
import com.cyterio.inspectionkit.apdm.data.ApdmRecipientRecoveryBody
import com.cyterio.inspectionkit.apdm.data.ApdmRepository
import com.cyterio.inspectionkit.apdm.data.ApdmReviewRepository
import com.cyterio.inspectionkit.apdm.domain.ApdmCampaignAction
import com.cyterio.inspectionkit.apdm.domain.ApdmReplyOutputCharacterLimit
import com.cyterio.inspectionkit.apdm.domain.ApdmReviewAction
import com.cyterio.inspectionkit.apdm.domain.ApdmRowAction
import com.cyterio.inspectionkit.apdm.domain.canReviewApdmDraft

import java.util.Collections
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class ApdmCampaignWrites(
    private val campaignId: String,
    private val scope: CoroutineScope,
    private val repository: ApdmRepository,
    private val reviews: ApdmReviewRepository,
    private val onChanged: (reconcileRow: Boolean) -> Unit,
    private val log: (String, Throwable?) -> Unit = { _, _ -> },
) {
    // Every change goes through update, which applies each change atomically, so coroutines
    // finishing at the same time do not overwrite each other's fields.
    private val _state = MutableStateFlow(ApdmWritesState())
    val state: StateFlow<ApdmWritesState> = _state.asStateFlow()
    // Holds the recipient ids that have a row write running. The set is synchronized because
    // callers add to it and launched coroutines remove from it. A false result from add is what
    // rejects a second action on the same row, while busyRow only holds the row started most
    // recently.
    private val rowsInFlight: MutableSet<Any?> = Collections.synchronizedSet(mutableSetOf<Any?>())

    fun dismissAlert() = _state.update { it.copy(alert = null) }

    fun control(action: ApdmCampaignAction, summary: ApdmCampaignSummaryDto) {
        // Only one campaign control runs at a time. A call made while working is set is dropped,
        // not queued.
        if (_state.value.working != null) return
        _state.update { it.copy(working = action) }
        scope.launch {
            try {
                when (action) {
                    // Passes the version of the summary the caller holds; any exception from the
                    // repository ends in the alert below.
                    ApdmCampaignAction.Pause -> repository.pause(campaignId, summary.version)
                    ApdmCampaignAction.Resume -> repository.resume(campaignId, summary.version)
                    ApdmCampaignAction.Stop -> repository.end(campaignId, summary.version)
                    else -> {}
                }
                onChanged(false)
            } catch (exception: CancellationException) {
                // Cancellation is rethrown so that cancelling the scope is not reported as a
                // failed write.
                throw exception
            } catch (exception: Exception) {
                log("APDM campaign control failed", exception)
                _state.update { it.copy(alert = ApdmAlert(FailedTitle, "活动可能刚刚变过，刷新后再试。")) }
            } finally {
                // Cleared in finally, so controls come back after success, failure or
                // cancellation.
                _state.update { it.copy(working = null) }
            }
        }
    }

    fun rowAction(row: ApdmCampaignRecipientViewDto, action: ApdmRowAction, version: Int) {
        // Book returns at once. For other actions, a double tap on a row that is already in flight
        // launches only one request.
        if (action == ApdmRowAction.Book || !rowsInFlight.add(row.id)) return
        _state.update { it.copy(busyRow = row.id) }
        scope.launch {
            try {
                when (action) {
                    ApdmRowAction.Arrived ->
                        repository.markArrived(campaignId = campaignId, recipientId = row.id, expectedVersion = version, orderNo = "")
                    // Sends the attempt and sendSeq that the row was seen with, along with the
                    // version.
                    ApdmRowAction.Retry ->
                        repository.resumeRecipient(
                            campaignId = campaignId,
                            recipientId = row.id,
                            body = ApdmRecipientRecoveryBody(expectedVersion = version, expectedAttempt = row.attempt, expectedSendSeq = row.sendSeq),
                        )
                    else ->
                        repository.clearDoNotContact(
                            campaignId = campaignId,
                            recipientId = row.id,
                            expectedVersion = version,
                            fingerprint = row.contactFingerprint.orEmpty(),
                        )
                }
                // True asks the owner to reconcile rows; campaign control and reviews pass false.
                onChanged(true)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                log("APDM customer action failed", exception)
                _state.update { it.copy(alert = ApdmAlert(FailedTitle, "客户的状态可能刚刚变过，刷新后再试。")) }
            } finally {
                rowsInFlight.remove(row.id)
                // Clears busyRow only if it still points at this row. If row A finishes after row
                // B has started, busyRow stays B.
                _state.update { if (it.busyRow == row.id) it.copy(busyRow = null) else it }
            }
        }
    }

    fun loadReview(draftId: String, text: String) {
        // Any existing entry, whether loading, loaded or failed, blocks a reload until
        // resetReviews empties the map.
        if (_state.value.reviews[draftId] != null) return
        // Seeds the entry with the given text, so the edit text exists before the detail arrives.
        setReview(draftId) { ApdmReviewUi(busy = true, text = text) }
        scope.launch {
            val detail = try {
                // A response for a different draft makes check throw, and that is handled like any
                // other failure.
                reviews.draft(draftId).also { loaded ->
                    check(loaded.draft.ref.draftId == draftId) { "Review draft mismatch" }
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                log("APDM review detail failed", exception)
                null
            }
            // If resetReviews removed the entry during the load, it?.copy returns null and the
            // state is left unchanged. On a failure, detail and current stay null and failed is
            // set.
            setReview(draftId) {
                it?.copy(
                    detail = detail,
                    current = detail,
                    busy = false,
                    failed = detail == null,
                )
            }
        }
    }

    fun resetReviews() = _state.update {
        it.copy(reviews = emptyMap())
    }

    fun editReview(draftId: String) {
        setReview(draftId) { it?.copy(editing = true) }
    }

    fun setReviewText(draftId: String, text: String) {
        // Text past the limit is cut off, so the stored text never exceeds
        // ApdmReplyOutputCharacterLimit.
        setReview(draftId) { it?.copy(text = text.take(ApdmReplyOutputCharacterLimit)) }
    }

    fun submitReview(draftId: String, action: ApdmReviewAction) {
        val review = _state.value.reviews[draftId] ?: return
        val current = review.current
        // A busy, cleared or completed review cannot be submitted again.
        if (review.busy || current == null || review.completed != null) return
        if (!canReviewApdmDraft(current.draft)) {
            // A draft that canReviewApdmDraft rejects is cleared and flagged as failed without
            // making any request.
            setReview(draftId) { it?.copy(current = null, failed = true) }
            return
        }
        when (action) {
            // Only EditSend needs non-blank text within the limit; Send and Discard ignore the
            // text.
            ApdmReviewAction.EditSend -> if (review.text.isBlank() || review.text.length > ApdmReplyOutputCharacterLimit) {
                setReview(draftId) { it?.copy(failed = true) }
                return
            }
            else -> Unit
        }
        setReview(draftId) { it?.copy(busy = true, failed = false) }
        scope.launch {
            try {
                // The campaign and expected version come from the loaded draft, not from the
                // current summary.
                val ref = ApdmDraftRefBody(
                    campaignId = current.draft.ref.campaignId,
                    expectedVersion = current.draft.ref.expectedVersion,
                )
                val fingerprint = current.draft.fingerprint
                when (action) {
                    ApdmReviewAction.Discard -> reviews.discard(draftId, ref, fingerprint)
                    ApdmReviewAction.Send -> reviews.send(draftId, ref, fingerprint)
                    ApdmReviewAction.EditSend -> reviews.send(draftId, ref, fingerprint, review.text)
                }
                // current is cleared on both success and failure, so a failed submit can only be
                // retried after resetReviews and a new loadReview.
                setReview(draftId) { it?.copy(current = null, completed = action) }
                onChanged(false)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                log("APDM review failed", exception)
                setReview(draftId) { it?.copy(current = null, failed = true) }
            } finally {
                // Runs after the success or failure update and leaves the other fields of the
                // entry as they are.
                setReview(draftId) { it?.copy(busy = false) }
            }
        }
    }

    // A null result from change leaves the state as it is.
    private fun setReview(draftId: String, change: (ApdmReviewUi?) -> ApdmReviewUi?) {
        // The map is rebuilt with this entry added or replaced, so collectors receive a new value.
        _state.update { state ->
            change(state.reviews[draftId])?.let { state.copy(reviews = state.reviews + (draftId to it)) } ?: state
        }
    }

    companion object {
        /**
         * Title used for both the campaign control alert and the row action alert.
         */
        const val FailedTitle: String = "没有操作成功"
    }
}
