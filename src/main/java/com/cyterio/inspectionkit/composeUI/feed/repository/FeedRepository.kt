package com.cyterio.inspectionkit.composeUI.feed.repository

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxItem
import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxListResult
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadListResult
import com.cyterio.inspectionkit.composeUI.feed.model.FeedUnreadCounts
import com.cyterio.inspectionkit.composeUI.feed.network.FeedApiFactory
import com.cyterio.inspectionkit.composeUI.feed.network.FeedApiService
import com.cyterio.inspectionkit.composeUI.feed.network.FeedMarkAllReadRequest
import com.cyterio.inspectionkit.composeUI.feed.network.FeedMarkPlanDetailsReadRequest
import com.cyterio.inspectionkit.composeUI.feed.network.FeedToggleRequest
import com.cyterio.inspectionkit.network.Base

/**
 * Feed 接口仓库：调用 [FeedApiService] 并解包返回结果。
 * 值为 false 的开关参数以 null 传给接口（不发送）。
 */
class FeedRepository(
    private val api: FeedApiService = FeedApiFactory.create(),
) {

    // --- 未读 ---

    suspend fun unreadCounts(): FeedUnreadCounts =
        unwrap<JsonObject>(api.getUnreadCounts()).toFeedUnreadCounts()

    // --- 消息 ---

    suspend fun listMessages(
        types: List<String>? = null,
        authorId: String? = null,
        unreadOnly: Boolean = false,
        query: String? = null,
        cursor: String? = null,
        limit: Int? = null,
    ): FeedInboxListResult = unwrap(
        api.listMessages(
            types?.takeIf { it.isNotEmpty() },
            authorId,
            if (unreadOnly) true else null,
            query?.takeIf { it.isNotBlank() },
            cursor,
            limit,
        )
    )

    /**
     * Uses unwrapNullable, so a missing message comes back as null and callers must handle that.
     */
    suspend fun getMessage(id: String): FeedInboxItem? =
        unwrapNullable(api.getMessage(id))

    suspend fun markMessageRead(id: String): Boolean =
        unwrap(api.markMessageRead(id)).changed

    /**
     * By default, messages of type "org:maintenance-plan-remind" are excluded, so they stay
     * unread. Pass null to send no exclusion, or pass your own list to replace this one.
     */
    suspend fun markAllMessagesRead(
        types: List<String>? = null,
        excludeTypes: List<String>? = listOf("org:maintenance-plan-remind"),
        authorId: String? = null,
    ): Boolean {
        // Only null lists are left out of the body. An empty list is still converted and sent,
        // unlike listMessages, which drops empty type lists.
        val body = FeedMarkAllReadRequest(
            types?.let { toSingleOrListBodyValue(it) },
            excludeTypes?.let { toSingleOrListBodyValue(it) },
            authorId,
        )
        return unwrap(api.markAllMessagesRead(body)).ok
    }

    /**
     * The id list is sent as given, so an empty list still makes a request.
     */
    suspend fun markPlanDetailsRead(planDetailIds: List<Int>): Boolean =
        unwrap(api.markPlanDetailsRead(FeedMarkPlanDetailsReadRequest(planDetailIds))).ok

    suspend fun archiveMessage(id: String): Boolean =
        unwrap(api.archiveMessage(id)).changed

    // --- 会话 ---

    suspend fun listThreads(
        unreadOnly: Boolean = false,
        scopes: List<String>? = null,
        excludeScopes: List<String>? = null,
        includeArchived: Boolean = false,
        archivedOnly: Boolean = false,
        cursor: String? = null,
        limit: Int? = null,
    ): FeedThreadListResult = unwrap(
        api.listThreads(
            if (unreadOnly) true else null,
            scopes?.joinToString(",")?.takeIf { it.isNotBlank() },
            excludeScopes?.joinToString(",")?.takeIf { it.isNotBlank() },
            if (includeArchived) true else null,
            if (archivedOnly) true else null,
            cursor,
            limit,
        )
    )

    /**
     * When includeArchived is false it is sent as null, so the parameter is omitted from the
     * query.
     */
    suspend fun listThreadMessages(
        threadId: String,
        cursor: String? = null,
        limit: Int? = null,
        includeArchived: Boolean = false,
    ): FeedInboxListResult = unwrap(
        api.listThreadMessages(
            threadId,
            cursor,
            limit,
            if (includeArchived) true else null,
        )
    )

    /**
     * Returns the count reported in flipped, not a Boolean. Zero means no message changed state.
     */
    suspend fun markThreadRead(threadId: String): Int =
        unwrap(api.markThreadRead(threadId)).flipped

    /**
     * The same endpoint both sets and clears the flag. Pass on = false to unarchive.
     */
    suspend fun archiveThread(threadId: String, on: Boolean = true): Boolean =
        unwrap(api.archiveThread(threadId, FeedToggleRequest(on))).changed

    suspend fun deleteThread(threadId: String): Boolean =
        unwrap(api.deleteThread(threadId)).deleted

    suspend fun muteThread(threadId: String, on: Boolean = true): Boolean =
        unwrap(api.muteThread(threadId, FeedToggleRequest(on))).changed

    suspend fun pinThread(threadId: String, on: Boolean = true): Boolean =
        unwrap(api.pinThread(threadId, FeedToggleRequest(on))).changed
}


/**
 * An empty list maps to null, one entry to the bare string, and more to the list itself. For
 * example, ["a"] gives "a".
 */
private fun toSingleOrListBodyValue(values: List<String>): Any? {
    return when (values.size) {
        0 -> null
        1 -> values.first()
        else -> values
    }
}

private fun JsonObject.toFeedUnreadCounts(): FeedUnreadCounts {
    // Only numeric entries are counted; "__all__" holds the overall total.
    val byConversation = entrySet()
        .mapNotNull { (key, value) ->
            if (value.isJsonPrimitive && value.asJsonPrimitive.isNumber) key to value.asInt else null
        }
        .toMap()
    // A missing "__all__" gives 0, and that key is dropped from the per-key map.
    val allCount = byConversation["__all__"] ?: 0
    return FeedUnreadCounts(allCount, byConversation - "__all__")
}

private fun <T> unwrap(base: Base<T>): T {
    if (base.success() && base.response != null) {
        return base.response
    }
    error(base.message ?: base.subCode ?: base.code ?: "请求失败")
}

private fun <T> unwrapNullable(base: Base<T>): T? {
    if (base.success()) {
        return base.response
    }
    error(base.message ?: base.subCode ?: base.code ?: "请求失败")
}
