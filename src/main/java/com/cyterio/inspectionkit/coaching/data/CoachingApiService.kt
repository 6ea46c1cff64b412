/*
 * Declares the gateway-side coaching endpoints as Retrofit suspend functions: library lookups,
 * progress data and per-attempt actions. Each returns Base<JsonElement> for callers to parse.
 * CoachingApiFactory.api supplies the implementation over the shared RetrofitClient OkHttpClient.
 */
package com.cyterio.inspectionkit.coaching.data

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.network.Base
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 教练引擎 gateway 端点（经共享 RetrofitClient）。
 */
interface CoachingApiService {

    @GET("api/coaching/library/suggestions")
    suspend fun getSuggestions(): Base<JsonElement>

    @GET("api/coaching/progress/profile")
    suspend fun getProgressProfile(): Base<JsonElement>

    @GET("api/coaching/attempts")
    suspend fun listAttempts(
        @Query("beforeId") beforeId: String? = null,
        @Query("limit") limit: Int? = null,
    ): Base<JsonElement>

    @GET("api/coaching/library/catalogue")
    suspend fun getCatalogue(): Base<JsonElement>

    /**
     * Search criteria go in a caller-built JsonObject body rather than in query parameters.
     */
    @POST("api/coaching/library/cases/search")
    suspend fun searchCases(
        @Body body: JsonObject,
    ): Base<JsonElement>

    /**
     * Retrofit percent-encodes caseId into a single path segment, so a slash inside the id does
     * not add a path level.
     */
    @GET("api/coaching/library/cases/{caseId}")
    suspend fun getCase(
        @Path("caseId") caseId: String,
    ): Base<JsonElement>

    @GET("api/coaching/library/cases/{caseId}/related")
    suspend fun getRelatedCases(
        @Path("caseId") caseId: String,
    ): Base<JsonElement>

    // 进度：周目标、排行榜、连续天数。
    @POST("api/coaching/progress/goal")
    suspend fun setWeeklyGoal(
        @Body body: JsonObject,
    ): Base<JsonElement>

    @GET("api/coaching/progress/leaderboard")
    suspend fun getLeaderboard(): Base<JsonElement>

    @GET("api/coaching/progress/streak")
    suspend fun getProgressStreak(): Base<JsonElement>

    /**
     * This call and replayAttempt act on an attempt through the gateway, apart from the ai-service
     * practice and replay calls in CoachingAiApiService.
     */
    @POST("api/coaching/attempts/{attemptId}/again")
    suspend fun practiceAgain(
        @Path("attemptId") attemptId: String,
        @Body body: JsonObject,
    ): Base<JsonElement>

    @POST("api/coaching/attempts/{attemptId}/replay")
    suspend fun replayAttempt(
        @Path("attemptId") attemptId: String,
        @Body body: JsonObject,
    ): Base<JsonElement>
}
