/*
 * Declares the BI backend routes as Retrofit suspend calls for dashboards, datasets, uploads,
 * drafts, change sets, templates, queries, exports and card data. Every call returns
 * Base<JsonElement>, so callers decode the payload themselves. Every request body is a raw
 * JsonObject that the factory's Gson converter sends as is. The paths are relative, and Retrofit
 * resolves them against the factory's base URL. Path parameters are URL-encoded into their
 * segment.
 */
package com.cyterio.inspectionkit.bi.data

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.network.Base
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface BiApiService {

    @GET("api/bi/dashboards/entry")
    suspend fun dashboardEntry(): Base<JsonElement>

    @GET("api/bi/dashboards")
    suspend fun dashboards(): Base<JsonElement>

    @POST("api/bi/dashboards/defaults")
    suspend fun createDefaultDashboards(): Base<JsonElement>

    @GET("api/bi/dashboards/{dashboardId}")
    suspend fun dashboard(@Path("dashboardId") dashboardId: String): Base<JsonElement>

    @GET("api/bi/dashboards/{dashboardId}/revisions")
    suspend fun dashboardRevisions(@Path("dashboardId") dashboardId: String): Base<JsonElement>

    @GET("api/bi/dashboards/{dashboardId}/grants")
    suspend fun dashboardGrants(@Path("dashboardId") dashboardId: String): Base<JsonElement>

    /**
     * The grants JsonObject goes out unchanged. Any JsonNull member in it is still written,
     * because the converter serializes nulls.
     */
    @PUT("api/bi/dashboards/{dashboardId}/grants")
    suspend fun replaceDashboardGrants(
        @Path("dashboardId") dashboardId: String,
        @Body request: JsonObject,
    ): Base<JsonElement>

    @PUT("api/bi/dashboards/{dashboardId}/visibility")
    suspend fun setDashboardVisibility(
        @Path("dashboardId") dashboardId: String,
        @Body request: JsonObject,
    ): Base<JsonElement>

    /**
     * Like createDefaultDashboards, this sends the PUT with an empty body. Only the dashboardId in
     * the path picks the target.
     */
    @PUT("api/bi/dashboards/{dashboardId}/default")
    suspend fun setDefaultDashboard(@Path("dashboardId") dashboardId: String): Base<JsonElement>

    @DELETE("api/bi/dashboards/{dashboardId}")
    suspend fun deleteDashboard(@Path("dashboardId") dashboardId: String): Base<JsonElement>

    /**
     * Retrofit leaves out a query parameter whose value is null. So listDatasets(null, null)
     * requests the bare api/bi/datasets path with no query string.
     */
    @GET("api/bi/datasets")
    suspend fun listDatasets(
        @Query("section") section: String?,
        @Query("query") query: String?,
    ): Base<JsonElement>

    @GET("api/bi/datasets/{ref}")
    suspend fun dataset(@Path("ref") ref: String): Base<JsonElement>

    @GET("api/bi/datasets/{datasetId}/grants")
    suspend fun datasetGrants(@Path("datasetId") datasetId: String): Base<JsonElement>

    @PUT("api/bi/datasets/{datasetId}/grants")
    suspend fun replaceDatasetGrants(
        @Path("datasetId") datasetId: String,
        @Body request: JsonObject,
    ): Base<JsonElement>

    @PUT("api/bi/datasets/{datasetId}/visibility")
    suspend fun setDatasetVisibility(
        @Path("datasetId") datasetId: String,
        @Body request: JsonObject,
    ): Base<JsonElement>

    /**
     * PATCH sends only the members present in the body. A member set to JsonNull is still sent as
     * an explicit null.
     */
    @PATCH("api/bi/datasets/{datasetId}")
    suspend fun updateDataset(
        @Path("datasetId") datasetId: String,
        @Body request: JsonObject,
    ): Base<JsonElement>

    @DELETE("api/bi/datasets/{datasetId}")
    suspend fun deleteDataset(@Path("datasetId") datasetId: String): Base<JsonElement>

    @GET("api/bi/datasets/{datasetId}/preview")
    suspend fun previewDataset(@Path("datasetId") datasetId: String): Base<JsonElement>

    @GET("api/bi/uploads")
    suspend fun uploads(): Base<JsonElement>

    @GET("api/bi/uploads/{uploadId}")
    suspend fun upload(@Path("uploadId") uploadId: String): Base<JsonElement>

    @DELETE("api/bi/uploads/{uploadId}")
    suspend fun deleteUpload(@Path("uploadId") uploadId: String): Base<JsonElement>

    @GET("api/bi/drafts/{draftId}")
    suspend fun draft(@Path("draftId") draftId: String): Base<JsonElement>

    @POST("api/bi/drafts")
    suspend fun createDraft(@Body request: JsonObject): Base<JsonElement>

    @GET("api/bi/change-sets/{changeSetId}")
    suspend fun changeSet(@Path("changeSetId") changeSetId: String): Base<JsonElement>

    /**
     * This uses the same path as dashboards(). Only the POST method tells creating apart from
     * listing.
     */
    @POST("api/bi/dashboards")
    suspend fun createDashboard(@Body request: JsonObject): Base<JsonElement>

    @GET("api/bi/templates")
    suspend fun templates(): Base<JsonElement>

    @POST("api/bi/dashboards/from-template")
    suspend fun createDashboardFromTemplate(@Body request: JsonObject): Base<JsonElement>

    @POST("api/bi/query")
    suspend fun query(@Body request: JsonObject): Base<JsonElement>

    @POST("api/bi/dashboards/{dashboardId}/ops")
    suspend fun applyDashboardOps(
        @Path("dashboardId") dashboardId: String,
        @Body request: JsonObject,
    ): Base<JsonElement>

    /**
     * The undo route also takes a JSON body, so callers must supply a JsonObject even when it has
     * no members.
     */
    @POST("api/bi/dashboards/{dashboardId}/undo")
    suspend fun undoDashboard(
        @Path("dashboardId") dashboardId: String,
        @Body request: JsonObject,
    ): Base<JsonElement>

    @POST("api/bi/dashboards/{dashboardId}/exports")
    suspend fun requestDashboardExport(
        @Path("dashboardId") dashboardId: String,
        @Body request: JsonObject,
    ): Base<JsonElement>

    @GET("api/bi/exports/{exportId}")
    suspend fun dashboardExport(@Path("exportId") exportId: String): Base<JsonElement>

    /**
     * Both parameters are optional and a null one is left out of the URL. For example,
     * listDashboardExports("e9", null) sends only beforeId=e9.
     */
    @GET("api/bi/exports")
    suspend fun listDashboardExports(
        @Query("beforeId") beforeId: String?,
        @Query("limit") limit: Int?,
    ): Base<JsonElement>

    /**
     * Card data is fetched with POST, not GET, so that the request JsonObject can travel in the
     * body.
     */
    @POST("api/bi/cards/{cardId}/data")
    suspend fun cardData(
        @Path("cardId") cardId: String,
        @Body request: JsonObject,
    ): Base<JsonElement>
}
