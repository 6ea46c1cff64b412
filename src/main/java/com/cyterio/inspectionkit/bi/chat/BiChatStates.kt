package com.cyterio.inspectionkit.bi.chat

import com.cyterio.inspectionkit.bi.data.BiApiException
import com.cyterio.inspectionkit.bi.data.isBiNotFound
import com.cyterio.inspectionkit.bi.data.isBiRefusal
import com.cyterio.inspectionkit.bi.domain.BiAnswerAction
import com.cyterio.inspectionkit.bi.domain.BiDashboardPermission
import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary
import com.cyterio.inspectionkit.bi.domain.BiDatasetDetail
import com.cyterio.inspectionkit.bi.domain.BiDatasetEntry
import com.cyterio.inspectionkit.bi.domain.BiDatasetList
import com.cyterio.inspectionkit.bi.domain.BiUploadView
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import java.util.concurrent.CancellationException

/**
 * Pure chat-flow reducers: draft/change-set/upload state transitions and
 * the upload polling loop.
 */

/** Fallback message for an expired draft when the server sends none. */
const val kBiDraftExpiredFallback = "这张图表已过期，请重新提问生成。"

/** Dock interactions that upload files. */
val kBiUploadTaps = setOf(
    BiAnswerAction.SelectSheets,
    BiAnswerAction.ConfirmUpload,
    BiAnswerAction.UseExistingDataset,
)

/**
 * An expired sub-code gives Expired with the server message, or the fallback when that message is
 * empty. Not-found gives Missing, and any other error gives Failed.
 */
fun biDraftFailure(error: Throwable): BiDraftState = when {
    error is BiApiException && error.subCode == "bi_draft_expired" ->
        BiDraftState.Expired(error.message.ifEmpty { kBiDraftExpiredFallback })
    isBiNotFound(error) -> BiDraftState.Missing
    else -> BiDraftState.Failed
}

/**
 * A Ready draft is never replaced by a non-Ready state, so a later failed reload keeps the loaded
 * draft.
 */
fun biDraftNext(current: BiDraftState, next: BiDraftState): BiDraftState =
    if (current is BiDraftState.Ready && next !is BiDraftState.Ready) current else next

fun biChangeSetFailure(error: Throwable): BiChangeSetState =
    if (isBiNotFound(error)) BiChangeSetState.Missing else BiChangeSetState.Failed

fun biChangeSetNext(current: BiChangeSetState, next: BiChangeSetState): BiChangeSetState =
    if (current is BiChangeSetState.Ready && next !is BiChangeSetState.Ready) current else next

/** A ready upload is kept when the next state is a failure. */
fun biUploadNext(current: BiUploadState, next: BiUploadState): BiUploadState =
    if (current is BiUploadState.Ready && next is BiUploadState.Failed) current else next

const val kBiUploadPollMs = 2_000L
const val kBiUploadMaxBackoffMs = 15_000L
const val kBiUploadMaxRetries = 5
const val kBiUploadMaxPolls = 450

/**
 * Reloads an upload while [follow] is set and it is still working, with capped backoff after
 * failures. Cancellation propagates; a refusal or too many retries ends polling with a
 * Missing or Failed state.
 */
suspend fun pollBiUpload(
    follow: Boolean,
    load: suspend () -> BiUploadView,
    emit: (BiUploadState) -> Unit,
    wait: suspend (Long) -> Unit,
) {
    var polls = 0
    var retries = 0
    while (polls < kBiUploadMaxPolls) {
        polls++
        val view = try {
            load()
        } catch (error: CancellationException) {
            // Cancellation is rethrown so it is not counted as a load failure and retried.
            throw error
        } catch (error: Throwable) {
            // A refusal ends polling at once. Other failures end it after five retries.
            if (isBiRefusal(error) || retries >= kBiUploadMaxRetries) {
                emit(
                    if (error is BiApiException && error.code == "resource_not_found") BiUploadState.Missing
                    else BiUploadState.Failed,
                )
                return
            }
            // A failure resets the poll count, so the cap counts only polls since the last
            // failure.
            retries++
            polls = 0
            // Retries 1 to 5 wait 4 s, 8 s, then 15 s (16 s capped), 15 s, 15 s.
            wait(minOf(kBiUploadPollMs shl retries, kBiUploadMaxBackoffMs))
            continue
        }
        emit(BiUploadState.Ready(view))
        // Without follow, polling stops after the first successful load.
        if (!follow || !isBiUploadWorking(view)) return
        wait(kBiUploadPollMs)
        // Only a successful load resets retries, so backoff starts again at 4 s.
        retries = 0
    }
}

/** Dashboards with edit or manage permission. */
fun biEditableDashboards(list: List<BiDashboardSummary>): List<BiDashboardSummary> =
    list.filter {
        it.permission == BiDashboardPermission.Edit || it.permission == BiDashboardPermission.Manage
    }

/** Uploaded datasets across the fetched lists, deduped by id. */
fun biUsableUploads(lists: List<BiDatasetList>): List<BiUploadedDatasetView> {
    val seen = mutableSetOf<String>()
    val result = mutableListOf<BiUploadedDatasetView>()
    for (list in lists) {
        for (entry in list.datasets) {
            // Non-uploaded entries are skipped. The first entry with a given id wins, and list
            // order is kept.
            val dataset = (entry as? BiDatasetEntry.Uploaded)?.dataset ?: continue
            if (seen.add(dataset.id)) result += dataset
        }
    }
    return result
}

/** The offered dataset when it still resolves to an uploaded one; null when not found or not
 * uploaded; any other failure propagates. */
suspend fun biOfferedDataset(load: suspend () -> BiDatasetDetail): BiUploadedDatasetView? {
    val detail = try {
        load()
    } catch (error: BiApiException) {
        // Only not-found maps to null. Other API errors are rethrown, and other exceptions pass
        // through uncaught.
        if (error.code == "resource_not_found") return null
        throw error
    }
    return (detail as? BiDatasetDetail.Uploaded)?.dataset
}
