package com.cyterio.inspectionkit.view_model

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.enums.ReportContentType
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.OrderSearchResult
import com.cyterio.inspectionkit.model.OrderUIBean
import com.cyterio.inspectionkit.model.chat.ChatCardStatusInfo
import com.cyterio.inspectionkit.model.chat.ChatCardVehicleInfo
import com.cyterio.inspectionkit.model.chat.ChatLocalMessageStatus
import com.cyterio.inspectionkit.model.chat.ChatMediaItem
import com.cyterio.inspectionkit.model.chat.ChatMessageAuthorType
import com.cyterio.inspectionkit.model.chat.ChatMessageReader
import com.cyterio.inspectionkit.model.chat.ChatMessageWriteResult
import com.cyterio.inspectionkit.model.chat.ChatPayload
import com.cyterio.inspectionkit.model.chat.ChatPayloadWriteRequest
import com.cyterio.inspectionkit.model.chat.ChatQuoteSnapshot
import com.cyterio.inspectionkit.model.chat.ChatRoomActiveMember
import com.cyterio.inspectionkit.model.chat.ChatRoomMemberType
import com.cyterio.inspectionkit.model.chat.ChatThreadMessageItem
import com.cyterio.inspectionkit.model.chat.PlatformAppId
import com.cyterio.inspectionkit.model.chat.chatValue
import com.cyterio.inspectionkit.network.chat.ChatEventEnvelope
import com.cyterio.inspectionkit.network.chat.ChatMediaUploadStatus
import com.cyterio.inspectionkit.network.chat.ChatPrivateCounterpartRequest
import com.cyterio.inspectionkit.network.chat.ChatUploadedMedia
import com.cyterio.inspectionkit.utils.PictureMimeType
import com.cyterio.inspectionkit.utils.UserCache
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

private const val MESSAGE_PAGE_LIMIT = 30
private const val TYPING_EXPIRE_MS = 5_000L
private const val TYPING_THROTTLE_MS = 2_000L
private const val DELETED_MESSAGE_TEXT = "[消息已删除]"
private val CHAT_TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm")
private val CHAT_DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
private val CHAT_LOCAL_DATE_TIME_FORMATTERS = listOf(
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"),
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
)
private val CHAT_CARD_EVENT_TIME_FORMATTER = DateTimeFormatter.ofPattern("M/d HH:mm")

fun MessageCenterItem.privateCounterpartOrNull(): ChatPrivateCounterpartRequest? {
    // Both the peer user id and the app id must be non-blank. Only the scope may be empty.
    val userId = peerPlatformUserId?.takeIf { it.isNotBlank() } ?: return null
    val appId = peerAppId?.takeIf { it.isNotBlank() } ?: return null
    return ChatPrivateCounterpartRequest(
        targetType = ChatRoomMemberType.Staff,
        targetUserId = userId,
        targetAppId = appId,
        targetAppScope = peerAppScope.orEmpty(),
    )
}

fun String.isRealThreadId(): Boolean {
    // Blank ids and ids with these prefixes are not treated as real threads.
    return isNotBlank() && !startsWith("bare-private-") && !startsWith("preview-")
}

fun ChatPayload.chatTextPreview(): String {
    return when (this) {
        is ChatPayload.Text -> text
        is ChatPayload.Markdown -> markdown
        is ChatPayload.Audio -> "[语音] ${durationMs / 1000}\""
        is ChatPayload.Media -> if (kind == "video") "[视频]" else "[图片]"
        is ChatPayload.Medias -> "[图片]"
        is ChatPayload.File -> filename.takeIf { it.isNotBlank() } ?: "[文件]"
        is ChatPayload.TaskCard -> summary ?: "[订单]"
        is ChatPayload.ContactCard -> "[联系人] $name"
        is ChatPayload.ExtendedJson -> summary ?: "[消息]"
        is ChatPayload.Notification -> notificationPreview()
        is ChatPayload.Unknown -> summary ?: "[$type]"
        ChatPayload.Empty -> ""
    }
}

/**
 * Only invites and removals count as roster changes; joins do not.
 */
fun ChatPayload.isMemberRosterChangeNotification(): Boolean {
    return this is ChatPayload.Notification &&
        (notificationType == "members.invited" || notificationType == "members.removed")
}

