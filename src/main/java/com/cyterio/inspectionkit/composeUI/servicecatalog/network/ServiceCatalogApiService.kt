/*
 * Declares the Retrofit suspend endpoints for the service catalog, with ServiceCatalogApiFactory
 * supplying the implementation. They read work item templates, inspection subjects, members, a
 * task's work items and jobs, and a VIN's history issues, and they post job commits. Every
 * response arrives inside a Base wrapper.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.network

import com.cyterio.inspectionkit.model.ConstructItem
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.ConstructTemp
import com.cyterio.inspectionkit.model.OrderSubject
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.network.Base
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ServiceCatalogApiService {

    @GET("/api/inventory/predefined-work-items")
    suspend fun getPredefinedWorkItems(): Base<ConstructTemp>

    @GET("/api/store/vehicle-inspection-subjects")
    suspend fun getOrderSubjects(): Base<List<OrderSubject>>

    /**
     * taskNo fills the {taskNo} path segment.
     */
    @GET("/api/inspection-tasks/{taskNo}/constructions/work-items")
    suspend fun getConstructionWorkItems(
        @Path("taskNo") taskNo: String
    ): Base<List<ConstructItem>>

    @GET("/api/inspection-tasks/{taskNo}/constructions/jobs")
    suspend fun getScheduledConstructionJobs(
        @Path("taskNo") taskNo: String
    ): Base<List<ConstructJob>>

    @GET("/api/members")
    suspend fun getMembers(): Base<List<User>>

    /**
     * If status is omitted, the call sends status=new alongside vin.
     */
    @GET("/api/vehicle-info/issues")
    suspend fun getHistoryIssues(
        @Query("vin") vin: String,
        @Query("status") status: String = "new"
    ): Base<List<ConstructItem>>

    /**
     * Gson turns the body into an object holding one payloads array.
     */
    @POST("/api/inspection-tasks/{taskNo}/constructions/jobs/v2")
    suspend fun commitConstructionJobs(
        @Path("taskNo") taskNo: String,
        @Body request: CommitConstructionJobsRequest
    ): Base<List<ConstructJob>>
}
