/*
 * Turns ErpApiService calls into plain results: each method calls one endpoint and passes the Base
 * envelope through unwrap or unwrapUnit, which throw on failure instead of returning error codes.
 * Provider lists are also kept in ErpProviderCache, written by refreshProviders and read first by
 * getCachedProvidersOrRefresh. Methods posting JsonObject bodies add the outer key themselves, so
 * callers pass only the inner object. Callers must handle the IllegalStateException that error()
 * raises on a failed reply.
 */
package com.cyterio.inspectionkit.composeUI.erp.repository

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.erp.cache.ErpProviderCache
import com.cyterio.inspectionkit.composeUI.erp.model.ErpConnectionInfoList
import com.cyterio.inspectionkit.composeUI.erp.model.ErpCursorResult
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployee
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployeeMappings
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployeeMappingsBody
import com.cyterio.inspectionkit.composeUI.erp.model.ErpLoginCredentials
import com.cyterio.inspectionkit.composeUI.erp.model.ErpLoginRequest
import com.cyterio.inspectionkit.composeUI.erp.model.ErpLoginResult
import com.cyterio.inspectionkit.composeUI.erp.model.ErpLoginSession
import com.cyterio.inspectionkit.composeUI.erp.model.ErpProviderInfo
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncLog
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncLogSearchRequest
import com.cyterio.inspectionkit.composeUI.erp.model.StoreMember
import com.cyterio.inspectionkit.composeUI.erp.network.ErpApiFactory
import com.cyterio.inspectionkit.composeUI.erp.network.ErpApiService
import com.cyterio.inspectionkit.model.request.ParamPayload
import com.cyterio.inspectionkit.network.Base

/**
 * ERP API 仓库：接口调用 + Provider 本地缓存。
 */
class ErpRepository(
    private val api: ErpApiService = ErpApiFactory.create(),
) {

    fun getCachedProviders(): List<ErpProviderInfo> = ErpProviderCache.read()

    /**
     * The cache is written only after unwrap succeeds, so a failed request throws before this call
     * touches the cache.
     */
    suspend fun refreshProviders(): List<ErpProviderInfo> {
        val providers = unwrap(api.getProviders())
        ErpProviderCache.write(providers)
        return providers
    }

    /**
     * An empty list from read() is treated as no cache, so whenever the cache is empty, including
     * after the server returned no providers, the call goes to the network.
     */
    suspend fun getCachedProvidersOrRefresh(): List<ErpProviderInfo> {
        val cached = getCachedProviders()
        if (cached.isEmpty()) {
            return refreshProviders()
        }
        return cached
    }

    suspend fun getConnections(): ErpConnectionInfoList =
        unwrap(api.getConnections())

    suspend fun login(
        providerId: String,
        credentials: ErpLoginCredentials,
        version: String?,
    ): ErpLoginSession {
        return unwrap(
            api.login(
                providerId,
                ErpLoginRequest(credentials, version),
            )
        )
    }

    suspend fun getLoginStatus(sessionId: String): ErpLoginResult =
        unwrap(api.getLoginStatus(sessionId))

    suspend fun getEmployees(integrationId: String): List<ErpEmployee> =
        unwrap(api.getEmployees(integrationId))

    suspend fun getStoreMembers(): List<StoreMember> =
        unwrap(api.getStoreMembers())

    suspend fun getEmployeeMappings(): ErpEmployeeMappings =
        unwrap(api.getEmployeeMappings())

    /**
     * unwrapUnit checks only success(), so the server may reply with a null body here without
     * raising an error.
     */
    suspend fun saveEmployeeMappings(mappings: ErpEmployeeMappings) {
        unwrapUnit(api.saveEmployeeMappings(ErpEmployeeMappingsBody(mappings)))
    }

    suspend fun pullOrders(
        integrationId: String,
        startTime: String,
        endTime: String,
    ): List<JsonObject> =
        unwrap(api.pullOrders(integrationId, startTime, endTime))

    /**
     * The order is nested under "orderData", e.g. {"id":7} is sent as {"orderData":{"id":7}}.
     */
    suspend fun pushOrder(
        integrationId: String,
        order: JsonObject,
    ): JsonObject =
        unwrap(api.pushOrder(integrationId, JsonObject().apply { add("orderData", order) }))

    suspend fun syncOrderToPrilevio(request: JsonObject): JsonObject =
        unwrap(api.syncOrderToPrilevio(JsonObject().apply { add("request", request) }))

    /**
     * Filters on createdAt between startTime and endTime with both bounds inclusive, passing limit
     * (500 by default); a null data list in the reply yields an empty list.
     */
    suspend fun searchPrilevioOrders(
        startTime: String,
        endTime: String,
        limit: Int = 500,
    ): List<com.cyterio.inspectionkit.model.OrderSearchResult> =
        unwrap(
            api.searchPrilevioOrders(
                ParamPayload(
                    params = com.cyterio.inspectionkit.model.request.SearchOrderParam().also {
                        it.createdAt = com.cyterio.inspectionkit.model.request.RangeString(
                            start = startTime,
                            end = endTime,
                            startInclusive = true,
                            endInclusive = true,
                        )
                    },
                    limit = limit,
                )
            )
        ).data.orEmpty()

    /**
     * Builds a new Gson per call; asJsonObject throws IllegalStateException if order does not
     * serialise to a JSON object, such as a String or a List.
     */
    fun orderToJson(order: Any): JsonObject = Gson().toJsonTree(order).asJsonObject

    /**
     * Wrapped under "request" like syncOrderToPrilevio. Only completion is reported; no response
     * body is returned.
     */
    suspend fun logOutboundResult(request: JsonObject) {
        unwrapUnit(api.logOutboundResult(JsonObject().apply { add("request", request) }))
    }

    suspend fun deactivateIntegration(id: String) {
        unwrapUnit(api.deactivateIntegration(id))
    }

    suspend fun removeIntegration(id: String) {
        unwrapUnit(api.removeIntegration(id))
    }

    suspend fun searchSyncLogs(request: ErpSyncLogSearchRequest): ErpCursorResult<ErpSyncLog> =
        unwrap(api.searchSyncLogs(request))

}

/**
 * Returns the payload only when success() is true and response is non-null; otherwise error()
 * throws with the first non-null of message, subCode and code, falling back to a generic failure
 * text.
 */
internal inline fun <T> unwrap(base: Base<T>): T = with(base) {
    if (success() && response != null) response
    else error(message ?: subCode ?: code ?: "请求失败")
}

/**
 * Unlike unwrap, ignores the response field, so a successful call with an empty body still
 * completes normally.
 */
internal fun <T> unwrapUnit(base: Base<T>) = with(base) {
    if (!success()) error(message ?: subCode ?: code ?: "请求失败")
}

