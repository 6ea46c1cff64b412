/*
 * Fetches draft details on demand and publishes them as a map keyed by id. want records each id
 * before launching its fetch in the given scope. A success is merged into the map, and a failure
 * is only logged.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import android.util.Log

import com.cyterio.inspectionkit.bi.domain.BiDraftDetail
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class BiDraftCache(
    private val api: BiDashboardApi,
    private val scope: CoroutineScope,
) {
    private val _drafts = MutableStateFlow<Map<String, BiDraftDetail>>(emptyMap())
    val drafts: StateFlow<Map<String, BiDraftDetail>> = _drafts.asStateFlow()

    // Ids already requested; a failed fetch is remembered too, so it is not requested again.
    private val asked = HashSet<String>()

    fun want(draftIds: List<String>) {
        // asked.add is false for ids already recorded, so want([a, a, b]) launches two fetches and
        // later calls skip both.
        draftIds.filter { asked.add(it) }.forEach { id ->
            scope.launch {
                try {
                    val detail = api.draft(id)
                    _drafts.value = _drafts.value + (id to detail)
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the scope can stop the fetch; only real failures
                    // reach the logging branch.
                    throw e
                } catch (e: Throwable) {
                    runCatching { Log.e("BiDashboard", "BI ghost draft failed $id", e) }
                }
            }
        }
    }
}
