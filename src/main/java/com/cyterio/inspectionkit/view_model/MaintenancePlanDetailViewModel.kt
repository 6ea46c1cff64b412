/*
 * Backs a paged, grouped list of maintenance plan details. refresh loads the first page from the
 * search API using searchParam, loadMore appends later pages at nextOffset, and both rebuild
 * groups from the gathered rows and publish them through uiState. The filter methods and
 * fetchByOrder replace searchParam and restart from offset zero, while the edit, alert and lead
 * actions call the API and then refresh. refreshVersion is shared by all loads: each refresh bumps
 * it, and any result tagged with an older version is dropped so stale pages never mix with new
 * ones.
 */
package com.cyterio.inspectionkit.view_model

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.composeUI.feed.model.CreateLeadRequest
import com.cyterio.inspectionkit.composeUI.feed.repository.LeadRepository
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.AddOrUpdatePlanPayload
import com.cyterio.inspectionkit.model.MaintenancePlanDetailSearchItem
import com.cyterio.inspectionkit.model.MaintenancePlanDetailSearchParam
import com.cyterio.inspectionkit.model.MaintenancePlanDetailSearchPayload
import com.cyterio.inspectionkit.model.Range
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.model.types.MaintenancePlanType
import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanDetail
import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanGroup
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.ToastUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MaintenancePlanDetailViewModel : BaseViewModel() {
    private val api by lazy { RetrofitClient.instance.create(ApiService::class.java) }
    private val leadRepository by lazy { LeadRepository() }

    /**
     * Sent with every page request; only applyFilter and fetchByOrder replace it, and each
     * replacement is followed by a refresh from offset zero.
     */
    private var searchParam = MaintenancePlanDetailSearchParam()
    private val pageSize = 20
    /**
     * Equals the number of rows loaded so far, because refresh sets it to the first page's size
     * and loadMore adds each page's size.
     */
    private var nextOffset = 0
    /**
     * Bumped by every refresh; coroutines capture it and compare it later to learn whether their
     * result is still current.
     */
    private var refreshVersion = 0
    /**
     * Keeps raw items across pages so toGroups can regroup the whole list, since an item on a
     * later page may belong to a group begun on an earlier one.
     */
    private var rows: List<MaintenancePlanDetailSearchItem> = emptyList()

    private val _uiState = MutableStateFlow(MaintenancePlanDetailUiState())
    val uiState: StateFlow<MaintenancePlanDetailUiState> = _uiState.asStateFlow()

    private val _filter = MutableStateFlow(MaintenancePlanDetailFilter())
    val filter: StateFlow<MaintenancePlanDetailFilter> = _filter.asStateFlow()

    fun refresh(init: Boolean = false) {
        // Taken before launching, so the most recent call wins even if the coroutines resume out
        // of order.
        val version = ++refreshVersion
        viewModelScope.launch {
            _uiState.update {
                // With init set, the visible groups are cleared so a new query does not show old
                // results while loading; the state's init flag is cleared whenever init is passed
                // and otherwise keeps its value.
                it.copy(
                    groups = if (init) emptyList() else it.groups,
                    init = it.init && !init,
                    isRefreshing = true,
                    error = null
                )
            }
            // runCatching is inline, so the return@launch inside it ends the whole coroutine and
            // neither onSuccess nor onFailure runs for a superseded refresh.
            runCatching {
                val firstPage = loadRows(0)
                // A newer refresh has started; drop this outdated result
                if (version != refreshVersion) return@launch
                rows = firstPage
                nextOffset = firstPage.size
                // A fresh state is built rather than copied, so fields not passed here take the
                // constructor's defaults; a full page of 20 sets hasMore, while 13 rows clear it.
                MaintenancePlanDetailUiState(
                    groups = toGroups(rows),
                    hasMore = firstPage.size >= pageSize
                )
            }.onSuccess { state ->
                _uiState.value = state.copy(init = false, isRefreshing = false)
            }.onFailure { throwable ->
                if (version != refreshVersion) return@launch
                _uiState.update { it.copy(init = false, isRefreshing = false, error = throwable.message) }
            }
        }
    }

    fun loadMore() {
        val current = _uiState.value
        // Checked before launching, so a tap during a refresh, during another page load or after a
        // short page does nothing.
        if (current.isLoadingMore || current.isRefreshing || !current.hasMore) return
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMore = true, error = null) }
            val version = refreshVersion
            runCatching { loadRows(nextOffset) }
                .onSuccess { page ->
                    // A refresh started meanwhile; this page belongs to the old rows
                    if (version != refreshVersion) {
                        // The outdated page is thrown away but the loading-more flag is still
                        // cleared.
                        _uiState.update { it.copy(isLoadingMore = false) }
                        return@onSuccess
                    }
                    // For example, 20 rows plus a page of 20 give 40 rows, nextOffset 40 and
                    // hasMore true; a page of 7 then gives 47 and hasMore false.
                    rows = rows + page
                    nextOffset += page.size
                    _uiState.update { it.copy(groups = toGroups(rows), isLoadingMore = false, hasMore = page.size >= pageSize) }
                }
                .onFailure { throwable ->
                    _uiState.update { it.copy(isLoadingMore = false, error = if (version == refreshVersion) throwable.message else it.error) }
                }
        }
    }

    private suspend fun loadRows(offset: Int): List<MaintenancePlanDetailSearchItem> {
        val payload = MaintenancePlanDetailSearchPayload().apply {
            this.offset = offset
            limit = pageSize
            params = searchParam
        }
        // A null response or null entries become an empty list, which counts as a short page and
        // ends paging.
        return api.searchMaintenancePlanDetails(payload).response.orEmpty().filterNotNull()
    }

    fun search(keyword: String) {
        _filter.update { it.copy(keyword = keyword) }
        // Reads back the updated flow value so the new keyword is merged with the other current
        // filter fields.
        applyFilter(_filter.value)
    }

    fun applyFilter(filter: MaintenancePlanDetailFilter) {
        _filter.value = filter
        // Blank text fields become null, and an absent date pair gives a null range.
        searchParam = MaintenancePlanDetailSearchParam(
            keyword = filter.keyword.takeIf { it.isNotBlank() },
            subject = filter.subject.takeIf { it.isNotBlank() },
            nextServiceDate = buildDateRange(filter.nextServiceStartDate, filter.nextServiceEndDate),
            leadConverted = filter.leadConverted
        )
        // Every filter change reloads from offset zero and clears the shown groups.
        refresh(init = true)
    }

    fun resetFilter() {
        // Only the keyword survives a reset; every other field takes its default.
        applyFilter(MaintenancePlanDetailFilter(keyword = _filter.value.keyword))
    }

    /**
     * Replaces searchParam with an order-only query without touching _filter, so the published
     * filter may no longer describe what is loaded; a null or blank orderNo does nothing.
     */
    fun fetchByOrder(orderNo: String?) {
        orderNo?.takeIf { it.isNotBlank() }?.let {
            searchParam = MaintenancePlanDetailSearchParam(orderNo = it)
            refresh(init = true)
        }
    }

    fun openServiceRecord(context: Context, group: UIMaintenancePlanGroup) {
        // Without the "service_records" permission a dialog is shown and no screen opens.
        if (!AuthCheckUtil.checkAuth("service_records")) {
            ToastUtil.showDialogTips("你没有此权限,请联系管理员")
            return
        }
        ServiceRecordActivity.startActivity(context, ServiceRecordEntryParams.from(group))
    }

    fun updateStoreAlert(item: UIMaintenancePlanDetail) {
        // Flips the item's current alert state; only alertEnabled is set, so the body carries just
        // "enabled".
        updatePlanAlert(item, AddOrUpdatePlanPayload(alertEnabled = !item.isAlertEnabled))
    }

    fun updatePlanAlert(item: UIMaintenancePlanDetail, payload: AddOrUpdatePlanPayload) {
        // Items lacking a planNo or a positive id are ignored, since both form the request path.
        if (item.planNo.isBlank() || item.id <= 0) return
        showLoading()
        // Only non-null payload flags are written, so if both are null an empty alertSettings
        // object is sent.
        val body = JsonObject().apply {
            add("alertSettings", JsonObject().apply {
                payload.alertEnabled?.let { addProperty("enabled", it) }
                payload.alertEnabledForCustomer?.let { addProperty("enabledForCustomer", it) }
            })
        }
        viewModelScope.launch {
            // On success the list is refreshed without clearing groups; finish hides the loading
            // shown above.
            request(
                api = { api.updateMaintenanceAlert(item.planNo, item.id.toString(), body) },
                success = { refresh(false) },
                finish = { hideLoading() }
            )
        }
    }

    fun openLeadDetail(item: UIMaintenancePlanDetail, onOpenLead: (String) -> Unit) {
        if (!item.isLeadConverted) {
            ToastUtil.showDialogTips("请选择要合并的保养项")
            return
        }
        // A known leadId opens at once with no network call; this return leaves openLeadDetail.
        item.leadId?.takeIf { it.isNotBlank() }?.let { onOpenLead(it); return }
        if (item.id <= 0) {
            ToastUtil.showDialogTips("未找到商机")
            return
        }
        showLoading()
        viewModelScope.launch {
            // Otherwise the lead is looked up by plan detail id; the trailing also hides loading
            // after either outcome.
            runCatching { leadRepository.coverageByPlanDetail(item.id) }
                .onSuccess {
                    val leadId = it.leadId?.takeIf { id -> id.isNotBlank() }
                    if (leadId == null) ToastUtil.showDialogTips("未找到商机") else onOpenLead(leadId)
                }
                .onFailure { ToastUtil.showDialogTips(it.message ?: "获取商机失败") }
                .also { hideLoading() }
        }
    }

    fun createLeadFromPlanDetails(planDetailIds: List<Int>, onSuccess: () -> Unit = {}) {
        // Non-positive ids are dropped and duplicates removed, so [3, 0, 3, 5] becomes [3, 5].
        val ids = planDetailIds.filter { it > 0 }.distinct()
        if (ids.isEmpty()) return
        // If any id is already being converted the whole call is skipped, so overlapping create
        // requests for one detail are not sent.
        if (_uiState.value.convertingPlanDetailIds.any { it in ids }) return
        viewModelScope.launch {
            // Marked before the request so the guard above applies to later calls while this one
            // runs.
            _uiState.update { state ->
                state.copy(
                    error = null,
                    convertingPlanDetailIds = state.convertingPlanDetailIds + ids
                )
            }
            runCatching {
                leadRepository.createLead(CreateLeadRequest(planDetailIds = ids))
            }.onSuccess {
                ToastUtil.showShort("已转为商机")
                onSuccess()
                // Runs after the caller's callback and launches its own coroutine, so the list
                // reload is not awaited here.
                refresh(init = false)
            }.onFailure { throwable ->
                ToastUtil.showDialogTips(throwable.message ?: "转为商机失败")
                _uiState.update { state -> state.copy(error = throwable.message) }
            }.also {
                // Runs after both outcomes, so the ids are always released from the converting
                // set.
                _uiState.update { state -> state.copy(convertingPlanDetailIds = state.convertingPlanDetailIds - ids.toSet()) }
            }
        }
    }

    fun updatePlanDetail(item: UIMaintenancePlanDetail, payload: AddOrUpdatePlanPayload) {
        if (item.planNo.isBlank() || item.id <= 0) return
        showLoading()
        viewModelScope.launch {
            request(
                api = { api.updateMaintenance(item.planNo, item.id.toString(), payload) },
                success = { refresh(false) },
                finish = { hideLoading() }
            )
        }
    }

    fun addPlanDetail(orderNo: String, payload: AddOrUpdatePlanPayload) {
        if (orderNo.isBlank()) return
        showLoading()
        viewModelScope.launch {
            request(
                api = { api.addCustomerPlan(payload.copy(orderNo = orderNo, type = payload.type ?: MaintenancePlanType.Custom.value)) },
                success = { refresh(false) },
                finish = { hideLoading() }
            )
        }
    }

    fun removePlanDetail(item: UIMaintenancePlanDetail) {
        if (item.planNo.isBlank() || item.id <= 0) return
        showLoading()
        viewModelScope.launch {
            request(
                api = { api.removeMaintenance(item.planNo, item.id.toString()) },
                success = { refresh(false) },
                finish = { hideLoading() }
            )
        }
    }

    private fun buildDateRange(startDate: String?, endDate: String?): Range<String>? {
        val start = startDate.takeUnless { it.isNullOrBlank() }
        val end = endDate.takeUnless { it.isNullOrBlank() }
        if (start == null && end == null) return null
        // Only an end date gives start equal to end, for a one-value range; only a start date
        // leaves end as an empty string.
        return Range(start = start ?: end ?: "", end = end ?: "", startInclusive = true, endInclusive = true)
    }

    /**
     * Rows group by orderNo, then planNo, then an id-based key; groupBy keeps first-seen key order
     * and row order within each group.
     */
    private fun toGroups(items: List<MaintenancePlanDetailSearchItem>): List<UIMaintenancePlanGroup> =
        items.groupBy { it.orderNo ?: it.planNo ?: "maintenance-${it.id}" }
            .values
            .map { UIMaintenancePlanGroup.from(it) }
}
