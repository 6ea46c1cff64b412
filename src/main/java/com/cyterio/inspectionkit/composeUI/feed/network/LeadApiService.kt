/*
 * Declares the lead gateway as Retrofit suspend functions, and each one returns its payload
 * wrapped in Base. Retrofit fills each {placeholder} from the matching @Path argument. It adds a
 * @Query pair only when that argument is non-null, so optional filters the caller leaves out never
 * reach the server. Every route starts with a slash, so it resolves against the host of the
 * Retrofit instance's base URL and drops any path on that URL. Lead ids are String and plan-detail
 * ids are Int. Vehicle lookup spells its plate key license_plate_no, unlike licensePlateNo in the
 * open-leads query, so keep each spelling as written.
 */
package com.cyterio.inspectionkit.composeUI.feed.network

import com.cyterio.inspectionkit.composeUI.feed.model.AddLeadCatalogItemsRequest
import com.cyterio.inspectionkit.composeUI.feed.model.AddLeadItemsRequest
import com.cyterio.inspectionkit.composeUI.feed.model.ConvertLeadRequest
import com.cyterio.inspectionkit.composeUI.feed.model.CreateLeadRequest
import com.cyterio.inspectionkit.composeUI.feed.model.CreateLeadResult
import com.cyterio.inspectionkit.composeUI.feed.model.CreateManualLeadRequest
import com.cyterio.inspectionkit.composeUI.feed.model.Lead
import com.cyterio.inspectionkit.composeUI.feed.model.LeadActivityView
import com.cyterio.inspectionkit.composeUI.feed.model.LeadBundleCandidates
import com.cyterio.inspectionkit.composeUI.feed.model.LeadBundleCandidatesForLead
import com.cyterio.inspectionkit.composeUI.feed.model.LeadCoverageInfo
import com.cyterio.inspectionkit.composeUI.feed.model.LeadDetail
import com.cyterio.inspectionkit.composeUI.feed.model.LeadListResult
import com.cyterio.inspectionkit.composeUI.feed.model.LeadMessageView
import com.cyterio.inspectionkit.composeUI.feed.model.LeadStats
import com.cyterio.inspectionkit.composeUI.feed.model.LeadVehicleLookupResult
import com.cyterio.inspectionkit.composeUI.feed.model.LogLeadActivityRequest
import com.cyterio.inspectionkit.composeUI.feed.model.OpenLeadsResult
import com.cyterio.inspectionkit.composeUI.feed.model.SendLeadMessageRequest
import com.cyterio.inspectionkit.composeUI.feed.model.SetLeadIntentionRequest
import com.cyterio.inspectionkit.composeUI.feed.model.SetLeadItemDecisionRequest
import com.cyterio.inspectionkit.composeUI.feed.model.TransitionLeadRequest
import com.cyterio.inspectionkit.composeUI.feed.model.UpdateLeadActivityRequest
import com.cyterio.inspectionkit.composeUI.feed.model.UpdateLeadRequest
import com.cyterio.inspectionkit.network.Base

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

// 线索管理网关
interface LeadApiService {

    // GET /api/leads (filter / sorter / offset / limit). `count=true` returns a
    // [LeadListResult] instead of the plain list.
    @GET("/api/leads")
    suspend fun listLeads(
        @Query("filter") filter: String? = null,
        @Query("sorter") sorter: String? = null,
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null
    ): Base<List<Lead>>

    /**
     * Uses the same path as listLeads but always appends count, which is true by default, and
     * decodes the body as LeadListResult instead of a list. Query pairs follow the parameter order
     * and skip nulls, so listLeadsPaged(offset = 20, limit = 10) requests
     * /api/leads?offset=20&limit=10&count=true. The two methods share one URL and differ only in
     * the count flag and the declared return type. Adding a query parameter to one therefore
     * leaves the other unchanged.
     */
    @GET("/api/leads")
    suspend fun listLeadsPaged(
        @Query("filter") filter: String? = null,
        @Query("sorter") sorter: String? = null,
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("count") count: Boolean = true
    ): Base<LeadListResult>

    // GET /api/leads/:id -> LeadDetail
    @GET("/api/leads/{id}")
    suspend fun getLead(@Path("id") id: String): Base<LeadDetail>

    // GET /api/leads/stats -> LeadStats. Pass a [filter] to scope the count.
    @GET("/api/leads/stats")
    suspend fun listLeadStats(@Query("filter") filter: String? = null): Base<LeadStats>

    // POST /api/leads/manual
    @POST("/api/leads/manual")
    suspend fun createManualLead(@Body body: CreateManualLeadRequest): Base<CreateLeadResult>

    // POST /api/leads
    @POST("/api/leads")
    suspend fun createLead(@Body body: CreateLeadRequest): Base<CreateLeadResult>

    // POST /api/leads/:id/transition
    @POST("/api/leads/{id}/transition")
    suspend fun transitionLead(@Path("id") id: String, @Body body: TransitionLeadRequest): Base<Unit>

