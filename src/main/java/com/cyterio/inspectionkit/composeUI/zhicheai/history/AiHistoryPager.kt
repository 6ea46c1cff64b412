/*
 * Keeps a keyword-filtered, cursor-paged history list as Compose state for the UI to read. load
 * fetches a fresh first page and resets every flag; loadMore appends the next page using the
 * keyword and cursor stored in the page. Both share the request counter and in-flight flag.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.history

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.cyterio.inspectionkit.network.ai.AiHomeSessionsCursor
import com.cyterio.inspectionkit.network.ai.AiHomeSessionsResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Owns the loaded history page. Every load bumps a request id so replies to older requests are ignored;
 * only one next-page request runs at a time.
 */
internal class AiHistoryPager(
    private val scope: CoroutineScope,
    private val fetch: suspend (String, AiHomeSessionsCursor?) -> AiHomeSessionsResult,
    private val log: (Throwable) -> Unit = { Log.e("PrilevioAi", "AI home sessions failed", it) },
    initial: AiHistoryPage? = null,
) {
    var page by mutableStateOf(initial)
        private set

    var failed by mutableStateOf(false)
        private set

    var more by mutableStateOf(AiHistoryMore.Idle)
        private set

    private var request = 0
    private var moreInFlight = false

    fun load(keyword: String) {
        val id = ++request
        // Cleared here so loadMore can start for the new keyword while an older next-page reply is
        // still pending.
        moreInFlight = false
        more = AiHistoryMore.Idle
        failed = false
        // While the page is null, loadMore returns early.
        page = null
        scope.launch {
            try {
                val result = fetch(keyword, null)
                if (id == request) page = result.toPage(keyword)
            } catch (error: CancellationException) {
                // Rethrown so that cancelling the scope is not logged as a failure.
                throw error
            } catch (error: Exception) {
                log(error)
                if (id == request) failed = true
            }
        }
    }

    fun loadMore() {
        val current = page ?: return
        val cursor = current.next ?: return
        if (moreInFlight) return
        val id = request
        moreInFlight = true
        more = AiHistoryMore.Loading
        scope.launch {
            try {
                val result = fetch(current.keyword, cursor)
                // A stale reply leaves the flags alone, because load has already reset them.
                if (id != request) return@launch
                moreInFlight = false
                more = AiHistoryMore.Idle
                // Appends to the current page, not the captured one, and keeps the total from the
                // first page.
                page = page?.let {
                    it.copy(
                        sessions = it.sessions + result.sessions,
                        next = result.next,
                    )
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                log(error)
                // Stale errors are still logged. Failed is set only for the current request, and
                // loadMore can then retry.
                if (id != request) return@launch
                moreInFlight = false
                more = AiHistoryMore.Failed
            }
        }
    }
}
