/*
 * Fetches one change set from the repository and merges the outcome into a shared Compose state
 * through biChangeSetNext; load is a suspend function and must run in a coroutine.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import android.util.Log
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.chat.BiChangeSetState
import com.cyterio.inspectionkit.bi.chat.biChangeSetFailure
import com.cyterio.inspectionkit.bi.chat.biChangeSetNext
import com.cyterio.inspectionkit.bi.data.BiRepository
import java.util.concurrent.CancellationException

internal class BiChangeSetLoader(
   private val repository: BiRepository,
   private val changeSetId: String,
   private val state: MutableState<BiChangeSetState>,
) {
   suspend fun load() {
      val next: BiChangeSetState = try {
         BiChangeSetState.Ready(this.repository.changeSet(this.changeSetId))
      } catch (e: Throwable) {
         // Cancellation is rethrown so that the calling coroutine stops instead of recording a
         // failure state.
         if (e is CancellationException) {
            throw e
         } else {
            // Any other error is logged with the change set id and becomes a failure state rather
            // than propagating.
            Log.e("BiChat", "BI change set failed " + this.changeSetId, e)
            biChangeSetFailure(e)
         }
      }

      // The stored state is derived from both the current value and the new result.
      state.value = biChangeSetNext(state.value, next)
   }
}