private fun ChatPayload.Notification.notificationPreview(): String {
    // A non-blank server summary always wins. Otherwise the text is built from the first actor
    // name found, in the order listed.
    summary?.takeIf { it.isNotBlank() }?.let { return it }
    val actor = raw.stringValue("inviterName")
        ?: raw.stringValue("removerName")
        ?: raw.stringValue("joinerName")
        ?: raw.stringValue("changerName")
        ?: raw.stringValue("ownerName")
        ?: "有人"
    return when (notificationType) {
        "members.invited" -> {
            // Entries that aren't objects, or that have no non-blank name, are skipped, so the
            // text falls back to the variant without names.
            val invitees = raw.namesValue("invitees").joinToString("、")
            if (invitees.isBlank()) "${actor}邀请成员加入群聊" else "${actor}邀请${invitees}加入群聊"
        }
        "members.joined" -> "${actor}加入群聊"
        "members.removed" -> {
            val removed = raw.namesValue("removed").joinToString("、")
            if (removed.isBlank()) "${actor}移出成员" else "${actor}将${removed}移出群聊"
        }
        "room.dismissed" -> "${actor}解散群聊"
        "title.changed" -> raw.stringValue("title")
            ?.takeIf { it.isNotBlank() }
            ?.let { "${actor}修改群聊名称为$it" }
            ?: "${actor}恢复群聊名称"
        "order.info_updated" -> "工单信息已更新"
        else -> "[通知]"
    }
}

fun String.toChatTime(): String {
    // Unparseable text is still shown: the ISO "T" becomes a space and anything after the first
    // dot is cut off.
    val localDateTime = toChatLocalDateTimeOrNull() ?: return replace("T", " ").substringBefore(".")
    // Today's messages show only hours and minutes. Any other day shows the full date as well.
    return if (localDateTime.toLocalDate() == LocalDate.now()) {
        localDateTime.format(CHAT_TIME_FORMATTER)
    } else {
        localDateTime.format(CHAT_DATE_TIME_FORMATTER)
    }
}

fun String.toChatTimestampMillis(): Long? {
    val localDateTime = toChatLocalDateTimeOrNull() ?: return null
    // The parsed wall time is read in the device default zone, so it matches the zone that
    // toChatLocalDateTimeOrNull converted into.
    return localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
}

// Tries offset and zoned ISO forms first, then the local patterns, then a bare date.
private fun String?.toChatLocalDateTimeOrNull(): LocalDateTime? {
    val normalized = this?.trim().orEmpty()
    if (normalized.isBlank()) return null

    // Turns a space-separated date and time into ISO form for the offset, zoned and plain ISO
    // parsers. The local patterns still parse the untouched text.
    val isoText = normalized.replaceFirst(' ', 'T')
    // Values carrying an offset or zone are moved to the device zone before their wall time is
    // taken. Local forms are taken as already in device time. Null or blank input gives null, and
    // a bare date gives midnight.
    return runCatching { OffsetDateTime.parse(isoText).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime() }
        .recoverCatching { ZonedDateTime.parse(isoText).withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime() }
        .getOrNull()
        ?: CHAT_LOCAL_DATE_TIME_FORMATTERS.firstNotNullOfOrNull { formatter ->
            runCatching { LocalDateTime.parse(normalized, formatter) }.getOrNull()
        }
        ?: runCatching { LocalDateTime.parse(isoText) }.getOrNull()
        ?: runCatching { LocalDate.parse(normalized).atStartOfDay() }.getOrNull()
}

fun ChatThreadMessageItem.toConversationMessageItem(): ChatConversationMessageItem {
    val isDeleted = deletedAt != null
    // With no cached user, nothing matches, so every message counts as incoming.
    val isIncoming = !isAuthoredByCurrentUser()
    return ChatConversationMessageItem(
        id = messageId.takeIf { it.isNotBlank() } ?: id.takeIf { it.isNotBlank() } ?: clientMessageId.orEmpty(),
        clientMessageId = clientMessageId,
        text = if (isDeleted) DELETED_MESSAGE_TEXT else payload.chatTextPreview(),
        markdown = if (isDeleted) null else payload.toConversationMarkdown(),
        mediaItems = if (isDeleted) emptyList() else payload.toConversationMediaItems(),
        audio = if (isDeleted) null else payload.toConversationAudioItem(!isIncoming || audioPlayedAt != null),
        taskCard = if (isDeleted) null else payload.toConversationTaskCardItem(),
        contactCard = if (isDeleted) null else payload.toConversationContactCardItem(),
        quote = if (isDeleted) null else quoteSnapshot.toConversationQuoteItem(quoteMessageId),
        time = createdAt?.takeIf { it.isNotBlank() }?.toChatTime(),
        timestampMillis = createdAt?.takeIf { it.isNotBlank() }?.toChatTimestampMillis(),
        incoming = isIncoming,
        authorName = authorName,
        authorType = authorType,
        authorAvatar = authorAvatar,
        deleted = isDeleted,
        isSystem = authorType == com.cyterio.inspectionkit.model.chat.ChatMessageAuthorType.System ||
            payload is ChatPayload.Notification,
        readByCount = readByCount,
        writeRequest = if (isDeleted) null else payload.toWriteRequest(),
        status = localStatus.toConversationStatus(),
    )
}

