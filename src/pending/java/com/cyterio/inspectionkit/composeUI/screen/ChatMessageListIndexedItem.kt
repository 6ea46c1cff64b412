/*
 * Renders one entry of the chat message list by index: an optional time divider, then a system,
 * incoming or outgoing bubble, then fixed spacing. The class holds the whole list, the display
 * flags, the callbacks and the shared Compose state. For each message it builds new scroll and
 * action handler objects and hands them to the bubble composables. The highlighted message id,
 * root bounds and action message are MutableState objects shared by every item and by the handlers
 * built for it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.view_model.ChatConversationMessageItem

import kotlinx.coroutines.CoroutineScope

/**
 * Instances are invoked by the lazy list with a LazyItemScope and an item index, and the scope is
 * never used.
 */
@Suppress("FunctionName")
internal class ChatMessageListIndexedItem(
    private val items: List<ChatConversationMessageItem>,
    private val messages: List<ChatConversationMessageItem>,
    private val showAuthorNames: Boolean,
    private val onAudioPlayed: (String) -> Unit,
    private val onTaskCardClick: (ChatReportTaskCard) -> Unit,
    private val onContactCardClick: (ChatContactCard) -> Unit,
    private val onSuggestedQuestionClick: (String) -> Unit,
    private val onReportLinkClick: (String) -> Unit,
    private val showReadMarks: Boolean,
    private val onReadMarkClick: (ChatConversationMessageItem) -> Unit,
    private val highlightedMessageId: MutableState<String?>,
    private val coroutineScope: CoroutineScope,
    private val hasMoreEarlier: Boolean,
    private val loadingEarlier: Boolean,
    private val onLoadEarlierMessages: () -> Unit,
    private val listState: LazyListState,
    private val rootBounds: MutableState<Rect?>,
    private val actionMessage: MutableState<ChatConversationMessageItem?>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val message = items[index]
        // The previous entry is read from messages, not items, and at index 0 getOrNull passes
        // null. The divider is drawn before the content check, so it can appear even when the
        // message itself then renders nothing.
        if (shouldShowTimeAfter(message, messages.getOrNull(index - 1))) {
            // A null time reaches the divider as an empty string.
            TimeDivider(message.time.orEmpty())
        }
        // Messages without anything to show get no bubble and no spacing
        if (!hasRenderableContent(message)) {
            return
        }
        when {
            // The system check comes first, so a system message renders as SystemMessage whether
            // or not it is incoming. Anything that is neither system nor incoming falls to
            // OutgoingMessage.
            message.isSystem -> SystemMessage(message.text)
            // Reading highlightedMessageId.value during composition makes this item recompose
            // whenever the highlighted id changes. Incoming bubbles get author names and the
            // suggested-question and report-link callbacks, while outgoing bubbles get the
            // read-mark options instead.
            message.incoming -> IncomingMessage(
                message = message,
                highlighted = highlightedMessageId.value == message.id,
                showAuthorName = showAuthorNames,
                onAudioPlayed = onAudioPlayed,
                onTaskCardClick = onTaskCardClick,
                onContactCardClick = onContactCardClick,
                onSuggestedQuestionClick = onSuggestedQuestionClick,
                onReportLinkClick = onReportLinkClick,
                scrollHandler = IncomingScrollHandler(
                    messages = messages,
                    coroutineScope = coroutineScope,
                    hasMoreEarlier = hasMoreEarlier,
                    loadingEarlier = loadingEarlier,
                    onLoadEarlierMessages = onLoadEarlierMessages,
                    listState = listState,
                    highlightedMessageId = highlightedMessageId
                ),
                actionHandler = IncomingMessageAction(
                    message = message,
                    rootBounds = rootBounds,
                    actionMessage = actionMessage
                )
            )

            else -> OutgoingMessage(
                message = message,
                highlighted = highlightedMessageId.value == message.id,
                onAudioPlayed = onAudioPlayed,
                onTaskCardClick = onTaskCardClick,
                onContactCardClick = onContactCardClick,
                showReadMarks = showReadMarks,
                onReadMarkClick = onReadMarkClick,
                scrollHandler = OutgoingScrollHandler(
                    messages = messages,
                    coroutineScope = coroutineScope,
                    hasMoreEarlier = hasMoreEarlier,
                    loadingEarlier = loadingEarlier,
                    onLoadEarlierMessages = onLoadEarlierMessages,
                    listState = listState,
                    highlightedMessageId = highlightedMessageId
                ),
                actionHandler = OutgoingMessageAction(
                    message = message,
                    rootBounds = rootBounds,
                    actionMessage = actionMessage
                )
            )
        }
        // Adds a 12dp gap after each rendered message, system messages included.
        Spacer(Modifier.height(12.dp))
    }
}
