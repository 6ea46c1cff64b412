/*
 * Loads one draft from the repository and records the outcome in a Compose state holder. Any error
 * other than cancellation is logged and becomes a failure state.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import android.util.Log

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.bi.chat.BiDraftState
import com.cyterio.inspectionkit.bi.chat.biDraftFailure
import com.cyterio.inspectionkit.bi.chat.biDraftNext
import com.cyterio.inspectionkit.bi.data.BiRepository

import java.util.concurrent.CancellationException

internal suspend fun loadBiDraft(
    repository: BiRepository,
    draftId: String,
    stateDelegate: MutableState<BiDraftState>,
) {
    val state: BiDraftState = try {
        BiDraftState.Ready(repository.draft(draftId))
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Log.e("BiChat", "BI draft failed $draftId", error)
        biDraftFailure(error)
    }
    // The result is merged with the current state through biDraftNext, not assigned directly.
    stateDelegate.value = biDraftNext(stateDelegate.value, state)
}