fun String?.toChatMessageAuthorType(): ChatMessageAuthorType {
    return when (this) {
        "system" -> ChatMessageAuthorType.System
        "bot" -> ChatMessageAuthorType.Bot
        "support" -> ChatMessageAuthorType.Support
        "staff" -> ChatMessageAuthorType.Staff
        "customer" -> ChatMessageAuthorType.Customer
        else -> ChatMessageAuthorType.Unknown
    }
}

fun ChatConversationMessageItem.asDeletedMessage(): ChatConversationMessageItem {
    return copy(
        text = DELETED_MESSAGE_TEXT,
        markdown = null,
        mediaItems = emptyList(),
        audio = null,
        taskCard = null,
        contactCard = null,
        quote = null,
        reactions = emptyList(),
        deleted = true,
        writeRequest = null,
        status = ChatConversationMessageStatus.Synced,
    )
}

fun ChatPayloadWriteRequest.toLocalConversationMessage(clientMessageId: String, quoteMessageId: String?): ChatConversationMessageItem {
    return ChatConversationMessageItem(
        id = "local-$clientMessageId",
        clientMessageId = clientMessageId,
        text = previewText(),
        markdown = toConversationMarkdown(),
        mediaItems = toConversationMediaItems(),
        audio = toConversationAudioItem(),
        taskCard = toConversationTaskCardItem(),
        contactCard = toConversationContactCardItem(),
        quote = quoteMessageId?.let { ChatConversationQuoteItem(it, "成员", "[消息]") },
        incoming = false,
        writeRequest = this,
        status = ChatConversationMessageStatus.Sending,
    )
}

private fun ChatPayloadWriteRequest.previewText(): String {
    return when (type) {
        "text" -> text.orEmpty()
        "markdown" -> markdown.orEmpty()
        "media" -> if (kind == "video") "[视频]" else "[图片]"
        "medias" -> "[图片]"
        "audio" -> "[语音] ${(durationMs ?: 0L) / 1000}\""
        "file" -> filename?.takeIf { it.isNotBlank() } ?: "[文件]"
        "order_card" -> summary ?: "[订单]"
        "contact_card" -> "[联系人] ${name.orEmpty()}".trimEnd()
        "report_card" -> summary ?: "[报告]"
        "service_record_card" -> summary ?: "[服务记录]"
        else -> summary ?: "[消息]"
    }
}

private fun ChatPayloadWriteRequest.toConversationMediaItems(): List<ChatConversationMediaItem> {
    return when (type) {
        "media" -> listOfNotNull(
            url?.takeIf { it.isNotBlank() }?.let { mediaUrl ->
                ChatConversationMediaItem(
                    url = mediaUrl,
                    coverUrl = coverUrl,
                    isVideo = kind == "video",
                    width = width,
                    height = height,
                    durationMs = durationMs,
                )
            },
        )
        "medias" -> items.orEmpty().mapNotNull { it.toConversationMediaItem() }
        else -> emptyList()
    }
}

private fun ChatPayloadWriteRequest.toConversationMarkdown(): String? {
    return markdown?.takeIf { type == "markdown" && it.isNotBlank() }
}

private fun ChatPayloadWriteRequest.toConversationAudioItem(): ChatConversationAudioItem? {
    val audioUrl = url?.takeIf { type == "audio" && it.isNotBlank() } ?: return null
    return ChatConversationAudioItem(
        url = audioUrl,
        durationMs = durationMs ?: 0L,
        waveform = waveform ?: emptyList(),
        played = true,
        transcript = transcript,
    )
}

private fun ChatPayloadWriteRequest.toConversationTaskCardItem(): ChatConversationTaskCardItem? {
    if (type !in setOf("order_card", "service_record_card", "report_card")) return null
    // Built through the received-payload path so a local echo renders exactly like the synced
    // card. A missing org or store id becomes 0.
    return ChatPayload.TaskCard(
        type,
        orgId ?: 0,
        storeId ?: 0,
        orderNo.orEmpty(),
        taskNo,
        reportNo,
        customerName,
        serviceRecordId,
        reportType,
        serviceAgentId,
        serviceAgentName,
        orderedAt,
        finishedAt,
        status,
        vehicle,
        summary,
    ).toConversationTaskCardItem()
}

private fun ChatPayloadWriteRequest.toConversationContactCardItem(): ChatConversationContactCardItem? {
    if (type != "contact_card") return null
    val userId = platformUserId?.takeIf { it.isNotBlank() } ?: return null
    return ChatConversationContactCardItem(
        userId,
        appId?.chatValue(),
        appScope,
        name?.takeIf { it.isNotBlank() } ?: "联系人",
        avatar,
        title,
        phone,
    )
}

private fun ChatPayload.toConversationContactCardItem(): ChatConversationContactCardItem? {
    val card = this as? ChatPayload.ContactCard ?: return null
    if (card.platformUserId.isBlank()) return null
    return ChatConversationContactCardItem(
        card.platformUserId,
        card.appId?.chatValue(),
        card.appScope,
        card.name.takeIf { it.isNotBlank() } ?: "联系人",
        card.avatar,
        card.title,
        card.phone,
    )
}

