package com.cyterio.inspectionkit.composeUI.screen

// Loads the room detail for an order chat; on any failure falls back to the thread and its contacts.
private suspend fun loadOrderChatDetailInfo(
    chatRepository: com.cyterio.inspectionkit.network.chat.ChatRepository,
    thread: com.cyterio.inspectionkit.view_model.MessageCenterItem,
    fallbackContacts: List<com.cyterio.inspectionkit.view_model.MessageContactItem>
): OrderChatDetailInfo = try {
    val detail = chatRepository.getRoom(thread.roomId)
    val currentUserId = com.cyterio.inspectionkit.utils.UserCache.cache.user?.memberId
        ?.toIntOrNull()
    // With no cached user or a non-numeric memberId, no contact matches, so nobody is marked as
    // the current user.
    val currentContact = fallbackContacts.firstOrNull { contact ->
        currentUserId != null && contact.memberId == currentUserId
    }
    val currentPlatformUserId = currentContact?.platformUserId.orEmpty()
    // Members that have left the room are skipped
    val activeMembers = detail.members.filter { it.leftAt.isNullOrBlank() }
    // If every member has left, or the room lists none, the thread's contacts are shown instead.
    val mappedMembers = activeMembers
        .map { it.toOrderChatDetailMember(fallbackContacts, detail.ownerUserId, currentPlatformUserId) }
        .ifEmpty { thread.toOrderChatFallbackMembers(fallbackContacts) }
    // The blank check stops an empty owner id from matching the empty id used when the current
    // contact is unknown.
    val ownerMatchesCurrentUser =
        detail.ownerUserId.isNotBlank() && detail.ownerUserId == currentPlatformUserId
    OrderChatDetailInfo(
        title = detail.title?.takeIf { it.isNotBlank() } ?: thread.title,
        isOwner = ownerMatchesCurrentUser ||
            mappedMembers.any { it.isCurrentUser && it.isOwner },
        members = mappedMembers
    )
} catch (_: Throwable) {
    OrderChatDetailInfo(
        title = thread.title,
        isOwner = false,
        members = thread.toOrderChatFallbackMembers(fallbackContacts)
    )
}

private fun com.cyterio.inspectionkit.model.chat.ChatRoomMemberSummary.toOrderChatDetailMember(
    fallbackContacts: List<com.cyterio.inspectionkit.view_model.MessageContactItem>,
    ownerUserId: String,
    currentPlatformUserId: String
): com.cyterio.inspectionkit.composeUI.screen.ChatDetailMember {
    val matchedContact = fallbackContacts.firstOrNull { contact ->
        contact.platformUserId == platformUserId
    }
    // Falls back to the contact's name, then the raw platform id; an empty result gives an empty
    // avatar letter.
    val displayName = name ?: matchedContact?.name ?: platformUserId
    // Either the member's role or a match with the room's owner id makes this member the owner.
    val isMemberOwner = role == com.cyterio.inspectionkit.model.chat.ChatRoomMemberRole.Owner ||
        platformUserId == ownerUserId
    // The key falls back to the room member id when the platform id is blank.
    return com.cyterio.inspectionkit.composeUI.screen.ChatDetailMember(
        key = platformUserId.ifBlank { id },
        roomMemberId = id.takeIf { it.isNotBlank() },
        memberId = matchedContact?.memberId,
        name = displayName,
        title = matchedContact?.title ?: if (isMemberOwner) "群主" else role?.name.orEmpty(),
        avatar = displayName.take(1),
        avatarUrl = avatarUrl ?: matchedContact?.avatarUrl,
        ownerBadge = if (isMemberOwner) "主" else null,
        isBot = type == com.cyterio.inspectionkit.model.chat.ChatRoomMemberType.Bot,
        isOwner = isMemberOwner,
        isCurrentUser = platformUserId.isNotBlank() && platformUserId == currentPlatformUserId,
        botId = appId?.name ?: matchedContact?.appId,
        botScope = appScope.ifBlank { matchedContact?.appScope.orEmpty() }
    )
}

// Picks the contacts that belong to the thread's peer; if none match, uses the first contact.
private fun com.cyterio.inspectionkit.view_model.MessageCenterItem.toOrderChatFallbackMembers(
    fallbackContacts: List<com.cyterio.inspectionkit.view_model.MessageContactItem>
): List<com.cyterio.inspectionkit.composeUI.screen.ChatDetailMember> {
    // A contact whose name is empty matches any title, since every string contains the empty
    // string.
    val contactMembers = fallbackContacts.filter { contact ->
        title.contains(contact.name) ||
            (peerMemberId != null && contact.memberId == peerMemberId) ||
            contact.platformUserId == peerPlatformUserId
    }
    // With no contacts at all the result is an empty list.
    val source = contactMembers.ifEmpty { fallbackContacts.take(1) }
    return source.map { contact ->
        com.cyterio.inspectionkit.composeUI.screen.ChatDetailMember(
            key = contact.platformUserId.ifBlank { contact.memberId.toString() },
            memberId = contact.memberId,
            name = contact.name,
            title = contact.title,
            avatar = contact.avatarText,
            avatarUrl = contact.avatarUrl,
            botId = contact.appId,
            botScope = contact.appScope
        )
    }
}
