/*
 * Routes realtime chat updates into the conversation view model: events go to handleRealtimeEvent,
 * and other update kinds are ignored.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.network.chat.ChatRealtimeUpdate

import kotlinx.coroutines.flow.FlowCollector

internal class RealtimeUpdateCollector<T>(private val model: ChatConversationViewModel) :
    FlowCollector<ChatRealtimeUpdate> {
    override suspend fun emit(update: ChatRealtimeUpdate) {
        when (update) {
            is ChatRealtimeUpdate.Event -> model.handleRealtimeEvent(update.envelope)
            is ChatRealtimeUpdate.Connected -> {
                // Messages are reloaded only on a reconnect while the conversation is active, and
                // only for a current thread whose id passes isRealThreadId; a first connection
                // does nothing.
                if (update.reconnecting && model.conversationActive) {
                    model._uiState.value.thread
                        ?.takeIf { thread -> thread.threadId.isRealThreadId() }
                        ?.let { thread -> model.loadMessages(thread) }
                }
            }
            else -> Unit
        }
    }

}