/**
 * Notification, unknown and empty payloads give null. A message holding them carries no write
 * request and cannot be resent from its item.
 */
fun ChatPayload.toWriteRequest(): ChatPayloadWriteRequest? {
    return when (this) {
        is ChatPayload.Text -> ChatPayloadWriteRequest(
            type = type,
            text = text,
            mentions = mentions.takeIf { it.isNotEmpty() },
            summary = summary,
        )
        is ChatPayload.Markdown -> ChatPayloadWriteRequest(
            type = type,
            markdown = markdown,
            mentions = mentions.takeIf { it.isNotEmpty() },
            summary = summary,
        )
        is ChatPayload.Media -> ChatPayloadWriteRequest(
            type = type,
            kind = kind,
            url = url,
            coverUrl = coverUrl,
            width = width,
            height = height,
            durationMs = durationMs,
            summary = summary,
        )
        is ChatPayload.Medias -> ChatPayloadWriteRequest(
            type = type,
            items = items,
            summary = summary,
        )
        is ChatPayload.Audio -> ChatPayloadWriteRequest(
            type = type,
            url = url,
            transcript = transcript,
            durationMs = durationMs,
            waveform = waveform,
            summary = summary,
        )
        is ChatPayload.File -> ChatPayloadWriteRequest(
            type = type,
            url = url,
            filename = filename,
            mimeType = mimeType,
            sizeInBytes = sizeInBytes,
            summary = summary,
        )
        is ChatPayload.TaskCard -> ChatPayloadWriteRequest(
            type = type,
            orgId = orgId,
            storeId = storeId,
            orderNo = orderNo.takeIf { it.isNotBlank() },
            taskNo = taskNo,
            reportNo = reportNo,
            customerName = customerName,
            serviceRecordId = serviceRecordId,
            reportType = reportType,
            serviceAgentId = serviceAgentId,
            serviceAgentName = serviceAgentName,
            orderedAt = orderedAt,
            finishedAt = finishedAt,
            status = status,
            vehicle = vehicle,
            summary = summary,
        )
        is ChatPayload.ContactCard -> ChatPayloadWriteRequest(
            type = type,
            platformUserId = platformUserId,
            appId = appId,
            appScope = appScope,
            name = name,
            avatar = avatar,
            title = title,
            phone = phone,
            summary = summary,
        )
        is ChatPayload.ExtendedJson -> ChatPayloadWriteRequest(
            type = type,
            v = v,
            schemaId = schemaId,
            data = data,
            summary = summary,
        )
        is ChatPayload.Notification,
        is ChatPayload.Unknown,
        ChatPayload.Empty,
        -> null
    }
}

fun ChatConversationMessageItem.toQuoteItem(): ChatConversationQuoteItem {
    return ChatConversationQuoteItem(
        messageId = id,
        authorName = authorName?.takeIf { it.isNotBlank() } ?: if (incoming) "对方" else "我",
        preview = quotePreview(),
    )
}

private fun ChatConversationMessageItem.quotePreview(): String {
    // Markdown is preferred, then text. The tags apply only when both are blank.
    return markdown?.takeIf { it.isNotBlank() }
        ?: text?.takeIf { it.isNotBlank() }
        ?: when {
            audio != null -> "[语音]"
            mediaItems.any { it.isVideo } -> "[视频]"
            mediaItems.isNotEmpty() -> "[图片]"
            taskCard != null -> taskCard.statusLabel
            contactCard != null -> "[联系人] ${contactCard.name}"
            deleted -> "消息已删除"
            else -> "[消息]"
        }
}

fun String?.toPlatformAppIdOrNull(): PlatformAppId? {
    if (isNullOrBlank()) return null
    // Accepts either the enum name or its chat value.
    return PlatformAppId.entries.firstOrNull { it.name == this || it.chatValue() == this }
}

private fun ChatPayload.toConversationMarkdown(): String? {
    return (this as? ChatPayload.Markdown)
        ?.markdown
        ?.takeIf { it.isNotBlank() }
}

fun ChatQuoteSnapshot?.toConversationQuoteItem(messageId: String?): ChatConversationQuoteItem? {
    // A null snapshot still gives a quote when an id exists, with generic author and preview text.
    if (messageId.isNullOrBlank()) return null
    return ChatConversationQuoteItem(
        messageId = messageId,
        authorName = this?.author?.name?.takeIf { it.isNotBlank() } ?: "成员",
        preview = this?.preview?.takeIf { it.isNotBlank() }
            ?: this?.payload?.chatTextPreview()?.takeIf { it.isNotBlank() }
            ?: "[消息]",
    )
}

