/*
 * Declares the reservation endpoints as Retrofit suspend functions, which
 * ReservationApiFactory.create turns into a working client. Each response is wrapped in Base. The
 * list, stats, fetch, create, update, convert, transition and delete calls all address
 * /api/reservations, and {id} is filled from the String id argument. Null query arguments are left
 * off the URL.
 */
package com.cyterio.inspectionkit.composeUI.feed.network

import com.cyterio.inspectionkit.composeUI.feed.model.ConvertReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.model.CreateReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.model.CreateReservationResult
import com.cyterio.inspectionkit.composeUI.feed.model.Reservation
import com.cyterio.inspectionkit.composeUI.feed.model.ReservationListResult
import com.cyterio.inspectionkit.composeUI.feed.model.ReservationStats
import com.cyterio.inspectionkit.composeUI.feed.model.TransitionReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.model.UpdateReservationRequest
import com.cyterio.inspectionkit.network.Base

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Route paths begin with a slash, so they resolve against the host of the factory's base URL and
 * ignore any path on it. Every call except create that changes a reservation returns Base<Unit>,
 * which carries no payload.
 */
interface ReservationApiService {

    // GET /api/reservations (filter / sorter / offset / limit). `count=true`
    // returns a [ReservationListResult] instead of the plain list.
    @GET("/api/reservations")
    suspend fun listReservations(
        @Query("filter") filter: String? = null,
        @Query("sorter") sorter: String? = null,
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null
    ): Base<List<Reservation>>

    /**
     * Shares the path of listReservations but sends count, which is true unless the caller
     * overrides it, and decodes the reply as ReservationListResult. When every other argument is
     * null, the request is /api/reservations?count=true.
     */
    @GET("/api/reservations")
    suspend fun listReservationsPaged(
        @Query("filter") filter: String? = null,
        @Query("sorter") sorter: String? = null,
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("count") count: Boolean = true
    ): Base<ReservationListResult>

    // GET /api/reservations/stats -> ReservationStats. Pass a [filter] to scope the count.
    @GET("/api/reservations/stats")
    suspend fun getReservationStats(@Query("filter") filter: String? = null): Base<ReservationStats>

    // GET /api/reservations/:id -> Reservation
    @GET("/api/reservations/{id}")
    suspend fun getReservation(@Path("id") id: String): Base<Reservation>

    // POST /api/reservations/:id/convert
    @POST("/api/reservations/{id}/convert")
    suspend fun convertReservation(
        @Path("id") id: String,
        @Body body: ConvertReservationRequest
    ): Base<Unit>

    // POST /api/reservations/:id/transition
    @POST("/api/reservations/{id}/transition")
    suspend fun transitionReservation(
        @Path("id") id: String,
        @Body body: TransitionReservationRequest
    ): Base<Unit>

    // PUT /api/reservations/:id
    @PUT("/api/reservations/{id}")
    suspend fun updateReservation(
        @Path("id") id: String,
        @Body body: UpdateReservationRequest
    ): Base<Unit>

    // DELETE /api/reservations/:id
    @DELETE("/api/reservations/{id}")
    suspend fun deleteReservation(@Path("id") id: String): Base<Unit>

    // POST /api/reservations -> CreateReservationResult
    @POST("/api/reservations")
    suspend fun createReservation(@Body body: CreateReservationRequest): Base<CreateReservationResult>
}
