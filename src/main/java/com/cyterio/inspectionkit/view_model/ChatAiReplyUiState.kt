package com.cyterio.inspectionkit.view_model

/**
 * Immutable state of a streamed AI reply; changes are made by copying.
 */
data class ChatAiReplyUiState(
    val inputText: String = "",
    val question: String = "",
    val answer: String = "",
    val isStreaming: Boolean = false,
    val errorMessage: String? = null,
) {
    /**
     * True only when a non-blank answer has finished streaming with no error.
     */
    val canSendToConversation: Boolean
        get() = answer.isNotBlank() && !isStreaming && errorMessage == null
}