fun ChatMessageReader.toReaderItem(): ChatMessageReaderItem {
    // Falls back to the user id, then a generic label, so the initial is never empty.
    val displayName = name?.takeIf { it.isNotBlank() }
        ?: platformUserId?.takeIf { it.isNotBlank() }
        ?: "成员"
    return ChatMessageReaderItem(
        name = displayName,
        avatar = avatar,
        initial = displayName.take(1),
        time = readAt?.takeIf { it.isNotBlank() }?.toChatTime().orEmpty(),
    )
}

/**
 * JSON null and values with no string form give null instead of throwing.
 */
private fun JsonObject.stringValue(name: String): String? {
    return get(name)
        ?.takeUnless { it.isJsonNull }
        ?.let { runCatching { it.asString }.getOrNull() }
}

private fun JsonObject.namesValue(name: String): List<String> {
    return get(name)
        ?.takeIf { it.isJsonArray }
        ?.asJsonArray
        ?.mapNotNull { item ->
            val obj = item?.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
            obj.stringValue("name")?.takeIf { it.isNotBlank() }
        }
        .orEmpty()
}

private fun ChatLocalMessageStatus.toConversationStatus(): ChatConversationMessageStatus {
    return when (this) {
        ChatLocalMessageStatus.Sending -> ChatConversationMessageStatus.Sending
        ChatLocalMessageStatus.Failed -> ChatConversationMessageStatus.Failed
        ChatLocalMessageStatus.Synced -> ChatConversationMessageStatus.Synced
    }
}
fun ChatConversationMessageItem.hasSameIdentity(other: ChatConversationMessageItem): Boolean {
    // A blank id never matches, and two null client ids never match. Two unsent items with no ids
    // are therefore never treated as the same message.
    return (id.isNotBlank() && id == other.id) ||
        (clientMessageId != null && clientMessageId == other.clientMessageId)
}

// Swaps the local echo for its synced form, or drops it when the server copy is already in the list.
fun List<ChatConversationMessageItem>.bindSentMessage(
    localMessageId: String,
    clientMessageId: String?,
    result: ChatMessageWriteResult,
    buildSyncedMessage: ChatConversationMessageItem.() -> ChatConversationMessageItem,
): List<ChatConversationMessageItem> {
    // A blank server id counts as no id, so the local echo is rebuilt in place and never dropped
    // in favour of a server copy.
    val realMessageId = result.messageId.takeIf { it.isNotBlank() }
    // Read before the list is rebuilt, because the server copy may come back with an empty
    // waveform and the echo's waveform is the only one left.
    val siblingAudio = firstOrNull { it.id == localMessageId || it.clientMessageId == clientMessageId }
        ?.audio
    // True only when the server copy is already in the list as a separate row, matching neither
    // the local id nor the client id. This happens when it arrived by another path before the
    // write result did.
    val realMessageAlreadyExists = realMessageId != null && any {
        it.id == realMessageId && it.id != localMessageId && it.clientMessageId != clientMessageId
    }
    return mapNotNull { item ->
        val isLocal = item.id == localMessageId || item.clientMessageId == clientMessageId
        when {
            // The server copy already holds this message, so the local echo is dropped rather than
            // shown twice.
            isLocal && realMessageAlreadyExists -> null
            isLocal -> item.buildSyncedMessage()
            // This is the server copy that arrived first. It takes over the client id and the
            // echo's waveform so later merges and audio rendering still find them.
            realMessageId != null && item.id == realMessageId -> item.copy(
                clientMessageId = item.clientMessageId ?: clientMessageId,
                audio = item.audio.withWaveformFallback(siblingAudio),
                status = ChatConversationMessageStatus.Synced,
            )
            else -> item
        }
    }.distinctByMessageIdentity()
}

/**
 * A missing item falls back to the whole fallback item. An item with an empty waveform borrows
 * only the fallback's waveform and keeps its own url and duration.
 */
fun ChatConversationAudioItem?.withWaveformFallback(fallback: ChatConversationAudioItem?): ChatConversationAudioItem? {
    val fallbackWaveform = fallback?.waveform.orEmpty()
    return when {
        this == null -> fallback
        waveform.isEmpty() && fallbackWaveform.isNotEmpty() -> copy(waveform = fallbackWaveform)
        else -> this
    }
}

private fun List<ChatConversationMessageItem>.distinctByMessageIdentity(): List<ChatConversationMessageItem> {
    val seenIds = mutableSetOf<String>()
    // Walks from the end so the last entry with a given identity is kept, in its original
    // position. Example: [A, B, A2] where A2 shares A's id becomes [B, A2]. Items with neither a
    // non-blank id nor a non-blank client id are always kept.
    return asReversed().mapNotNull { item ->
        val identity = item.id.takeIf { it.isNotBlank() } ?: item.clientMessageId?.takeIf { it.isNotBlank() }
        if (identity == null || seenIds.add(identity)) item else null
    }.asReversed()
}

