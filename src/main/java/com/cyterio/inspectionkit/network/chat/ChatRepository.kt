/*
 * Turns ChatApiService calls into suspend functions that return the payloads directly, and
 * forwards realtime actions to a ChatRealtimeClient. Each REST call returns a Base envelope;
 * unwrap, unwrapNullable and ensureSuccess turn a failed envelope into an IllegalStateException
 * whose text is the server message, else the sub-code, else the code, else a fixed fallback. The
 * default realtime client is one instance held in the companion, so every repository built with
 * defaults shares one socket and one update flow. Message-send methods check their arguments
 * before any request and give each call a new random clientMessageId unless one is passed in.
 */
package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.network.Base
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.model.chat.ChatContact
import com.cyterio.inspectionkit.model.chat.ChatMessageAuthorRole
import com.cyterio.inspectionkit.model.chat.ChatMessagePlayedResult
import com.cyterio.inspectionkit.model.chat.ChatMessageReadersResult
import com.cyterio.inspectionkit.model.chat.ChatMessageWriteResult
import com.cyterio.inspectionkit.model.chat.ChatPayloadWriteRequest
import com.cyterio.inspectionkit.model.chat.ChatRoomActiveMember
import com.cyterio.inspectionkit.model.chat.ChatRoomDetail
import com.cyterio.inspectionkit.model.chat.ChatRoomMemberType
import com.cyterio.inspectionkit.model.chat.ChatThreadListResult
import com.cyterio.inspectionkit.model.chat.ChatThreadMessagesResult
import com.cyterio.inspectionkit.model.chat.ChatUnreadCounts
import com.cyterio.inspectionkit.model.chat.CreateChatRoomResult
import com.cyterio.inspectionkit.model.chat.CreateOrderGroupChatRoomResult
import com.cyterio.inspectionkit.model.chat.InviteChatRoomMembersResult
import com.cyterio.inspectionkit.model.chat.OrderInvolvedMember
import com.cyterio.inspectionkit.model.chat.RemoveChatRoomMemberResult
import com.cyterio.inspectionkit.model.chat.ResolveChatThreadResult
import com.cyterio.inspectionkit.model.chat.ToggleChatReactionResult
import java.util.UUID
import kotlinx.coroutines.flow.SharedFlow

/** Unwrap the legacy [Base] envelope, throwing with the server message on failure. */
private fun <T> Base<T>.unwrap(): T & Any {
    // Success alone is not enough: a successful envelope with a null response also throws, with
    // the same text as a failure.
    if (success() && response != null) return response as (T & Any)
    throw IllegalStateException(message ?: subCode ?: code ?: "请求失败")
}

/**
 * Unlike unwrap, a successful envelope with a null response returns null; failures still throw.
 */
private fun <T> Base<T>.unwrapNullable(): T? {
    if (success()) return response
    throw IllegalStateException(message ?: subCode ?: code ?: "请求失败")
}

/**
 * For calls whose payload is not needed; only the success flag is checked.
 */
private fun Base<*>.ensureSuccess() {
    if (!success()) throw IllegalStateException(message ?: subCode ?: code ?: "请求失败")
}

/**
 * Building one with defaults creates a new API service but reuses the shared realtime client.
 */
