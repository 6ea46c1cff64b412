/*
 * Backs a paged picker that lists either service records or orders, filtered by the current
 * keyword, and lazily fetches a view summary for each order number. The inherited paging calls
 * loadData with a 1-based page and a size. Service records are paged by offset, while orders are
 * paged by a cursor that is kept in param between calls. open and search clear that cursor before
 * calling refresh(true). View summaries accumulate in one state map, and a second state set holds
 * the order numbers whose fetch is still running.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.model.OrderSearchResult
import com.cyterio.inspectionkit.model.ViewSummary
import com.cyterio.inspectionkit.model.request.ParamPayload
import com.cyterio.inspectionkit.model.request.SearchOrderParam
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.cyterio.inspectionkit.model.ServiceDetail
import com.google.gson.Gson

class TaskCardPickerViewModel : PagingViewModel<OrderSearchResult>() {

    private val api: ApiService by lazy {
        RetrofitClient.getInstance().create(ApiService::class.java)
    }

    /**
     * This mutable request is shared across order loads and carries the cursor from one page to
     * the next, so order pages must load one after another.
     */
    private var param = ParamPayload(limit = pageSize)
    private var pickerType = ChatTaskCardPickerType.Order

    private val _keyword = MutableStateFlow("")
    val keyword: StateFlow<String> = _keyword.asStateFlow()

    private val _viewSummaryMap = MutableStateFlow<Map<String, ViewSummary>>(emptyMap())
    val viewSummaryMap: StateFlow<Map<String, ViewSummary>> = _viewSummaryMap

    private val _loadingViewSummaryOrderNos = MutableStateFlow<Set<String>>(emptySet())
    val loadingViewSummaryOrderNos: StateFlow<Set<String>> = _loadingViewSummaryOrderNos

    override fun itemKey(item: OrderSearchResult): Any? = item.id

    fun open(type: ChatTaskCardPickerType) {
        pickerType = type
        // Clearing the cursor keeps the new type from continuing where the previous list's cursor
        // left off.
        param.nextKey = null
        refresh(true)
    }

    /**
     * Only stores the text; it takes effect when the next load reads _keyword.
     */
    fun updateKeyword(value: String) {
        _keyword.value = value
    }

    fun search() {
        param.nextKey = null
        refresh(true)
    }

    suspend fun getReadStatus(orderNo: String): ViewSummary {
        return api.getReportViewSummary(orderNo).response
    }

    fun ensureViewSummaries(orderNos: List<String>, force: Boolean = false) {
        // Normalises the input, so [" A1", "A1", ""] becomes ["A1"]. It then drops numbers already
        // in flight, and also drops cached ones unless force is set.
        val pendingOrderNos = orderNos.asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
            .filter { orderNo ->
                orderNo !in _loadingViewSummaryOrderNos.value &&
                        (force || orderNo !in _viewSummaryMap.value)
            }
            .toList()
        if (pendingOrderNos.isEmpty()) return
        pendingOrderNos.forEach { orderNo ->
            _loadingViewSummaryOrderNos.update { it + orderNo }
            viewModelScope.launch {
                try {
                    val summary = getReadStatus(orderNo)
                    _viewSummaryMap.update { it + (orderNo to summary) }
                } catch (e: Exception) {
                    // a failed lookup leaves the order without a summary
                } finally {
                    // Runs on failure too, so a number whose lookup failed can be requested again
                    // later.
                    _loadingViewSummaryOrderNos.update { it - orderNo }
                }
            }
        }
    }

    override suspend fun loadData(page: Int, size: Int): List<OrderSearchResult> {
        return when (pickerType) {
            ChatTaskCardPickerType.ServiceRecord -> {
                // The offset is derived from the page, e.g. page 3 with size 20 gives offset 40.
                val queries = hashMapOf<String, String>(
                    "is_main_record" to "true",
                    "scope" to "store",
                    "offset" to ((page - 1) * size).toString(),
                    "limit" to size.toString()
                )
                val keyword = _keyword.value.trim()
                if (keyword.isNotEmpty()) {
                    queries["keyword"] = keyword
                }
                // A null response list yields an empty page.
                api.fetchRecorder(queries).response.orEmpty().map { it.toTaskCardSearchResult() }
            }

            else -> {
                // A first-page load always restarts from the beginning, whatever cursor is still
                // stored.
                if (page == 1) {
                    param.nextKey = null
                }
                param.params = SearchOrderParam().apply {
                    keyword = _keyword.value.trim().ifBlank { null }
                    status = null
                }
                val response = api.searchOrderV2(param).response
                // The returned cursor is stored for the following page request.
                param.nextKey = response.cursor
                response.data.orEmpty()
            }
        }
    }
}

/**
 * Adapts a ServiceDetail for the picker list: the fields both share carry over by name; id is
 * _id's hash, so it is 0 when _id is null, and status is always "finished".
 */
private fun ServiceDetail.toTaskCardSearchResult(): OrderSearchResult =
    Gson().fromJson(Gson().toJsonTree(this), OrderSearchResult::class.java)
        .copy(id = _id.hashCode(), status = "finished")
