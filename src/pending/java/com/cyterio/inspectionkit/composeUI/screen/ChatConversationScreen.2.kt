package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.model.chat.ChatMessageMention
import com.cyterio.inspectionkit.network.chat.UserPresenceRef
import com.cyterio.inspectionkit.view_model.ChatConversationMessageItem
import com.cyterio.inspectionkit.view_model.ChatTaskCardPickerType
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageThreadKind

private fun getComposerValue(state: MutableState<TextFieldValue>) = state.value

private fun getInputActive(state: MutableState<Boolean>) = state.value

private fun setInputActive(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun getVoiceRecordingState(state: MutableState<ChatVoiceRecordingState>) = state.value

private fun getElapsedMillis(state: MutableState<Long>) = state.value

private fun setElapsedMillis(state: MutableState<Long>, value: Long) { state.value = value }

private fun getIsSheetOpen(state: MutableState<Boolean>) = state.value

private fun setIsSheetOpen(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun getIsPickerOpen(state: MutableState<Boolean>) = state.value

private fun setIsPickerOpen(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun getTaskCardPickerType(state: MutableState<ChatTaskCardPickerType>) = state.value

private fun getQuotedItem(state: MutableState<ChatConversationMessageItem?>) = state.value

private fun getEditingItem(state: MutableState<ChatConversationMessageItem?>) = state.value

private fun getSelectedItem(state: MutableState<ChatConversationMessageItem?>) = state.value

private fun getIsVoiceInput(state: MutableState<Boolean>) = state.value

private fun setIsVoiceInput(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun getIsAttachPanelOpen(state: MutableState<Boolean>) = state.value

private fun setIsAttachPanelOpen(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun getIsSearchActive(state: MutableState<Boolean>) = state.value

private fun setIsSearchActive(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun getSearchText(state: MutableState<String>) = state.value

private fun getPendingMentions(state: MutableState<List<PendingChatMention>>) = state.value

private fun sendTypedMessage(
    text: String,
    onBeforeSend: () -> Unit,
    onSendTyped: (String, String?, List<ChatMessageMention>) -> Unit,
    editingItem: MutableState<ChatConversationMessageItem?>,
    onEdit: (String, String) -> Unit,
    quotedItem: MutableState<ChatConversationMessageItem?>,
    pendingMentions: MutableState<List<PendingChatMention>>,
    composerValue: MutableState<TextFieldValue>,
    inputActive: MutableState<Boolean>,
) {
    val trimmed = text.trim()
    // Blank or whitespace-only input does nothing: onBeforeSend is not called and no state is
    // reset.
    if (trimmed.isEmpty()) return
    onBeforeSend()
    val editing = getEditingItem(editingItem)
    // An edit takes precedence over a quote: the quote and pending mentions are not sent, but they
    // are still cleared below.
    if (editing != null) {
        onEdit(editing.id, trimmed)
    } else {
        val quoted = getQuotedItem(quotedItem)
        // Ids starting with "local-" are never passed on as reply ids
        val clientReplyId = quoted?.id?.takeIf { !it.startsWith("local-") }
        // Mentions are resolved against the trimmed text that is actually sent.
        onSendTyped(trimmed, clientReplyId, resolveChatMentions(trimmed, getPendingMentions(pendingMentions)))
    }
    // After an edit or a send, the composer, quote, edit target and mentions are all reset, and
    // input is marked inactive.
    setComposerValue(composerValue, TextFieldValue())
    setQuotedItem(quotedItem, null)
    setEditingItem(editingItem, null)
    setPendingMentions(pendingMentions, emptyList())
    setInputActive(inputActive, false)
}

// While a message is being edited, spoken text is appended to the composer instead of being sent
private fun sendSpokenMessage(
    current: String,
    onAppended: () -> Unit,
    onBeforeSend: () -> Unit,
    onSend: (String, String?, List<ChatMessageMention>) -> Unit,
    editingItem: MutableState<ChatConversationMessageItem?>,
    composerValue: MutableState<TextFieldValue>,
    quotedItem: MutableState<ChatConversationMessageItem?>,
    inputActive: MutableState<Boolean>,
    spoken: String,
) {
    val trimmed = spoken.trim()
    if (trimmed.isEmpty()) return
    if (getEditingItem(editingItem) != null) {
        // Spoken text is joined with no separator, so "fix the" plus " brake " gives "fix
        // thebrake", and the cursor is put at the end of the combined text.
        val next = current + trimmed
        setComposerValue(composerValue, TextFieldValue(text = next, selection = TextRange(next.length)))
        // Returns before the clearing steps, so the edit, the quote and input activity all stay in
        // place.
        onAppended()
        return
    }
    onBeforeSend()
    val quoted = getQuotedItem(quotedItem)
    val clientReplyId = quoted?.id?.takeIf { !it.startsWith("local-") }
    // Spoken messages never carry mentions.
    onSend(trimmed, clientReplyId, emptyList())
    // Composer text and pending mentions are left as they are, because this path sends only the
    // spoken text.
    setQuotedItem(quotedItem, null)
    setInputActive(inputActive, false)
}

/**
 * Returns null for non-private threads, and also when the peer user id is null or blank.
 */
private fun MessageCenterItem.privatePresenceRef(): UserPresenceRef? {
    if (kind != MessageThreadKind.Private) return null
    val userId = peerPlatformUserId?.takeIf { it.isNotBlank() } ?: return null
    return UserPresenceRef(userId, peerAppId, peerAppScope)
}

// ─────────────────────────────────────────────
// Quote Input Preview
// ─────────────────────────────────────────────

@Composable
private fun QuoteInputPreview(
    title: String,
    message: ChatConversationMessageItem,
    onCancel: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 18.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight lets the preview fill the leftover width, so the close glyph keeps its space.
        Column(
            modifier = Modifier.weight(1f)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFF3F5F9))
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            Text(title, color = Color(0xFF667185), fontSize = 12.sp)
            Text(
                message.toQuotePreviewText(),
                color = Color(0xFF111827),
                fontSize = 14.sp,
                maxLines = 1
            )
        }
        Spacer(Modifier.width(10.dp))
        // Tapping the glyph calls onCancel, which leaves the quote clearing to the caller.
        Text(
            "×",
            color = Color(0xFF667185),
            fontSize = 24.sp,
            modifier = Modifier.clickable(onClick = onCancel)
        )
    }
}