private fun ChatThreadMessageItem.isAuthoredByCurrentUser(): Boolean {
    val user = UserCache.cache.user
    val candidateIds = listOf(user?.memberId, user?.userId?.toString())
    // Matches the author id against either the member id or the numeric user id as text. It falls
    // back to name equality, so two authors with the same display name both count as the current
    // user.
    return candidateIds.any { !it.isNullOrBlank() && it == authorId } ||
        (!user?.name.isNullOrBlank() && user?.name == authorName)
}

private fun ChatEventEnvelope.isAuthoredByCurrentUser(): Boolean {
    val user = UserCache.cache.user
    val candidateIds = listOf(user?.memberId, user?.userId?.toString())
    return candidateIds.any { !it.isNullOrBlank() && it == platformUserId } ||
        (!user?.name.isNullOrBlank() && user?.name == authorName)
}

fun ChatEventEnvelope.isForThread(thread: MessageCenterItem): Boolean {
    // Either a thread id or a room id match is enough. A null on the event side never matches.
    return (this.threadId != null && this.threadId == thread.threadId) ||
        (roomId != null && roomId == thread.roomId)
}

/**
 * A non-blank kind takes precedence over type.
 */
fun ChatEventEnvelope.eventName(): String = kind?.takeIf { it.isNotBlank() } ?: type

fun ChatEventEnvelope.typingUserKey(): String {
    // Typers with neither a user id nor a name share the "unknown" key, so they count as one.
    return platformUserId?.takeIf { it.isNotBlank() }
        ?: authorName?.takeIf { it.isNotBlank() }
        ?: "unknown"
}

fun ChatRoomActiveMember.isCurrentUserRoomMember(): Boolean {
    val user = UserCache.cache.user
    val candidateIds = listOf(user?.memberId, user?.userId?.toString())
    // Same matching as message authorship: by member id, by user id, or by equal name.
    return candidateIds.any { !it.isNullOrBlank() && it == platformUserId } ||
        (!user?.name.isNullOrBlank() && user?.name == name)
}

private fun ChatPayload.toConversationMediaItems(): List<ChatConversationMediaItem> {
    return when (this) {
        is ChatPayload.Media -> listOfNotNull(toConversationMediaItem())
        is ChatPayload.Medias -> items.mapNotNull { it.toConversationMediaItem() }
        else -> emptyList()
    }
}

fun ChatPayload.toConversationAudioItem(played: Boolean): ChatConversationAudioItem? {
    val audio = this as? ChatPayload.Audio ?: return null
    if (audio.url.isNullOrBlank()) return null
    return ChatConversationAudioItem(
        url = audio.url,
        durationMs = audio.durationMs,
        waveform = audio.waveform,
        played = played,
        transcript = audio.transcript,
    )
}

private fun ChatPayload.toConversationTaskCardItem(): ChatConversationTaskCardItem? {
    val card = this as? ChatPayload.TaskCard ?: return null
    val vehicle = card.vehicle
    // Any one signal marks the card finished: a non-blank finish time, a green or success tone, or
    // a status label containing "完工".
    val isFinished = !card.finishedAt.isNullOrBlank() ||
        card.status?.tone.equals("green", ignoreCase = true) ||
        card.status?.tone?.contains("success", ignoreCase = true) == true ||
        card.status?.label?.contains("完工") == true
    val orderedAt = card.orderedAt.toChatLocalDateTimeOrNull()
    val finishedAt = card.finishedAt.toChatLocalDateTimeOrNull()
    val now = LocalDateTime.now()
    return ChatConversationTaskCardItem(
        type = card.type,
        licensePlateNo = vehicle?.licensePlateNo
            ?: card.taskNo
            ?: card.orderNo.takeIf { it.isNotBlank() }
            ?: card.summary
            ?: "工单",
        orderNo = card.orderNo.takeIf { it.isNotBlank() },
        taskNo = card.taskNo?.takeIf { it.isNotBlank() },
        reportNo = card.reportNo?.takeIf { it.isNotBlank() },
        serviceRecordId = card.serviceRecordId?.takeIf { it.isNotBlank() },
        reportType = card.reportType,
        reportTypeLabel = card.reportType.toChatReportTypeLabel(),
        brandLogoUrl = vehicle?.brandLogo,
        modelLabel = listOfNotNull(vehicle?.model, vehicle?.trimLevel)
            .joinToString(" ")
            .ifBlank { vehicle?.name.orEmpty() }
            .takeIf { it.isNotBlank() },
        fuelTypeLabel = vehicle?.fuelType,
        modelYearLabel = vehicle?.modelYear?.let { modelYear ->
            val age = (LocalDate.now().year - modelYear).coerceAtLeast(0)
            "车龄 ${age}年"
        },
        brandLabel = vehicle?.brandName ?: vehicle?.manufacturer,
        mileageLabel = vehicle?.mileage?.let { "里程 ${it}公里" },
        factoryLabel = if (isFinished) {
            "耗时"
        } else {
            "在厂"
        },
        factoryTimeLabel = when {
            // Elapsed time from order to finish. If either time fails to parse while finished, no
            // duration is shown.
            isFinished && orderedAt != null && finishedAt != null -> orderedAt
                .let { start -> Duration.between(start, finishedAt) }
                .formatChatCardDuration()
            // An open order counts from its order time to now, so the label grows each time the
            // card is rebuilt.
            !isFinished && orderedAt != null -> Duration.between(orderedAt, now).formatChatCardDuration()
            else -> null
        },
        advisorLabel = card.serviceAgentName?.takeIf { it.isNotBlank() }?.let { "顾问 $it" },
        eventTag = if (isFinished) "完工" else "建单",
        eventTime = (if (isFinished) finishedAt else orderedAt)?.format(CHAT_CARD_EVENT_TIME_FORMATTER),
        statusLabel = card.status?.label?.takeIf { it.isNotBlank() } ?: if (isFinished) "已完工" else "待检测",
        backToBottomLabel = "回到底部".takeIf { isFinished },
        isFinished = isFinished,
    )
}

