/*
 * Keeps one observable state for an ERP order sync screen and changes it through coroutines
 * launched in viewModelScope. load pulls ERP orders and Prilevio orders for a date range, restores
 * per-order sync statuses for both directions from the sync logs, and gathers employee mappings,
 * ERP employees and store members. syncToPrilevio and syncToErp use those mappings and members to
 * build a payload, send one order, and record SUCCESS or FAILED under its order number. Both sync
 * calls refuse to start while syncingId is set. errorMessage carries both success and failure
 * messages until consumeMessage clears it.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.charts.getString
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployeeMappings
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncDirection
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncLogSearchParams
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncLogSearchRequest
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncResult
import com.cyterio.inspectionkit.composeUI.erp.repository.ErpRepository
import com.cyterio.inspectionkit.model.OrderSearchResult
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

/**
 * Holds the ERP and Prilevio order lists and per-order sync statuses in both directions, with at
 * most one sync running at a time.
 */
class ErpOrderSyncViewModel(
    private val repository: ErpRepository = ErpRepository(),
) : ViewModel() {
    /**
     * Every change goes through update with copy, so each coroutine writes a new snapshot built
     * from the latest state.
     */
    private val _state = MutableStateFlow(ErpOrderSyncState())
    val state: StateFlow<ErpOrderSyncState> = _state.asStateFlow()

    /**
     * Sets the provider name shown before load finishes. Lookup failures and null or blank names
     * leave the current name as it is.
     */
    fun prepare(providerId: String): Job {
        return viewModelScope.launch {
            val providerName = runCatching {
                repository.getCachedProvidersOrRefresh().firstOrNull { it.providerId == providerId }?.name
            }.getOrNull()
            if (!providerName.isNullOrBlank()) _state.update { it.copy(providerName = providerName) }
        }
    }

    fun load(
        integrationId: String,
        providerId: String,
        startDate: LocalDate,
        endDate: LocalDate,
    ): Job {
        // Only pullOrders and the first searchPrilevioOrders can fail the whole load. Every other
        // fetch falls back to an empty or default value.
        return viewModelScope.launch {
            _state.update { it.copy(loading = true, errorMessage = null) }
            // For startDate = endDate = a given day, startAt is 00:00 of that day and endAt is one
            // nanosecond before the next midnight, both in the device zone, so the whole day is
            // covered.
            val startAt = startDate.atStartOfDay(ZoneId.systemDefault()).toOffsetDateTime()
            val endAt = endDate.plusDays(1).atStartOfDay(ZoneId.systemDefault()).minusNanos(1).toOffsetDateTime()
            runCatching {
                val erpOrders = repository.pullOrders(integrationId, startAt.toString(), endAt.toString())
                val searchedOrders = repository.searchPrilevioOrders(startAt.toString(), endAt.toString())
                // A wider range of recent orders is used to restore inbound statuses
                val recentOrders = runCatching {
                    // Runs from 30 days before startAt up to now, with at most 1000 orders. If it
                    // fails, the orders from the selected range are used instead.
                    repository.searchPrilevioOrders(
                        startTime = startAt.minusDays(30).toString(),
                        endTime = OffsetDateTime.now(ZoneId.systemDefault()).toString(),
                        limit = 1000,
                    )
                }.getOrDefault(searchedOrders)
                // Each direction is queried separately. A failure there yields an empty map, not
                // an error.
                val inboundStatuses = loadSyncStatuses(providerId, ErpSyncDirection.INBOUND)
                val outboundStatuses = loadSyncStatuses(providerId, ErpSyncDirection.OUTBOUND)
                val mappings = runCatching { repository.getEmployeeMappings() }.getOrDefault(ErpEmployeeMappings())
                val providerName = runCatching {
                    repository.getCachedProvidersOrRefresh().firstOrNull { it.providerId == providerId }?.name
                }.getOrNull()
                val erpEmployees = runCatching { repository.getEmployees(integrationId) }.getOrDefault(emptyList())
                val storeMembers = runCatching { repository.getStoreMembers() }.getOrDefault(emptyList())
                // The restored maps take the fetched statuses together with the order lists, so
                // statuses can be matched to the orders now shown.
                OrderSyncData(
                    erpOrders = erpOrders,
                    prilevioOrders = searchedOrders,
                    inboundStatuses = restoreInboundStatuses(inboundStatuses, erpOrders, recentOrders),
                    outboundStatuses = restoreOutboundStatuses(outboundStatuses, searchedOrders),
                    mappings = mappings,
                    erpEmployees = erpEmployees,
                    members = storeMembers,
                    providerName = providerName,
                )
            }.onSuccess { data ->
                _state.update {
                    // hasFetched is set on both success and failure, so the screen can tell that a
                    // fetch finished even if it produced nothing.
                    it.copy(
                        loading = false,
                        orders = data.erpOrders,
                        prilevioOrders = defaultSourceOrders(data.prilevioOrders),
                        inboundStatuses = data.inboundStatuses,
                        outboundStatuses = data.outboundStatuses,
                        mappings = data.mappings,
                        erpEmployees = data.erpEmployees,
                        members = data.members,
                        providerName = data.providerName?.takeIf(String::isNotBlank) ?: it.providerName,
                        hasFetched = true,
                    )
                }
            }.onFailure { throwable ->
                _state.update { it.copy(loading = false, errorMessage = throwable.message ?: "订单加载失败", hasFetched = true) }
            }
        }
    }

    /**
     * Only switches which direction the state shows. It triggers no reload.
     */
    fun setDirection(direction: ErpSyncDirection) {
        _state.update { it.copy(direction = direction) }
    }

    private suspend fun loadSyncStatuses(
        providerId: String,
        direction: ErpSyncDirection,
    ): Map<String, ErpSyncResult> {
        // Asks for up to 1000 log entries for this direction and provider, then reduces them with
        // latestSyncStatuses to one result per key.
        return runCatching {
            latestSyncStatuses(repository.searchSyncLogs(
                ErpSyncLogSearchRequest(
                    params = ErpSyncLogSearchParams(
                        syncDirection = direction,
                        erpProviderId = providerId,
                    ),
                    limit = 1000,
                )
            ).data)
        }.getOrDefault(emptyMap())
    }

    fun syncToPrilevio(integrationId: String, providerId: String, order: JsonObject) {
        val orderNo = orderId(order)
        // An order already marked SUCCESS inbound is never sent again. A FAILED one may be
        // retried.
        if (_state.value.syncingId != null || _state.value.inboundStatuses[orderNo] == ErpSyncResult.SUCCESS) return
        viewModelScope.launch {
            _state.update { it.copy(syncingId = orderNo, errorMessage = null) }
            runCatching {
                // The copy keeps the order object held by the caller and in state unchanged while
                // its source block is filled in.
                val payload = order.deepCopy()
                // If the order has no source object, a new one is created and attached to the
                // payload below.
                val source = payload.getAsJsonObject("source") ?: JsonObject()
                // A JSON null employee id is treated the same as a missing one.
                val erpEmployeeId = source.get("erpServiceAgentEmployeeId")
                    ?.takeIf { !it.isJsonNull }
                    ?.asString
                val mapping = _state.value.mappings.items.firstOrNull { it.erpEmployeeId == erpEmployeeId }
                val member = _state.value.members.firstOrNull { it.id == mapping?.memberId }
                // Service agent fields are filled only when source has no serviceAgentId key and
                // the mapped member id matches a store member. An existing value is never
                // overwritten.
                if (source.get("serviceAgentId") == null && member != null) {
                    source.addProperty("serviceAgentId", member.id)
                    source.addProperty("serviceAgentName", member.name)
                    member.mobile?.let { source.addProperty("serviceAgentMobile", it) }
                }
                source.addProperty("type", "hosted")
                source.addProperty("integrationId", integrationId)
                source.addProperty("erpProviderId", providerId)
                source.addProperty("sourceOrderNo", orderNo)
                source.addProperty("origin", "user")
                source.addProperty("clientSlug", "android")
                source.addProperty("clientVersion", "5.1.4")
                payload.add("source", source)
                // A missing orderType defaults to basic. An existing orderType is rewritten in
                // lowercase.
                if (!payload.has("orderType")) {
                    payload.addProperty("orderType", "basic")
                } else {
                    payload.addProperty("orderType", payload.getString("orderType")?.lowercase())
                }
                repository.syncOrderToPrilevio(payload)
            }.onSuccess {
                _state.update {
                    it.copy(
                        syncingId = null,
                        inboundStatuses = it.inboundStatuses + (orderNo to ErpSyncResult.SUCCESS),
                        errorMessage = "同步成功",
                    )
                }
            }.onFailure { throwable ->
                _state.update {
                    it.copy(
                        syncingId = null,
                        inboundStatuses = it.inboundStatuses + (orderNo to ErpSyncResult.FAILED),
                        errorMessage = "同步失败：${throwable.message ?: "未知错误"}",
                    )
                }
            }
        }
    }

    fun syncToErp(integrationId: String, order: OrderSearchResult) {
        val orderNo = prilevioOrderId(order)
        if (_state.value.syncingId != null || _state.value.outboundStatuses[orderNo] == ErpSyncResult.SUCCESS) return
        // Without a mapping for the order's service agent, nothing is launched. Only the message
        // is set and syncingId stays null.
        _state.value.mappings.items.firstOrNull { it.memberId == order.serviceAgentId } ?: run {
            _state.update { it.copy(errorMessage = "该知车服务顾问还未绑定ERP员工") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(syncingId = orderNo, errorMessage = null) }
            // Taken before the push, so the log entry spans the whole attempt.
            val startSyncTime = OffsetDateTime.now().format(ERP_SYNC_LOG_TIME_FORMATTER)
            runCatching {
                // A failure in orderToJson or pushOrder reaches onFailure and writes a failed log
                // entry.
                val body = repository.orderToJson(order)
                val response = repository.pushOrder(integrationId, body)
                // The success log is written after the push. If writing the log fails, the pushed
                // order still counts as synced.
                runCatching { logOutbound(integrationId, orderNo, "success", startSyncTime, response.get("resultOrderno")?.asString, null) }
            }.onSuccess {
                _state.update {
                    it.copy(
                        syncingId = null,
                        outboundStatuses = it.outboundStatuses + (orderNo to ErpSyncResult.SUCCESS),
                        errorMessage = "同步成功",
                    )
                }
            }.onFailure { throwable ->
                runCatching { logOutbound(integrationId, orderNo, "failed", startSyncTime, null, throwable.message) }
                _state.update {
                    it.copy(
                        syncingId = null,
                        outboundStatuses = it.outboundStatuses + (orderNo to ErpSyncResult.FAILED),
                        errorMessage = "同步失败：${throwable.message ?: "未知错误"}",
                    )
                }
            }
        }
    }

    /**
     * Builds one outbound log record. Both times use the same formatter, with the finish time
     * taken when the record is built.
     */
    private suspend fun logOutbound(
        integrationId: String,
        orderNo: String,
        result: String,
        startSyncTime: String,
        resultOrderNo: String?,
        error: String?,
    ) {
        val user = UserCache.cache.user
        repository.logOutboundResult(
            JsonObject().apply {
                addProperty("integrationId", integrationId)
                add("syncResult", JsonObject().apply {
                    addProperty("type", result)
                    if (resultOrderNo != null) addProperty("resultOrderno", resultOrderNo)
                    if (error != null) addProperty("error", error)
                })
                addProperty("sourceOrderno", orderNo)
                addProperty("origin", "user")
                addProperty("startSyncTime", startSyncTime)
                addProperty("finishedSyncTime", OffsetDateTime.now().format(ERP_SYNC_LOG_TIME_FORMATTER))
                // With no cached user, requestedBy is 0 and requestedByName is empty.
                addProperty("requestedBy", user?.userId ?: 0)
                addProperty("requestedByName", user?.name.orEmpty())
                addProperty("clientSlug", "android")
                addProperty("clientVersion", "5.1.4")
            }
        )
    }

    /**
     * The UI calls this after showing a message, so it is not shown again.
     */
    fun consumeMessage() {
        _state.update { it.copy(errorMessage = null) }
    }
}