    // POST /api/leads/:id/convert
    @POST("/api/leads/{id}/convert")
    suspend fun convertLead(@Path("id") id: String, @Body body: ConvertLeadRequest): Base<Unit>

    // POST /api/leads/:id/items
    @POST("/api/leads/{id}/items")
    suspend fun addLeadItems(@Path("id") id: String, @Body body: AddLeadItemsRequest): Base<Unit>

    // POST /api/leads/:id/catalog-items
    @POST("/api/leads/{id}/catalog-items")
    suspend fun addLeadCatalogItems(@Path("id") id: String, @Body body: AddLeadCatalogItemsRequest): Base<Unit>

    // DELETE /api/leads/:id/items/:itemId
    @DELETE("/api/leads/{id}/items/{itemId}")
    suspend fun removeLeadItem(@Path("id") id: String, @Path("itemId") itemId: String): Base<Unit>

    // GET /api/leads/:id/activities -> LeadActivityView[]
    @GET("/api/leads/{id}/activities")
    suspend fun listLeadActivities(@Path("id") id: String): Base<List<LeadActivityView>>

    // GET /api/leads/:id/messages (offset/limit) -> LeadMessageView[]
    @GET("/api/leads/{id}/messages")
    suspend fun listLeadMessages(
        @Path("id") id: String,
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null
    ): Base<List<LeadMessageView>>

    // POST /api/leads/:id/messages -> LeadMessageView
    @POST("/api/leads/{id}/messages")
    suspend fun sendLeadMessage(@Path("id") id: String, @Body body: SendLeadMessageRequest): Base<LeadMessageView>

    // DELETE /api/leads/:id/messages/:messageId
    @DELETE("/api/leads/{id}/messages/{messageId}")
    suspend fun deleteLeadMessage(
        @Path("id") id: String,
        @Path("messageId") messageId: String
    ): Base<Unit>

    // POST /api/leads/:id/activities
    @POST("/api/leads/{id}/activities")
    suspend fun logLeadActivity(@Path("id") id: String, @Body body: LogLeadActivityRequest): Base<Unit>

    // PUT /api/leads/:id
    @PUT("/api/leads/{id}")
    suspend fun updateLead(@Path("id") id: String, @Body body: UpdateLeadRequest): Base<Unit>

    // PUT /api/leads/:id/activities/:activityId -> LeadActivityView
    @PUT("/api/leads/{id}/activities/{activityId}")
    suspend fun updateLeadActivity(
        @Path("id") id: String,
        @Path("activityId") activityId: String,
        @Body body: UpdateLeadActivityRequest
    ): Base<LeadActivityView>

    // PUT /api/leads/:id/items/:itemId
    @PUT("/api/leads/{id}/items/{itemId}")
    suspend fun setLeadItemDecision(
        @Path("id") id: String,
        @Path("itemId") itemId: String,
        @Body body: SetLeadItemDecisionRequest
    ): Base<Unit>

    // POST /api/leads/:id/intention
    @POST("/api/leads/{id}/intention")
    suspend fun setLeadIntention(@Path("id") id: String, @Body body: SetLeadIntentionRequest): Base<Unit>

    // GET /api/leads/open?customerPhone&licensePlateNo&vin -> OpenLeadsResult
    @GET("/api/leads/open")
    suspend fun openLeads(
        @Query("customerPhone") customerPhone: String? = null,
        @Query("licensePlateNo") licensePlateNo: String? = null,
        @Query("vin") vin: String? = null
    ): Base<OpenLeadsResult>

    // GET /api/vehicle-info/existing-vehicle-info?license_plate_no|vin -> LeadVehicleLookupResult
    @GET("/api/vehicle-info/existing-vehicle-info")
    suspend fun getExistingVehicleInfo(
        @Query("license_plate_no") licensePlateNo: String? = null,
        @Query("vin") vin: String? = null
    ): Base<LeadVehicleLookupResult>

    // GET /api/leads/by-plan-detail/:planDetailId -> LeadCoverageInfo
    @GET("/api/leads/by-plan-detail/{planDetailId}")
    suspend fun coverageByPlanDetail(
        @Path("planDetailId") planDetailId: Int
    ): Base<LeadCoverageInfo>

    // GET /api/leads/:id/bundle-candidates?before&after -> LeadBundleCandidatesForLead
    @GET("/api/leads/{id}/bundle-candidates")
    suspend fun bundleCandidatesForLead(
        @Path("id") id: String,
        @Query("before") before: Int? = null,
        @Query("after") after: Int? = null
    ): Base<LeadBundleCandidatesForLead>

    // GET /api/leads/bundle-candidates/:planDetailId?before&after -> LeadBundleCandidates
    @GET("/api/leads/bundle-candidates/{planDetailId}")
    suspend fun bundleCandidates(
        @Path("planDetailId") planDetailId: Int,
        @Query("before") before: Int? = null,
        @Query("after") after: Int? = null
    ): Base<LeadBundleCandidates>
}
