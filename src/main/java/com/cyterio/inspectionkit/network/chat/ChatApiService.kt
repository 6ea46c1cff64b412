/*
 * Declares the chat and presence HTTP API as a Retrofit interface, and ChatApiFactory turns it
 * into a working implementation. Each method is a suspend function, so callers run it inside a
 * coroutine and receive the parsed body wrapped in Base. Retrofit raises an exception when the
 * HTTP status is not successful or the transport fails. Rooms are addressed by roomId, and threads
 * and messages by an id path segment. List endpoints take optional paging parameters that Retrofit
 * leaves out of the URL when they are null.
 */
package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.model.chat.AddChatRoomMemberResult
import com.cyterio.inspectionkit.model.chat.ChatBooleanResult
import com.cyterio.inspectionkit.model.chat.ChatContact
import com.cyterio.inspectionkit.model.chat.ChatMessagePlayedResult
import com.cyterio.inspectionkit.model.chat.ChatMessageReadersResult
import com.cyterio.inspectionkit.model.chat.ChatMessageWriteResult
import com.cyterio.inspectionkit.model.chat.ChatRoomActiveMember
import com.cyterio.inspectionkit.model.chat.ChatRoomDetail
import com.cyterio.inspectionkit.model.chat.ChatThreadListResult
import com.cyterio.inspectionkit.model.chat.ChatThreadMessagesResult
import com.cyterio.inspectionkit.model.chat.ChatUnreadCounts
import com.cyterio.inspectionkit.model.chat.CreateChatRoomResult
import com.cyterio.inspectionkit.model.chat.CreateOrderGroupChatRoomResult
import com.cyterio.inspectionkit.model.chat.InviteChatRoomMembersResult
import com.cyterio.inspectionkit.model.chat.OrderInvolvedMember
import com.cyterio.inspectionkit.model.chat.RemoveChatRoomMemberResult
import com.cyterio.inspectionkit.model.chat.ResolveChatThreadResult
import com.cyterio.inspectionkit.model.chat.ResolveOrderRoomResult
import com.cyterio.inspectionkit.model.chat.ToggleChatReactionResult
import com.cyterio.inspectionkit.network.Base
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApiService {

    /**
     * A null name is dropped from the query, so listContacts() requests /api/chat/contacts with no
     * filter at all.
     */
    @GET("/api/chat/contacts")
    suspend fun listContacts(
        @Query("name") name: String? = null,
    ): Base<List<ChatContact>>

    /**
     * Retrofit URL-encodes orderNo as a single path segment, so a slash inside it becomes %2F and
     * does not split the route.
     */
    @GET("/api/chat/rooms/order/{orderNo}/suggested-members")
    suspend fun listOrderSuggestedMembers(
        @Path("orderNo") orderNo: String,
    ): Base<List<OrderInvolvedMember>>

    @POST("/api/chat/rooms/order")
    suspend fun createOrderGroupChatRoom(
        @Body body: CreateOrderGroupChatRoomRequest,
    ): Base<CreateOrderGroupChatRoomResult>

    @GET("/api/chat/rooms/order/{orderNo}")
    suspend fun resolveOrderRoom(
        @Path("orderNo") orderNo: String,
    ): Base<ResolveOrderRoomResult>

    /**
     * The payload type is nullable, so a successful response can still hold no room detail, and
     * callers must check for null.
     */
    @GET("/api/chat/rooms/{roomId}")
    suspend fun getRoom(
        @Path("roomId") roomId: String,
    ): Base<ChatRoomDetail?>

    @GET("/api/chat/rooms/{roomId}/active-members")
    suspend fun listRoomActiveMembers(
        @Path("roomId") roomId: String,
    ): Base<List<ChatRoomActiveMember>>

    @POST("/api/chat/rooms")
    suspend fun createRoom(
        @Body body: CreateChatRoomRequest,
    ): Base<CreateChatRoomResult>

    @PATCH("/api/chat/rooms/{roomId}")
    suspend fun updateRoomMetadata(
        @Path("roomId") roomId: String,
        @Body body: UpdateChatRoomMetadataRequest,
    ): Base<ChatBooleanResult>

    @POST("/api/chat/rooms/{roomId}/members")
    suspend fun addRoomMember(
        @Path("roomId") roomId: String,
        @Body body: AddChatRoomMemberRequest,
    ): Base<AddChatRoomMemberResult>

    @POST("/api/chat/rooms/{roomId}/invite")
    suspend fun inviteRoomMembers(
        @Path("roomId") roomId: String,
        @Body body: InviteChatRoomMembersRequest,
    ): Base<InviteChatRoomMembersResult>

    /**
     * The path ends in the literal segment "me", so a call to kickRoomMember with memberRowId "me"
     * sends this exact same DELETE URL.
     */
    @DELETE("/api/chat/rooms/{roomId}/members/me")
    suspend fun leaveRoom(
        @Path("roomId") roomId: String,
    ): Base<RemoveChatRoomMemberResult>

    @DELETE("/api/chat/rooms/{roomId}/members/{memberRowId}")
    suspend fun kickRoomMember(
        @Path("roomId") roomId: String,
        @Path("memberRowId") memberRowId: String,
    ): Base<RemoveChatRoomMemberResult>

    @POST("/api/chat/rooms/{roomId}/dismiss")
    suspend fun dismissRoom(
        @Path("roomId") roomId: String,
    ): Base<ChatBooleanResult>

    /**
     * Only the non-null filters are sent, in parameter order. For example, listThreads(unread = 1,
     * limit = 20) requests /api/chat/threads?unread=1&limit=20. unread and includeArchived are
     * sent as integers, not as booleans.
     */
    @GET("/api/chat/threads")
    suspend fun listThreads(
        @Query("roomType") roomType: String? = null,
        @Query("groupChatType") groupChatType: String? = null,
        @Query("unread") unread: Int? = null,
        @Query("includeArchived") includeArchived: Int? = null,
        @Query("cursor") cursor: String? = null,
        @Query("limit") limit: Int? = null,
    ): Base<ChatThreadListResult?>

    @POST("/api/chat/threads/resolve")
    suspend fun resolveThread(
        @Body body: ResolveChatThreadRequest,
    ): Base<ResolveChatThreadResult>

    @GET("/api/chat/threads/{id}/messages")
    suspend fun listThreadMessages(
        @Path("id") threadId: String,
        @Query("before") before: String? = null,
        @Query("limit") limit: Int? = null,
    ): Base<ChatThreadMessagesResult?>

    @POST("/api/chat/threads/{id}/read")
    suspend fun markThreadRead(
        @Path("id") threadId: String,
        @Body body: MarkChatThreadReadRequest,
    ): Base<ChatBooleanResult>

    /**
     * Pin, mute and archive all send the same ToggleChatThreadFlagRequest body type, so changing
     * that class changes the request for all three endpoints.
     */
    @POST("/api/chat/threads/{id}/pin")
    suspend fun pinThread(
        @Path("id") threadId: String,
        @Body body: ToggleChatThreadFlagRequest,
    ): Base<ChatBooleanResult>

    @POST("/api/chat/threads/{id}/mute")
    suspend fun muteThread(
        @Path("id") threadId: String,
        @Body body: ToggleChatThreadFlagRequest,
    ): Base<ChatBooleanResult>

    @POST("/api/chat/threads/{id}/archive")
    suspend fun archiveThread(
        @Path("id") threadId: String,
        @Body body: ToggleChatThreadFlagRequest,
    ): Base<ChatBooleanResult>

    /**
     * This method and listThreadMessages both target thread paths, and they are told apart only by
     * HTTP verb and suffix, so the id must be the same thread identifier in both.
     */
    @DELETE("/api/chat/threads/{id}")
    suspend fun deleteThread(
        @Path("id") threadId: String,
    ): Base<ChatBooleanResult>

    @POST("/api/chat/messages/private")
    suspend fun sendPrivateMessage(
        @Body body: SendPrivateChatMessageRequest,
    ): Base<ChatMessageWriteResult>

    @POST("/api/chat/messages/group")
    suspend fun sendGroupMessage(
        @Body body: SendGroupChatMessageRequest,
    ): Base<ChatMessageWriteResult>

    /**
     * editMessage and deleteMessage share the URL /api/chat/messages/{id}, and only PATCH versus
     * DELETE tells them apart.
     */
    @PATCH("/api/chat/messages/{id}")
    suspend fun editMessage(
        @Path("id") messageId: String,
        @Body body: EditChatMessageRequest,
    ): Base<ChatBooleanResult>

    @DELETE("/api/chat/messages/{id}")
    suspend fun deleteMessage(
        @Path("id") messageId: String,
    ): Base<ChatBooleanResult>

    /**
     * Sends no body, so the message id in the path is the only input.
     */
    @POST("/api/chat/messages/{id}/played")
    suspend fun markAudioPlayed(
        @Path("id") messageId: String,
    ): Base<ChatMessagePlayedResult>

    @POST("/api/chat/messages/{id}/reactions")
    suspend fun toggleReaction(
        @Path("id") messageId: String,
        @Body body: ToggleChatReactionRequest,
    ): Base<ToggleChatReactionResult>

    @GET("/api/chat/messages/{id}/readers")
    suspend fun listMessageReaders(
        @Path("id") messageId: String,
    ): Base<ChatMessageReadersResult>

    @GET("/api/chat/unread")
    suspend fun getUnreadCounts(): Base<ChatUnreadCounts>

    /**
     * Takes no parameters and sends no body. The payload is typed Any?, so callers get nothing
     * typed back from a heartbeat.
     */
    @POST("/api/user/presence/heartbeat")
    suspend fun presenceHeartbeat(
    ): Base<Any?>

    /**
     * The response payload is nullable, so callers must handle a success that carries no presence
     * data.
     */
    @POST("/api/user/presence/query")
    suspend fun queryPresence(
        @Body body: PresenceQueryRequest,
    ): Base<PresenceQueryResponse?>

    /**
     * includeOrgMembers has no default, so every call site must pass it. Passing null leaves it
     * out of the query, while appId is always sent.
     */
    @GET("/api/chat/platform-members")
    suspend fun listPlatformMembers(
        @Query("appId") appId: String,
        @Query("includeOrgMembers") includeOrgMembers: String?,
    ): Base<List<ChatPlatformMember>>

    @POST("/api/chat/friends")
    suspend fun addFriend(
        @Body body: AddChatFriendRequest,
    ): Base<Any?>
}
