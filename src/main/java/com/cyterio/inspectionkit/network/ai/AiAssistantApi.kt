/*
 * Declares the AI assistant endpoints as Retrofit suspend calls, each returning its payload
 * wrapped in Base. Reads are GETs, and optional query values are left out of the URL when null;
 * reactions and clearing are POSTs keyed by a path id.
 */
package com.cyterio.inspectionkit.network.ai

import com.cyterio.inspectionkit.network.Base
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AiAssistantApi {
    @GET("/api/ai/sessions/current")
    suspend fun getCurrentSession(
        @Query("sessionType") sessionType: String = "workshop_assistant"
    ): Base<AiSession>

    /**
     * Finds the session for a page; page and params are omitted from the query when null.
     */
    @GET("/api/ai/sessions/for-page")
    suspend fun getSessionForPage(
        @Query("sessionType") sessionType: String = "workshop_assistant",
        @Query("page") page: String? = null,
        @Query("params") params: String? = null
    ): Base<AiSession>

    /**
     * Pages through a session's messages: limit defaults to 20, and beforeId is sent only when
     * non-null.
     */
    @GET("/api/ai/sessions/{id}/messages")
    suspend fun listSessionMessages(
        @Path("id") sessionId: String,
        @Query("limit") limit: Int = 20,
        @Query("beforeId") beforeId: String? = null
    ): Base<AiSessionMessagesResponse>

    @GET("/api/ai/suggestions")
    suspend fun getPageSuggestions(
        @Query("sessionType") sessionType: String = "workshop_assistant",
        @Query("page") page: String? = null,
        @Query("role") role: String? = null
    ): Base<List<AiSuggestionResponse>>

    @GET("/api/ai/home/suggestions")
    suspend fun getHomeSuggestions(
        @Query("clientFeatures") clientFeatures: String? = null
    ): Base<AiHomeSuggestionsResult>

    /**
     * Unlike listSessionMessages, limit here is a String; each cursor value, beforeUpdatedAt and
     * beforeId, is sent only when set.
     */
    @GET("/api/ai/home/sessions")
    suspend fun getHomeSessions(
        @Query("limit") limit: String? = null,
        @Query("keyword") keyword: String? = null,
        @Query("beforeUpdatedAt") beforeUpdatedAt: String? = null,
        @Query("beforeId") beforeId: String? = null
    ): Base<AiHomeSessionsResult>

    @GET("/api/ai/home/activity")
    suspend fun getHomeActivity(
        @Query("limit") limit: String? = null
    ): Base<AiHomeActivityResult>

    @GET("/api/ai/home/campaign-session")
    suspend fun getHomeCampaignSession(
        @Query("campaignId") campaignId: String
    ): Base<AiHomeCampaignSessionResult>

    /**
     * The path id names a message, not a session, and the map is serialized as the request body by
     * the configured converter.
     */
    @POST("/api/ai/messages/{id}/reaction")
    suspend fun toggleMessageReaction(
        @Path("id") messageId: String,
        @Body body: Map<String, String>
    ): Base<AiSuccessResponse>

    @POST("/api/ai/sessions/{id}/clear")
    suspend fun clearSession(
        @Path("id") sessionId: String
    ): Base<AiSuccessResponse>
}
