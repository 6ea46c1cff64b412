/*
 * Builds the rows of the chat's lazy list: ConversationListContent is passed as the list's content
 * lambda. Each time it runs, it adds a loading spinner row while state.loading is set, and an
 * empty-state row when there are no messages and nothing is loading. It then adds one row per
 * message, keyed by message.key. User messages go to UserMessage. Assistant messages go to
 * AssistantMessage with their answers and uploads looked up by that key, and only the message
 * whose key equals lastAssistant gets the live progress steps.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.remember

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatReaction
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatState
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiTool

/**
 * answers and uploads map message keys to their lists, and lastAssistant is the key of the one
 * assistant message treated as latest.
 */
internal class ConversationListContent(
    private val state: AiChatState,
    private val tool: PrilevioAiTool,
    private val sendText: (String) -> Boolean,
    private val lastAssistant: String,
    private val answers: Map<String, List<String>>,
    private val uploads: Map<String, List<String>>,
    private val onRetry: () -> Unit,
    private val onReact: (String, AiChatReaction) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        if (this.state.loading) {
            lazyColumn.item(key = "loading") {
                LoadingContent()
            }
        }
        // The empty row is skipped while loading, so at most one of the two special rows appears;
        // with messages present and loading set, the spinner sits above them.
        if (this.state.messages.isEmpty() && !this.state.loading) {
            lazyColumn.item(key = "empty") {
                EmptyConversationContent(
                    this@ConversationListContent.tool,
                    this@ConversationListContent.state,
                    this@ConversationListContent.sendText
                )
            }
        }
        val messages = this.state.messages
        // Message keys must be unique and must not equal "loading" or "empty", because a lazy list
        // rejects duplicate item keys.
        val keyFunction: ((Int, AiChatMessage) -> Any)? = { _, message -> message.key }
        lazyColumn.itemsIndexed(
            items = messages,
            key = keyFunction
        ) { _, message ->
            when (message) {
                is AiChatMessage.User -> {
                    // Messages that are neither User nor Assistant hit the else branch and still
                    // occupy an item, but with no content.
                    com.cyterio.inspectionkit.composeUI.zhicheai.chat.UserMessage(message)
                    return@itemsIndexed
                }

                is AiChatMessage.Assistant -> {
                    // If lastAssistant is "a2", only the message keyed "a2" is latest; every other
                    // assistant message gets an empty step list.
                    val isLatest = message.key == this@ConversationListContent.lastAssistant
                    // A key missing from answers or uploads yields an empty list, never null.
                    val messageAnswers = this@ConversationListContent.answers[message.key] ?: emptyList()
                    val messageUploads = this@ConversationListContent.uploads[message.key] ?: emptyList()
                    val working = this@ConversationListContent.state.working
                    val messageSteps = if (isLatest) this@ConversationListContent.state.steps else emptyList()
                    val send = this@ConversationListContent.sendText
                    // The send wrapper is remembered per sendText instance, so AssistantMessage
                    // receives the same lambda across recompositions until sendText changes.
                    com.cyterio.inspectionkit.composeUI.zhicheai.chat.AssistantMessage(
                        message,
                        isLatest,
                        messageAnswers,
                        working,
                        messageSteps,
                        this@ConversationListContent.onRetry,
                        remember(send) { { text: String -> send(text) } },
                        this@ConversationListContent.onReact,
                        messageUploads
                    )
                    return@itemsIndexed
                }

                else -> return@itemsIndexed
            }
        }
    }
}

/** The loading row: a small spinner centred in the list. */
@Composable
internal fun LoadingContent() {
    Box(Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = PrilevioAiColors.primary, strokeWidth = 2.dp)
    }
}

/** The empty conversation: the tool's welcome wall, or the load error. */
@Composable
internal fun EmptyConversationContent(tool: PrilevioAiTool, state: AiChatState, sendText: (String) -> Boolean) {
    // Each text the empty chat emits goes straight to sendText.
    EmptyChat(tool, state.loadError) { sendText(it) }
}
