package com.cyterio.inspectionkit.composeUI.feed.repository

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.feed.model.FeedUnreadCounts
import com.cyterio.inspectionkit.network.Base

/**
 * An empty list maps to null, one entry to the bare string, and more to the list itself. For
 * example, ["a"] gives "a".
 */
private fun List<String>.toSingleOrListBodyValue(): Any? {
    return when (size) {
        0 -> null
        1 -> first()
        else -> this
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

private fun <T> Base<T>.unwrap(): T {
    if (success() && response != null) {
        return response
    }
    error(message ?: subCode ?: code ?: "请求失败")
}

private fun <T> Base<T>.unwrapNullable(): T? {
    if (success()) {
        return response
    }
    error(message ?: subCode ?: code ?: "请求失败")
}
