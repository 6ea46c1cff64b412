/*
 * Renders one row of the chat's lazy message list by index. User messages become a plain bubble,
 * assistant messages become a full bubble wired with per-message adapters, and tool or other roles
 * draw nothing. Each adapter binds the current message, and the session for decisions, into the
 * shared callbacks, so the bubble calls them with fewer arguments. Only the final message gets the
 * size-bump callback and the tool status text.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.view_model.AiChatMessage
import com.cyterio.inspectionkit.view_model.AiChatRole
import com.cyterio.inspectionkit.view_model.AiChatUiState

internal class MessageListItem(
    private val items: List<AiChatMessage>,
    private val lastAssistantId: String?,
    private val biUploadsByMessage: Map<String, List<ClientAiBiUploadRequest>>,
    private val uiState: AiChatUiState,
    private val onSuggestedQuestionClick: (String) -> Unit,
    private val onClientAction: (ClientAiAction) -> Unit,
    private val onOrderCardNavigate: (ClientAiAction) -> Unit,
    private val onReportLinkClick: (ClientAiAction) -> Unit,
    private val lastMessageSizeVersion: MutableIntState,
    private val onRetry: (String) -> Unit,
    private val onReactionClick: (String, String) -> Unit,
    private val onConsumeClientAction: (String) -> Boolean,
    private val onDecideClientAction: (String, Boolean) -> Boolean,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this access throws.
        val message = items[index]
        when (message.role) {
            AiChatRole.User -> {
                UserMessageBubble(message.content, message.createdAt)
            }

            AiChatRole.Assistant -> {
                AssistantMessageBubble(
                    message = message,
                    isLast = message.id == lastAssistantId,
                    biUploads = biUploadsByMessage[message.id].orEmpty(),
                    requestVersionChange = if (index == uiState.messages.lastIndex) {
                        // remember keeps one bumper instance across recompositions at this call
                        // site, so the callback passed to the bubble stays the same object.
                        remember { LastMessageSizeBumper(lastMessageSizeVersion) }
                    } else {
                        null
                    },
                    onSuggestedQuestionClick = onSuggestedQuestionClick,
                    onRetry = RetryAction(onRetry, message),
                    onReactionClick = ReactionAction(onReactionClick, message),
                    onConsumeClientAction = ConsumeClientActionAction(onConsumeClientAction, message),
                    clientActionDecisionFor = ClientActionDecisionLookup(uiState, message),
                    onDecideClientAction = DecideClientActionAction(onDecideClientAction, uiState, message),
                    onClientAction = onClientAction,
                    onOrderCardNavigate = onOrderCardNavigate,
                    onReportLinkClick = onReportLinkClick,
                    toolStatusText = uiState.toolStatusText.takeIf { index == uiState.messages.lastIndex },
                )
            }

            // Tool messages take a row index but render no content.
            AiChatRole.Tool -> Unit

            else -> Unit
        }

    }
}
