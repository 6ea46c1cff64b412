/*
 * Holds the chat screen state as one immutable value: the input text, session, messages,
 * suggestions and credit balance, plus the loading, streaming, tool-status and error fields. Every
 * field has a default, so AiChatUiState() is an empty, idle screen.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.network.ai.AiCreditBalance

data class AiChatUiState(
    /** 端动作的 action id 及其决策。 */
    val clientActionDecisions: Map<String, Boolean> = emptyMap(),
    val inputText: String = "",
    val sessionId: String? = null,
    val messages: List<AiChatMessage> = emptyList(),
    val suggestedQuestions: List<String> = emptyList(),
    val isLoadingSuggestions: Boolean = false,
    val isClearing: Boolean = false,
    val creditBalance: AiCreditBalance? = null,
    val isLoadingHistory: Boolean = false,
    val isLoadingMoreHistory: Boolean = false,
    val hasMoreHistory: Boolean = false,
    val isStreaming: Boolean = false,
    val toolStatusText: String? = null,
    val errorMessage: String? = null,
)
