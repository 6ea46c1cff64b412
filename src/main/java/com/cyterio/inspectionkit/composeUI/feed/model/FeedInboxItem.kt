package com.cyterio.inspectionkit.composeUI.feed.model

import com.google.gson.JsonObject

/** The author of a feed message (a member or the system). */
data class FeedAuthor(
    val id: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null,
)

/**
 * One feed message as the feed endpoints send it. payloadType picks the renderer and params
 * carries its fields.
 */
data class FeedInboxItem(
    val id: String = "",
    val type: String = "",
    val payloadType: String? = null,
    val params: JsonObject? = null,
    val author: FeedAuthor = FeedAuthor(),
    val sender: String = "",
    val text: String? = null,
    val sentAt: String = "",
    val readAt: String? = null,
    val archivedAt: String? = null,
) {
    val unread: Boolean get() = readAt.isNullOrBlank()
}

/** One page of feed messages; a null nextCursor means there is no further page. */
data class FeedInboxListResult(
    val items: List<FeedInboxItem> = emptyList(),
    val nextCursor: String? = null,
)

/** A picture or video attached to a feed message. */
data class FeedMediaSnapshot(
    val url: String = "",
    val coverUrl: String? = null,
    val kind: String? = null,
    val mediaType: String? = null,
)

data class FeedMessageReadAllResult(
    val ok: Boolean = false,
    val flipped: Int = 0,
)

data class FeedThreadReadResult(
    val flipped: Int = 0,
)

/** Unread counts: total is the overall total, byConversation the count per thread key. */
data class FeedUnreadCounts(
    val total: Int = 0,
    val byConversation: Map<String, Int> = emptyMap(),
)

/** What a thread is about (an order's vehicle and customer, a member's account...). */
data class FeedThreadMeta(
    val orderNo: String? = null,
    val licensePlateNo: String? = null,
    val memberName: String? = null,
    val vehicleName: String? = null,
    val vehicleModel: String? = null,
    val vehicleBrandName: String? = null,
    val vehicleBrandLogo: String? = null,
    val customerName: String? = null,
    val orderCreatedAt: String? = null,
    val tags: List<String>? = null,
)

/**
 * Scopes whose threads are fixed in the list: marketing follow-ups and lead reminders are always
 * pinned (see toFeedNoticeItemUiModel), so they can't be pinned, muted or archived.
 */
object FeedNotificationPolicy {
    val fixedScopes = listOf("marketing-followup", "leads")

    fun isFixedScope(scope: String?): Boolean = scope in fixedScopes
}

/**
 * Scopes whose messages are read one by one (marketing follow-ups, maintenance-plan reminders):
 * opening their thread doesn't mark it read.
 */
fun usesManualFeedRead(scope: String?): Boolean =
    scope == "marketing-followup" || scope == "maintenance-plans"

@JvmName("scopeUsesManualFeedRead")
fun String?.usesManualFeedRead(): Boolean = usesManualFeedRead(this)
