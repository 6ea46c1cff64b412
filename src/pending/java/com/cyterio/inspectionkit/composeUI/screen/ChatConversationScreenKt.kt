package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.cyterio.inspectionkit.model.chat.ChatMessageMention
import com.cyterio.inspectionkit.model.chat.ChatRoomActiveMember
import com.cyterio.inspectionkit.model.chat.ChatRoomMemberType
import com.cyterio.inspectionkit.model.chat.PlatformAppId
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.ChatConversationMessageItem
import com.cyterio.inspectionkit.view_model.MessageContactItem

private fun ChatConversationMessageItem.toQuotePreviewText(): String = when {
    !markdown.isNullOrBlank() -> markdown
    text.isNotBlank() -> text
    audio != null -> "[语音]"
    mediaItems.any { it.isVideo() } -> "[视频]"
    mediaItems.isNotEmpty() -> "[图片]"
    taskCard != null -> "[卡片]"
    else -> "[消息]"
}

private fun String.currentMentionTrigger(cursor: Int = length): MentionTrigger? {
    val end = cursor.coerceIn(0, length)
    if (end == 0) return null
    val index = lastIndexOf('@', end - 1)
    if (index < 0) return null
    val query = substring(index + 1, end)
    for (ch in query) {
        // A space or a second '@' between the '@' and the cursor means no mention is being typed.
        if (ch.isWhitespace() || ch == '@') return null
    }
    return MentionTrigger(index, end, query)
}

// An edit that touches a mention replaces the whole mention, so mentions are removed as one unit.
private fun applyAtomicMentionEdit(
    oldValue: TextFieldValue,
    newValue: TextFieldValue,
    pending: List<PendingChatMention>
): AtomicMentionEditResult {
    val oldText = oldValue.text
    val oldBlocks = atomicMentionBlocks(oldText, pending)
    // Same text means only the cursor or selection moved, so only snapping is needed.
    if (oldText == newValue.text) {
        return AtomicMentionEditResult(
            value = newValue.copy(
                selection = snapSelectionToMentionEdges(newValue.selection, oldBlocks)
            ),
            pending = pending
        )
    }

    val insertedText = newValue.text
    val limit = minOf(oldText.length, insertedText.length)
    var prefix = 0
    // Length of the common prefix. The suffix loop below stops at prefix so the two never overlap.
    while (prefix < limit && oldText[prefix] == insertedText[prefix]) prefix += 1
    var oldSuffix = oldText.length
    var newSuffix = insertedText.length
    while (oldSuffix > prefix && newSuffix > prefix && oldText[oldSuffix - 1] == insertedText[newSuffix - 1]) {
        oldSuffix -= 1
        newSuffix -= 1
    }

    // No old characters were removed, so this is a pure insertion at prefix.
    val isInsert = oldSuffix == prefix
    val affectedBlocks = oldBlocks.filter { block ->
        if (isInsert) prefix > block.start && prefix < block.end
        else oldSuffix > block.start && prefix < block.end
    }
    val protectedValue = if (affectedBlocks.isNotEmpty()) {
        // Widen the replaced span to cover every touched mention plus the edited range, so no
        // partial mention remains.
        val start = affectedBlocks.minOf { it.start }.coerceAtMost(prefix)
        val end = affectedBlocks.maxOf { it.end }.coerceAtLeast(oldSuffix)
        val replacement = insertedText.substring(prefix, newSuffix)
        // The cursor lands right after the inserted text.
        oldText.replaceRange(start, end, replacement) to TextRange(start + replacement.length)
    } else {
        insertedText to newValue.selection
    }
    val nextText = protectedValue.first
    // Pending mentions whose text no longer appears drop out here.
    val nextPending = resolveChatMentions(nextText, pending)
        .map { PendingChatMention(it.target, it.displayName) }
    val nextBlocks = atomicMentionBlocks(nextText, nextPending)
    return AtomicMentionEditResult(
        value = TextFieldValue(
            text = nextText,
            selection = snapSelectionToMentionEdges(protectedValue.second, nextBlocks)
        ),
        pending = nextPending
    )
}

private fun atomicMentionBlocks(text: String, pending: List<PendingChatMention>): List<AtomicMentionBlock> =
    resolveChatMentions(text, pending).mapNotNull { mention ->
        val start = mention.range.getOrNull(0) ?: return@mapNotNull null
        val end = mention.range.getOrNull(1) ?: return@mapNotNull null
        // A single trailing space belongs to the mention, so deleting that space removes the whole
        // mention.
        val atomicEnd = if (text.getOrNull(end) == ' ') end + 1 else end
        AtomicMentionBlock(start, atomicEnd)
    }

