/*
 * Keeps a paged task list whose server query comes from a TaskQuery that filter setters change.
 * Each change goes through queryFlow, and the list reloads only after refreshCurrent has turned
 * auto-refresh on. loadData turns the current query into request parameters and picks one of two
 * endpoints. Separately, ensureViewSummaries fetches per-order view summaries at most two at a
 * time, skipping orders that are already loading, already known or that failed recently, and
 * merges the results into viewSummaryMap.
 */
package com.cyterio.inspectionkit.view_model

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.ViewSummary
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.paging.query.TaskQuery
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class TaskListViewModel : PagingViewModel<TaskInfo>() {

    var isFinished = false

    /**
     * Built on first access from the shared Retrofit instance.
     */
    val api: ApiService by lazy {
        RetrofitClient.getInstance().create(ApiService::class.java)
    }
    private var query = TaskQuery(process = true)

    private val queryFlow = MutableStateFlow(query)
    private var autoRefreshEnabled = false

    init {
        viewModelScope.launch {
            // drop(1) skips the value the StateFlow already holds when collected, so only real
            // query changes reach this point. collectLatest cancels handling of an older query
            // when a newer one arrives.
            queryFlow
                .drop(1)
                .collectLatest {
                    query = it
                    if (autoRefreshEnabled) {
                        refresh(true)
                    }
                }
        }
    }

    override fun itemKey(item: TaskInfo): Any = stableItemKey(item)

    /**
     * Uses the first non-blank of taskNo, id and orderNo. A task with none of them falls back to
     * its hashCode, so two items with equal content would get the same key.
     */
    fun stableItemKey(item: TaskInfo): Any =
        item.taskNo?.takeIf { it.isNotBlank() }
            ?: item.id?.takeIf { it.isNotBlank() }
            ?: item.orderNo?.takeIf { it.isNotBlank() }
            ?: "task:${item.hashCode()}"

    private val _viewSummaryMap = MutableStateFlow<Map<String, ViewSummary>>(emptyMap())
    val viewSummaryMap: StateFlow<Map<String, ViewSummary>> = _viewSummaryMap
    /**
     * Caps concurrent summary requests at two.
     */
    private val viewSummarySemaphore = Semaphore(2)
    /**
     * Holds order numbers with a request in flight, so repeated calls do not fetch the same order
     * twice.
     */
    private val loadingViewSummaryOrderNos = mutableSetOf<String>()
    private val failedViewSummaryAt = mutableMapOf<String, Long>()

    override suspend fun loadData(page: Int, size: Int): List<TaskInfo> {
        val params: HashMap<String, String>
        // With process false, the request asks for store-scope main records filtered by author.
        // Otherwise it asks for in-progress tasks assigned to the user, in ascending order.
        if (!query.process) {
            params = hashMapOf(
                "is_main_record" to "true",
                "scope" to "store",
                "limit" to "20",
            )
            // 添加authorId参数（如果存在）
            if (!query.userId.isNullOrEmpty()) {
                params["author_id"] = query.userId.toString()
            }
        } else {
            params = hashMapOf(
                "status" to "inprogress",
                "limit" to "20",
                "sortDirection" to "asc",
            )
            if (!query.userId.isNullOrEmpty()) {
                params["assignedTo"] = query.userId.toString()
            }
        }

        // 添加tag参数（如果存在）
        if (!query.tag.isNullOrEmpty()) {
            params["tag"] = query.tag.toString()
        }

        if (!query.keyword.isNullOrEmpty()) {
            params["keyword"] = query.keyword.toString()
        }

        // 添加offset参数
        val offset = (page - 1) * 20
        // The offset uses a fixed step of 20, matching the limit: page 1 gives 0 and page 3 gives
        // 40.
        params["offset"] = offset.toString()
        // Only the process branch sets "status", so this decides which endpoint serves the query.
        return if (params.containsKey("status")) {
            val resp = api.fetchTaskList(params)
            resp.response.orEmpty().filterNotNull()
        } else {
            val resp = api.fetchRecorder(params)
            // A record that mapRecordToTask cannot convert becomes an empty TaskInfo instead of
            // being dropped, so the page keeps its item count.
            resp.response.orEmpty().map { serviceDetail ->
                TaskInfo.mapRecordToTask(
                    serviceDetail
                ) ?: TaskInfo()
            }
        }

    }

    fun setTechnicianId(technicianId: String?) {
        updateQuery { it.copy(userId = technicianId) }
    }

    fun setTag(tag: String?) {
        updateQuery { it.copy(tag = tag) }
    }

    fun setStatus(isProcess: Boolean) {
        updateQuery { it.copy(process = isProcess) }
    }

    /** 启用自动刷新并刷新当前查询。 */
    fun refreshCurrent(init: Boolean = false) {
        // Turns auto-refresh on for good, so later filter changes reload the list by themselves.
        autoRefreshEnabled = true
        refresh(init)
    }

    suspend fun getReadStatus(orderNo: String): ViewSummary =
        api.getReportViewSummary(orderNo).response

    /**
     * 按订单号批量加载报告查看摘要；force 为 true 时忽略已有结果与失败后的重试间隔。
     */
    fun ensureViewSummaries(orderNos: List<String>, force: Boolean = false) {
        val now = SystemClock.elapsedRealtime()
        val missingOrderNos = orderNos
            .asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
            .filter {
                // With force false, an order is taken only if it has no summary yet and its last
                // failure was at least 60 s ago. For example, an order that failed at 10 000 ms is
                // skipped at 50 000 ms, because 40 000 is less than 60 000.
                it !in loadingViewSummaryOrderNos &&
                        (force || it !in _viewSummaryMap.value) &&
                        (force || now - (failedViewSummaryAt[it] ?: 0L) >= VIEW_SUMMARY_RETRY_DELAY_MS)
            }
            .toList()
        if (missingOrderNos.isEmpty()) return

        // Orders are marked as loading before the coroutine starts, so a call made straight
        // afterwards already skips them.
        loadingViewSummaryOrderNos.addAll(missingOrderNos)
        viewModelScope.launch {
            // 单工单异常只影响当前项，不中断其他项的加载。
            val summaries = missingOrderNos.map { orderNo ->
                async {
                    viewSummarySemaphore.withPermit {
                        try {
                            // A failure returns null for this order only. Cancellation is
                            // rethrown, so the scope can still stop all requests.
                            orderNo to getReadStatus(orderNo)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            failedViewSummaryAt[orderNo] = SystemClock.elapsedRealtime()
                            null
                        } finally {
                            // Runs on success and on failure alike, so the order can be requested
                            // again later.
                            loadingViewSummaryOrderNos.remove(orderNo)
                        }
                    }
                }
            }.awaitAll().filterNotNull().toMap()
            if (summaries.isNotEmpty()) {
                // A success clears any earlier failure time for that order.
                failedViewSummaryAt.keys.removeAll(summaries.keys)
                _viewSummaryMap.update { current ->
                    val changed = summaries.any { (orderNo, summary) ->
                        !current[orderNo].sameContentAs(summary)
                    }
                    // Returning the same map when nothing changed keeps the StateFlow from
                    // emitting.
                    if (changed) current + summaries else current
                }
            }
        }
    }

    private fun updateQuery(transform: (TaskQuery) -> TaskQuery) {
        val next = transform(query)
        // An unchanged query is ignored, so setting the same filter again never triggers a reload.
        if (next == query) return
        query = next
        queryFlow.value = next
    }

    /**
     * A null receiver, meaning no summary is stored yet, always counts as different.
     */
    private fun ViewSummary?.sameContentAs(other: ViewSummary): Boolean =
        this != null &&
                `default` == other.`default` &&
                preInspection == other.preInspection &&
                inspection == other.inspection &&
                construction == other.construction &&
                deliveryCheck == other.deliveryCheck &&
                samplingCheck == other.samplingCheck

    companion object {
        private const val VIEW_SUMMARY_RETRY_DELAY_MS = 60_000L
    }

}