private fun Duration.formatChatCardDuration(): String {
    // Hours are truncated and a negative span shows as 0. Example: 50h 40m gives 2 days 2 hours,
    // "2天2时", and 5h gives "5时".
    val totalHours = toHours().coerceAtLeast(0)
    val days = totalHours / 24
    val hours = totalHours % 24
    return if (days > 0) {
        "${days}天${hours}时"
    } else {
        "${hours}时"
    }
}

private fun ChatPayload.Media.toConversationMediaItem(): ChatConversationMediaItem? {
    // An item is kept if it has either a url or a cover url, and dropped only when both are
    // missing.
    if (url.isBlank() && coverUrl.isNullOrBlank()) return null
    return ChatConversationMediaItem(
        url = url,
        coverUrl = coverUrl,
        isVideo = kind == "video",
        width = width,
        height = height,
        durationMs = durationMs,
    )
}

private fun ChatMediaItem.toConversationMediaItem(): ChatConversationMediaItem? {
    if (url.isBlank() && coverUrl.isNullOrBlank()) return null
    return ChatConversationMediaItem(
        url = url,
        coverUrl = coverUrl,
        isVideo = kind == "video",
        width = width,
        height = height,
        durationMs = durationMs,
    )
}

fun OrderSearchResult.toConversationTaskCardItem(
    type: String,
    reportType: Int? = null,
): ChatConversationTaskCardItem {
    val uiBean = OrderUIBean.mapToUIBean(this)
    val isFinished = uiBean.finished()
    val orderedAt = createdAt.toChatLocalDateTimeOrNull()
    val finishedAt = finishedAt.toChatLocalDateTimeOrNull()
    val now = LocalDateTime.now()
    return ChatConversationTaskCardItem(
        type = type,
        licensePlateNo = licensePlateNo.orBlank().ifBlank { taskNo.orBlank().ifBlank { orderNo.orBlank() } },
        orderNo = orderNo.takeIfNotBlank(),
        taskNo = taskNo.takeIfNotBlank(),
        reportNo = reportNo.takeIfNotBlank(),
        serviceRecordId = serviceRecordId.takeIfNotBlank(),
        reportType = reportType,
        reportTypeLabel = reportType.toChatReportTypeLabel(),
        brandLogoUrl = vehicleBrandLogo.orBlank(),
        modelLabel = vehicleModel.orBlank().ifBlank { vehicleName.orBlank() }.takeIf { it.isNotBlank() },
        fuelTypeLabel = vehicleFuelType.takeIfNotBlank(),
        modelYearLabel = vehicleModelYear.takeIf { it > 0 }?.let { modelYear ->
            val age = (LocalDate.now().year - modelYear).coerceAtLeast(0)
            "车龄 ${age}年"
        },
        brandLabel = vehicleBrandName.orBlank().ifBlank { vehicleManufacturer.orBlank() }.takeIf { it.isNotBlank() },
        mileageLabel = "里程 ${vehicleMileage}公里",
        factoryLabel = if (isFinished) {
            "耗时"
        } else {
            "在厂"
        },
        factoryTimeLabel = when {
            isFinished && orderedAt != null && finishedAt != null -> finishedAt
                .let { end -> Duration.between(orderedAt, end) }
                .formatChatCardDuration()
            !isFinished && orderedAt != null -> Duration.between(orderedAt, now).formatChatCardDuration()
            else -> null
        },
        advisorLabel = serviceAgentName.takeIfNotBlank()?.let { "顾问 $it" },
        eventTag = if (isFinished) "完工" else "建单",
        eventTime = (if (isFinished) finishedAt else orderedAt)?.format(CHAT_CARD_EVENT_TIME_FORMATTER),
        statusLabel = if (isFinished) "已完工" else uiBean.statusTxt,
        backToBottomLabel = "回到底部".takeIf { isFinished },
        isFinished = isFinished,
    )
}

