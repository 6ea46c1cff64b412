/*
 * Declares the Retrofit endpoints for ERP integrations: providers, connections, provider login,
 * integration management, employee mappings, orders in both directions and sync logs. Every method
 * is a suspend call returning a Base envelope, which ErpRepository unwraps into the payload or an
 * exception. Paths start with a slash, so Retrofit resolves them from the root of the base URL
 * host.
 */
package com.cyterio.inspectionkit.composeUI.erp.network

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.erp.model.ErpConnectionInfoList
import com.cyterio.inspectionkit.composeUI.erp.model.ErpCursorResult
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployee
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployeeMappings
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployeeMappingsBody
import com.cyterio.inspectionkit.composeUI.erp.model.ErpLoginRequest
import com.cyterio.inspectionkit.composeUI.erp.model.ErpLoginResult
import com.cyterio.inspectionkit.composeUI.erp.model.ErpLoginSession
import com.cyterio.inspectionkit.composeUI.erp.model.ErpProviderInfo
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncLog
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncLogSearchRequest
import com.cyterio.inspectionkit.composeUI.erp.model.StoreMember
import com.cyterio.inspectionkit.model.SearchResultResponse
import com.cyterio.inspectionkit.model.request.ParamPayload
import com.cyterio.inspectionkit.network.Base
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ErpApiService {

    @GET("/api/erp-integrations/providers")
    suspend fun getProviders(): Base<List<ErpProviderInfo>>

    @GET("/api/erp-integrations/connections")
    suspend fun getConnections(): Base<ErpConnectionInfoList>

    /**
     * providerId fills the path segment; the credentials and optional version travel in an
     * ErpLoginRequest body built by ErpRepository.login.
     */
    @POST("/api/erp-integrations/{providerId}/login")
    suspend fun login(
        @Path("providerId") providerId: String,
        @Body request: ErpLoginRequest
    ): Base<ErpLoginSession>

    @GET("/api/erp-integrations/login-status/{sessionId}")
    suspend fun getLoginStatus(
        @Path("sessionId") sessionId: String
    ): Base<ErpLoginResult>

    /**
     * Deletes the integration, whereas deactivateIntegration below only PATCHes it; both type the
     * reply as Any? because callers check only success.
     */
    @DELETE("/api/erp-integrations/integrations/{integrationId}")
    suspend fun removeIntegration(
        @Path("integrationId") integrationId: String
    ): Base<Any?>

    @PATCH("/api/erp-integrations/integrations/{integrationId}/deactivate")
    suspend fun deactivateIntegration(
        @Path("integrationId") integrationId: String
    ): Base<Any?>

    /**
     * Read and write share this path: GET returns the whole mapping set and saveEmployeeMappings
     * PUTs it back whole inside ErpEmployeeMappingsBody.
     */
    @GET("/api/erp-integrations/browser-extension/employee-mappings")
    suspend fun getEmployeeMappings(): Base<ErpEmployeeMappings>

    @GET("/api/erp-integrations/integrations/{integrationId}/employees")
    suspend fun getEmployees(
        @Path("integrationId") integrationId: String
    ): Base<List<ErpEmployee>>

    @PUT("/api/erp-integrations/browser-extension/employee-mappings")
    suspend fun saveEmployeeMappings(
        @Body body: ErpEmployeeMappingsBody
    ): Base<Any?>

    @POST("/api/erp-integrations/outbound-order-sync-logs")
    suspend fun logOutboundResult(
        @Body body: JsonObject
    ): Base<Any?>

    /**
     * startTime and endTime go into the query string exactly as passed, with no format enforced
     * here, and each order comes back as an untyped JsonObject.
     */
    @GET("/api/erp-integrations/integrations/{integrationId}/orders")
    suspend fun pullOrders(
        @Path("integrationId") integrationId: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Base<List<JsonObject>>

    /**
     * ErpRepository wraps the caller's object under a "request" key before sending, the same
     * envelope logOutboundResult uses.
     */
    @POST("/api/erp-integrations/orders")
    suspend fun syncOrderToPrilevio(
        @Body body: JsonObject
    ): Base<JsonObject>

    @POST("/api/orders/search")
    suspend fun searchPrilevioOrders(
        @Body body: ParamPayload
    ): Base<SearchResultResponse>

    /**
     * ErpRepository sends the order nested under an "orderData" key, unlike the "request" key used
     * by the other two JsonObject posts.
     */
    @POST("/api/erp-integrations/integrations/{integrationId}/orders/push")
    suspend fun pushOrder(
        @Path("integrationId") integrationId: String,
        @Body body: JsonObject
    ): Base<JsonObject>

    @POST("/api/erp-integrations/order-sync-logs/search")
    suspend fun searchSyncLogs(
        @Body request: ErpSyncLogSearchRequest
    ): Base<ErpCursorResult<ErpSyncLog>>

    @GET("/api/store/simple-member-list")
    suspend fun getStoreMembers(): Base<List<StoreMember>>
}