private fun snapSelectionToMentionEdges(
    selection: TextRange,
    blocks: List<AtomicMentionBlock>
): TextRange {
    val collapsed = selection.collapsed

    // Moves an edge lying inside a mention to the mention's nearest (or matching) boundary.
    fun snap(edge: Int, isStart: Boolean): Int {
        val block = blocks.firstOrNull { edge > it.start && edge < it.end } ?: return edge
        if (collapsed) {
            // A collapsed cursor goes to the nearer edge, and a tie goes to the start.
            return if (edge - block.start <= block.end - edge) block.start else block.end
        }
        return if (isStart) block.start else block.end
    }

    return TextRange(
        snap(selection.start, isStart = true),
        snap(selection.end, isStart = false)
    )
}

// Longer names are matched first so a shorter name cannot claim part of a longer mention.
private fun resolveChatMentions(
    text: String,
    pending: List<PendingChatMention>
): List<ChatMessageMention> {
    val occupiedRanges = mutableListOf<IntRange>()
    return pending
        .sortedByDescending { it.displayName.length }
        .mapNotNull { item ->
            val needle = "@${item.displayName}"
            var start = text.indexOf(needle)
            while (start >= 0) {
                val end = start + needle.length
                // The name must end at whitespace, '@' or end of text, so "@Ann" does not match
                // inside "@Anna".
                val boundaryOk = end == text.length || text[end].isWhitespace() || text[end] == '@'
                val range = start until end
                // Both ranges are inclusive, so this is a plain interval-overlap test.
                val overlaps = occupiedRanges.any { it.first < range.last + 1 && range.first < it.last + 1 }
                if (boundaryOk && !overlaps) {
                    occupiedRanges += range
                    return@mapNotNull ChatMessageMention(listOf(start, end), item.target, item.displayName)
                }
                // Try the next occurrence, for example when the first one is already taken by a
                // longer name.
                start = text.indexOf(needle, start + 1)
            }
            null
        }
        .sortedBy { it.range.firstOrNull() ?: Int.MAX_VALUE }
}

private fun MessageContactItem.isCurrentUserContact(): Boolean {
    val user = UserCache.cache.user
    val ownerIds = listOf(user?.memberId, user?.userId?.toString())
    // Blank ids are skipped so that two empty values never count as a match.
    if (ownerIds.any { !it.isNullOrBlank() && (it == memberId.toString() || it == platformUserId) }) return true
    return !user?.name.isNullOrBlank() && user?.name == name
}

private fun ChatRoomActiveMember.toMentionContactItem(contacts: List<MessageContactItem>): MessageContactItem {
    val directory = contacts.firstOrNull { it.platformUserId == platformUserId }
    val name = name?.takeIf { it.isNotBlank() }
        ?: directory?.name
        ?: when {
            type == ChatRoomMemberType.Bot -> "服务助手"
            platformUserId.isBlank() -> "成员"
            else -> platformUserId
        }
    return MessageContactItem(
        memberId = directory?.memberId ?: platformUserId.hashCode(),
        platformUserId = platformUserId,
        name = name,
        title = directory?.title.orEmpty(),
        avatarUrl = avatarUrl ?: directory?.avatarUrl,
        avatarText = name.take(1),
        appId = appId?.name ?: directory?.appId,
        appScope = appScope.ifBlank { directory?.appScope.orEmpty() },
        type = type,
        botId = botId.takeIf { it.isNotBlank() }
    )
}

private fun String?.toPlatformAppId(): PlatformAppId? {
    val raw = this?.takeIf { it.isNotBlank() } ?: return null
    // An exact enum name wins before the host-name mapping.
    PlatformAppId.entries.firstOrNull { it.name == raw }?.let { return it }
    return when (raw) {
        "pa.cyterio.com" -> PlatformAppId.ProductAgentManager
        "openapi.cyterio.com" -> PlatformAppId.OpenapiManager
        "agent.cyterio.com" -> PlatformAppId.AgentManager
        "store.cyterio.com" -> PlatformAppId.StoreManager
        "boss.cyterio.com" -> PlatformAppId.Boss
        "workbench.cyterio.com" -> PlatformAppId.Workbench
        else -> null
    }
}