fun OrderSearchResult.toTaskCardPayloadWriteRequest(
    type: String,
    reportType: Int? = null,
): ChatPayloadWriteRequest {
    val uiBean = OrderUIBean.mapToUIBean(this)
    val isFinished = uiBean.finished()
    val plate = licensePlateNo.orBlank()
    return ChatPayloadWriteRequest(
        type = type,
        orgId = orgId,
        storeId = storeId,
        orderNo = orderNo.takeIfNotBlank(),
        taskNo = taskNo.takeIfNotBlank(),
        reportNo = reportNo.takeIfNotBlank(),
        customerName = customerName.takeIfNotBlank(),
        serviceRecordId = serviceRecordId.takeIfNotBlank(),
        reportType = reportType.takeIf { type == ChatTaskCardPickerType.Report.payloadType },
        serviceAgentId = serviceAgentId,
        serviceAgentName = serviceAgentName.takeIfNotBlank(),
        orderedAt = createdAt.takeIfNotBlank(),
        finishedAt = finishedAt.takeIfNotBlank(),
        status = ChatCardStatusInfo(
            label = if (isFinished) "已完工" else uiBean.statusTxt,
            tone = if (isFinished) "green" else "blue",
        ),
        vehicle = ChatCardVehicleInfo(
            name = vehicleName.orBlank(),
            licensePlateNo = plate,
            vin = vin.orBlank(),
            brandName = vehicleBrandName.orBlank(),
            brandLogo = vehicleBrandLogo.orBlank(),
            manufacturer = vehicleManufacturer.orBlank(),
            model = vehicleModel.orBlank(),
            modelYear = vehicleModelYear.takeIf { it > 0 },
            fuelType = vehicleFuelType.orBlank(),
            displacement = vehicleDisplacement.orBlank(),
            trimLevel = vehicleTrimLevel.takeIf { it > 0 }?.toString(),
            mileage = vehicleMileage.takeIf { it in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong() }?.toInt(),
            imageUrl = vehicleImageUrl.orBlank(),
        ),
        summary = when (type) {
            ChatTaskCardPickerType.ServiceRecord.payloadType -> "[服务记录] $plate"
            ChatTaskCardPickerType.Report.payloadType -> "[报告] $plate"
            else -> "[订单] $plate"
        },
    )
}

private fun Int?.toChatReportTypeLabel() = ReportContentType.labelOf(this)

fun OrderSearchResult.validateTaskCardPayload(type: ChatTaskCardPickerType): String? {
    return when {
        // Every card type needs an order number, and service-record and report cards each need
        // their own id too. Null means the card can be sent.
        orderNo.isNullOrBlank() -> "工单缺少 orderNo，无法发送"
        type == ChatTaskCardPickerType.ServiceRecord && serviceRecordId.isNullOrBlank() -> "服务记录缺少 serviceRecordId，无法发送"
        type == ChatTaskCardPickerType.Report && reportNo.isNullOrBlank() -> "报告缺少 reportNo，无法发送"
        else -> null
    }
}

private fun String?.takeIfNotBlank(): String? = this?.takeIf { it.isNotBlank() }
private fun String?.orBlank(): String = this.orEmpty()

fun LocalMedia.toLocalConversationMediaItem(): ChatConversationMediaItem {
    val path = path ?: originalPath.orEmpty()
    // With no stored mime type it is derived from the path. If that throws, the empty type means
    // the item is treated as an image.
    val resolvedMimeType = mimeType ?: runCatching { PictureMimeType.getMimeTypeByPath(path) }.getOrDefault("")
    return ChatConversationMediaItem(
        url = path,
        coverUrl = null,
        isVideo = PictureMimeType.eqVideo(resolvedMimeType),
        uploadProgress = 0f,
        uploadState = "待上传",
    )
}

fun ChatMediaUploadStatus.toProgressLabel(): String {
    return when (this) {
        ChatMediaUploadStatus.Compressing -> "压缩中"
        ChatMediaUploadStatus.Uploading -> "上传中"
    }
}

fun List<ChatUploadedMedia>.toChatPayloadWriteRequest(): ChatPayloadWriteRequest {
    // One upload is sent as a single "media" payload. Any other count, including zero, becomes
    // "medias", whose preview is always "[图片]" whatever the kinds.
    return if (size == 1) {
        val first = first()
        ChatPayloadWriteRequest(
            type = "media",
            kind = if (first.isVideo) "video" else "image",
            url = first.url,
            coverUrl = first.coverUrl,
            summary = if (first.isVideo) "[视频]" else "[图片]",
        )
    } else {
        ChatPayloadWriteRequest(
            type = "medias",
            items = map { media ->
                ChatMediaItem(
                    kind = if (media.isVideo) "video" else "image",
                    url = media.url,
                    coverUrl = media.coverUrl,
                )
            },
            summary = "[图片]",
        )
    }
}
