/*
 * Declares the suspend Retrofit endpoints for the feed: unread counts, thread and message listing,
 * per-thread toggles, read marking, archiving and deletion. Each call returns a Base wrapper
 * around a Gson-parsed payload. Every listing filter is nullable and defaults to null, and
 * Retrofit leaves out null query values, so a caller sends only the filters it sets. Paths start
 * with a slash, so Retrofit resolves them from the base URL's host root.
 */
package com.cyterio.inspectionkit.composeUI.feed.network

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.feed.model.FeedBooleanResult
import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxItem
import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxListResult
import com.cyterio.inspectionkit.composeUI.feed.model.FeedMessageReadAllResult
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadListResult
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadReadResult
import com.cyterio.inspectionkit.network.Base
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FeedApiService {
    /**
     * includeMarketingFollowup is an Int and goes out as 1 or 0, while the Boolean filters
     * elsewhere go out as true or false.
     */
    @GET("/api/feed/unread-count")
    suspend fun getUnreadCounts(@Query("includeMarketingFollowup") includeMarketingFollowup: Int = 1): Base<JsonObject>

    /**
     * excludeScopes is a single String, so any set of scopes must already be joined into one value
     * by the caller; cursor and limit drive paging.
     */
    @GET("/api/feed/threads")
    suspend fun listThreads(
        @Query("unread") unread: Boolean? = null,
        @Query("scope") scope: String? = null,
        @Query("excludeScopes") excludeScopes: String? = null,
        @Query("includeArchived") includeArchived: Boolean? = null,
        @Query("archivedOnly") archivedOnly: Boolean? = null,
        @Query("cursor") cursor: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("includeMarketingFollowup") includeMarketingFollowup: Int = 1
    ): Base<FeedThreadListResult>

    @GET("/api/feed/threads/{threadId}/messages")
    suspend fun listThreadMessages(
        @Path("threadId") threadId: String,
        @Query("cursor") cursor: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("includeArchived") includeArchived: Boolean? = null
    ): Base<FeedInboxListResult>

    /**
     * Pin, mute and archive each use one path for both directions; the desired state travels as
     * the body's on flag.
     */
    @POST("/api/feed/threads/{threadId}/pin")
    suspend fun pinThread(
        @Path("threadId") threadId: String,
        @Body body: FeedToggleRequest
    ): Base<FeedBooleanResult>

    @POST("/api/feed/threads/{threadId}/mute")
    suspend fun muteThread(
        @Path("threadId") threadId: String,
        @Body body: FeedToggleRequest
    ): Base<FeedBooleanResult>

    @POST("/api/feed/threads/{threadId}/archive")
    suspend fun archiveThread(
        @Path("threadId") threadId: String,
        @Body body: FeedToggleRequest
    ): Base<FeedBooleanResult>

    @POST("/api/feed/threads/{threadId}/read")
    suspend fun markThreadRead(@Path("threadId") threadId: String): Base<FeedThreadReadResult>

    @DELETE("/api/feed/threads/{threadId}")
    suspend fun deleteThread(@Path("threadId") threadId: String): Base<FeedBooleanResult>

    /**
     * type is a list, so Retrofit repeats the key for each element, for example type=a&type=b; an
     * empty list adds no type parameter.
     */
    @GET("/api/feed/messages")
    suspend fun listMessages(
        @Query("type") type: List<String>? = null,
        @Query("authorId") authorId: String? = null,
        @Query("unread") unread: Boolean? = null,
        @Query("q") query: String? = null,
        @Query("cursor") cursor: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("includeMarketingFollowup") includeMarketingFollowup: Int = 1
    ): Base<FeedInboxListResult>

    @GET("/api/feed/messages/{id}")
    suspend fun getMessage(@Path("id") id: String): Base<FeedInboxItem>

    /**
     * Sends the plan detail ids as a JSON array in the body.
     */
    @POST("/api/feed/messages/read-by-plan-details")
    suspend fun markPlanDetailsRead(
        @Body body: FeedMarkPlanDetailsReadRequest
    ): Base<FeedMessageReadAllResult>

    @POST("/api/feed/messages/{id}/read")
    suspend fun markMessageRead(@Path("id") id: String): Base<FeedBooleanResult>

    /**
     * Gson drops null fields by default, so FeedMarkAllReadRequest() posts {} with no filters.
     */
    @POST("/api/feed/messages/read-all")
    suspend fun markAllMessagesRead(@Body body: FeedMarkAllReadRequest): Base<FeedMessageReadAllResult>

    @POST("/api/feed/messages/{id}/archive")
    suspend fun archiveMessage(@Path("id") id: String): Base<FeedBooleanResult>
}