class ChatRepository(
    private val api: ChatApiService = ChatApiFactory.create(),
    private val realtimeClient: ChatRealtimeClient = sharedRealtimeClient,
) {
    /**
     * The same flow object as the realtime client's, so every repository sharing that client sees
     * the same updates.
     */
    val realtimeUpdates: SharedFlow<ChatRealtimeUpdate> = realtimeClient.updates

    /**
     * Opens the shared socket; if one is already open this only marks the connection as wanted.
     */
    fun connectRealtime() {
        realtimeClient.connect()
    }

    fun disconnectRealtime() {
        realtimeClient.disconnect()
    }

    /**
     * Reopens the socket at once, or acts like connect when no connection was requested yet.
     */
    fun reconnectRealtime(reason: String) {
        realtimeClient.reconnectNow(reason)
    }

    /**
     * Dropped by the client unless the socket is authenticated; nothing reports the drop.
     */
    fun sendTyping(roomId: String, stopped: Boolean? = null) {
        realtimeClient.sendTyping(roomId, stopped)
    }

    /**
     * Dropped like sendTyping unless authenticated; the REST heartbeat below does not depend on
     * the socket.
     */
    fun sendPresence(state: String = "online") {
        realtimeClient.sendPresence(state)
    }

    fun pingRealtime() {
        realtimeClient.ping()
    }

    /**
     * Goes over REST and ignores the returned payload; any failure envelope throws.
     */
    suspend fun presenceHeartbeat() {
        api.presenceHeartbeat().ensureSuccess()
    }

    /**
     * An empty list returns at once without a request; otherwise only the server's online list is
     * returned.
     */
    suspend fun queryPresence(refs: List<UserPresenceRef>): List<UserPresenceRef> {
        if (refs.isEmpty()) return emptyList()
        return api.queryPresence(PresenceQueryRequest(refs)).unwrap().online
    }

    /**
     * A null name is passed through unchanged.
     */
    suspend fun listContacts(name: String? = null): List<ChatContact> =
        api.listContacts(name).unwrap()

    // Flags are sent as 1 when set and left out otherwise.
    suspend fun listThreads(
        roomType: String? = null,
        groupChatType: String? = null,
        unreadOnly: Boolean = false,
        includeArchived: Boolean = false,
        cursor: String? = null,
        limit: Int? = null,
    ): ChatThreadListResult = api.listThreads(
        roomType,
        groupChatType,
        if (unreadOnly) 1 else null,
        if (includeArchived) 1 else null,
        cursor,
        limit,
    ).unwrap()

    /**
     * The three resolve methods differ only in how the request is built: by room id, by peer
     * platform user id or by org member id.
     */
    suspend fun resolveRoom(roomId: String): ResolveChatThreadResult =
        api.resolveThread(ResolveChatThreadRequest.room(roomId)).unwrap()

    suspend fun resolvePeer(peerPlatformUserId: String): ResolveChatThreadResult =
        api.resolveThread(ResolveChatThreadRequest.peer(peerPlatformUserId)).unwrap()

    suspend fun resolveMember(orgMemberId: Int): ResolveChatThreadResult =
        api.resolveThread(ResolveChatThreadRequest.member(orgMemberId)).unwrap()

    /**
     * before is passed as the paging cursor; null leaves it to the server.
     */
    suspend fun listMessages(
        threadId: String,
        before: String? = null,
        limit: Int? = null,
    ): ChatThreadMessagesResult = api.listThreadMessages(
        threadId,
        before,
        limit,
    ).unwrap()

    suspend fun unreadCounts(): ChatUnreadCounts = api.getUnreadCounts().unwrap()

    /**
     * A null upToMessageId is sent as is; the result is the server's changed flag, not whether the
     * call succeeded, since failures throw.
     */
    suspend fun markThreadRead(
        threadId: String,
        upToMessageId: String? = null,
    ): Boolean = api.markThreadRead(
        threadId,
        MarkChatThreadReadRequest(upToMessageId),
    ).unwrap().changed

    suspend fun markAudioPlayed(messageId: String): ChatMessagePlayedResult =
        api.markAudioPlayed(messageId).unwrap()

    suspend fun listMessageReaders(messageId: String): ChatMessageReadersResult =
        api.listMessageReaders(messageId).unwrap()

    /**
     * Pass on = false to undo; pin, mute and archive share one request shape.
     */
    suspend fun pinThread(threadId: String, on: Boolean = true): Boolean =
        api.pinThread(threadId, ToggleChatThreadFlagRequest(on)).unwrap().ok

    suspend fun muteThread(threadId: String, on: Boolean = true): Boolean =
        api.muteThread(threadId, ToggleChatThreadFlagRequest(on)).unwrap().ok

    suspend fun archiveThread(threadId: String, on: Boolean = true): Boolean =
        api.archiveThread(threadId, ToggleChatThreadFlagRequest(on)).unwrap().ok

    suspend fun deleteThread(threadId: String): Boolean =
        api.deleteThread(threadId).unwrap().ok

    /**
     * Wraps the text in a "text" payload and sends it through sendPrivateMessage, so the same
     * room-or-recipient rule applies.
     */
    suspend fun sendPrivateText(
        text: String,
        roomId: String? = null,
        to: ChatPrivateCounterpartRequest? = null,
        quoteMessageId: String? = null,
        clientMessageId: String = UUID.randomUUID().toString(),
        authorRole: ChatMessageAuthorRole? = null,
    ): ChatMessageWriteResult {
        return sendPrivateMessage(
            roomId = roomId,
            to = to,
            payload = ChatPayloadWriteRequest("text", text),
            quoteMessageId = quoteMessageId,
            clientMessageId = clientMessageId,
            authorRole = authorRole,
        )
    }

    /**
     * Each call that does not pass clientMessageId gets a fresh UUID, so two calls only share an
     * id when the caller supplies it.
     */
    suspend fun sendPrivateMessage(
        roomId: String? = null,
        to: ChatPrivateCounterpartRequest? = null,
        payload: ChatPayloadWriteRequest,
        quoteMessageId: String? = null,
        clientMessageId: String = UUID.randomUUID().toString(),
        authorRole: ChatMessageAuthorRole? = null,
    ): ChatMessageWriteResult {
        // Exactly one of roomId and to must be set; require throws IllegalArgumentException before
        // any request is made.
        require(roomId != null || to != null) {
            "roomId and to cannot both be null"
        }
        require(!(roomId != null && to != null)) {
            "roomId and to are mutually exclusive"
        }
        return api.sendPrivateMessage(
            SendPrivateChatMessageRequest(
                roomId,
                to,
                payload,
                quoteMessageId,
                clientMessageId,
                authorRole,
            ),
        ).unwrap()
    }

    /**
     * Same as sendGroupMessage with a "text" payload built from text.
     */
    suspend fun sendGroupText(
        roomId: String,
        text: String,
        quoteMessageId: String? = null,
        clientMessageId: String = UUID.randomUUID().toString(),
        authorRole: ChatMessageAuthorRole? = null,
    ): ChatMessageWriteResult {
        return sendGroupMessage(
            roomId = roomId,
            payload = ChatPayloadWriteRequest("text", text),
            quoteMessageId = quoteMessageId,
            clientMessageId = clientMessageId,
            authorRole = authorRole,
        )
    }

    suspend fun sendGroupMessage(
        roomId: String,
        payload: ChatPayloadWriteRequest,
        quoteMessageId: String? = null,
        clientMessageId: String = UUID.randomUUID().toString(),
        authorRole: ChatMessageAuthorRole? = null,
    ): ChatMessageWriteResult = api.sendGroupMessage(
        SendGroupChatMessageRequest(
            roomId,
            payload,
            quoteMessageId,
            clientMessageId,
            authorRole,
        ),
    ).unwrap()

    suspend fun editMessage(messageId: String, payload: ChatPayloadWriteRequest): Boolean =
        api.editMessage(
            messageId,
            EditChatMessageRequest(payload),
        ).unwrap().ok

    suspend fun deleteMessage(messageId: String): Boolean =
        api.deleteMessage(messageId).unwrap().ok

    suspend fun toggleReaction(messageId: String, emoji: String): ToggleChatReactionResult =
        api.toggleReaction(
            messageId,
            ToggleChatReactionRequest(emoji),
        ).unwrap()

    suspend fun listRoomActiveMembers(roomId: String): List<ChatRoomActiveMember> =
        api.listRoomActiveMembers(roomId).unwrap()

    suspend fun createRoom(
        groupChatType: String,
        title: String? = null,
        avatarUrl: String? = null,
        customerName: String? = null,
        orderNo: String? = null,
        vin: String? = null,
        licensePlateNo: String? = null,
        members: List<ChatRoomMemberInputRequest>? = null,
    ): CreateChatRoomResult = api.createRoom(
        CreateChatRoomRequest(
            groupChatType,
            title,
            avatarUrl,
            customerName,
            orderNo,
            vin,
            licensePlateNo,
            members,
        ),
    ).unwrap()

    /**
     * Returns null when the envelope is successful but has no response, no room id, or a blank
     * one; a failed envelope still throws.
     */
    suspend fun resolveOrderRoom(orderNo: String): String? =
        api.resolveOrderRoom(orderNo).unwrapNullable()?.roomId?.takeIf { it.isNotBlank() }

    suspend fun listOrderSuggestedMembers(orderNo: String): List<OrderInvolvedMember> =
        api.listOrderSuggestedMembers(orderNo).unwrap()

    suspend fun createOrderGroupChatRoom(
        orderNo: String,
        members: List<OrderChatRoomMemberInputRequest>,
    ): CreateOrderGroupChatRoomResult = api.createOrderGroupChatRoom(
        CreateOrderGroupChatRoomRequest(
            orderNo,
            members,
        ),
    ).unwrap()

    suspend fun getRoom(roomId: String): ChatRoomDetail = api.getRoom(roomId).unwrap()

    /**
     * The patch object is sent as given, with no checks on its fields.
     */
    suspend fun updateRoomMetadata(
        roomId: String,
        patch: JsonObject,
    ): Boolean = api.updateRoomMetadata(
        roomId,
        UpdateChatRoomMetadataRequest(patch),
    ).unwrap().ok

    /**
     * The response is discarded, but unwrap still throws when the call fails or succeeds without a
     * response.
     */
    suspend fun addRoomMember(roomId: String, member: ChatRoomMemberInputRequest) {
        api.addRoomMember(
            roomId,
            AddChatRoomMemberRequest(member),
        ).unwrap()
    }

    suspend fun inviteRoomMembers(
        roomId: String,
        members: List<ChatRoomMemberInputRequest>,
    ): InviteChatRoomMembersResult = api.inviteRoomMembers(
        roomId,
        InviteChatRoomMembersRequest(members),
    ).unwrap()

    suspend fun dismissRoom(roomId: String): Boolean =
        api.dismissRoom(roomId).unwrap().ok

    suspend fun leaveRoom(roomId: String): RemoveChatRoomMemberResult =
        api.leaveRoom(roomId).unwrap()

    /**
     * memberRowId names the member row, passed as is to the kick call.
     */
    suspend fun kickRoomMember(
        roomId: String,
        memberRowId: String,
    ): RemoveChatRoomMemberResult = api.kickRoomMember(roomId, memberRowId).unwrap()

    /**
     * Only builds the request object; no network call is made.
     */
    fun counterpart(
        type: ChatRoomMemberType,
        platformUserId: String,
        appId: String,
        appScope: String,
    ): ChatPrivateCounterpartRequest = ChatPrivateCounterpartRequest(
        type,
        platformUserId,
        appId,
        appScope,
    )

    companion object {
        // Created when the companion is first initialized and then reused by every repository
        // built with the default argument.
        private val sharedRealtimeClient = ChatRealtimeClient()
    }

    /** The directory of [appId], with the members of the given org scopes ("org:<id>" and the like). */
    suspend fun listPlatformMembers(appId: ControlledAppId, includeOrgMembers: List<String>): List<ChatPlatformMember> =
        api.listPlatformMembers(appId.value, includeOrgMembers.joinToString("|").ifBlank { null }).unwrap()

    /** The server's answer as is: its message (or code) tells the member what happened. */
    suspend fun addFriend(
        mobile: String,
        fullName: String,
        appId: String?,
        appScope: String?,
        userId: String?,
        linkedUserId: String?,
        orgId: Int?,
        memberId: String,
        memberType: String,
        platformUserId: String,
        platformNickname: String,
        displayName: String,
        gender: String?,
    ): Base<Any?> = api.addFriend(
        AddChatFriendRequest(
            mobile, fullName, appId, appScope, userId, linkedUserId, orgId, memberId, memberType,
            platformUserId, platformNickname, displayName, gender,
        ),
    ).also { it.ensureSuccess() }
}
