/*
 * Models each kind of event in a streamed assistant reply as a case of one sealed interface, so a
 * when over it can be exhaustive without an else branch.
 */
package com.cyterio.inspectionkit.network.ai

import com.google.gson.JsonElement

/**
 * Events of a streamed AI assistant reply. [Done] and [Error] end the stream.
 */
sealed interface AiAssistantStreamEvent {

    data class Session(val sessionId: String) : AiAssistantStreamEvent

    data class Token(val text: String) : AiAssistantStreamEvent

    /**
     * args and progress both default to null, so a tool call may carry either, both or neither.
     */
    data class ToolCall(
        val name: String,
        val args: JsonElement? = null,
        val progress: String? = null,
    ) : AiAssistantStreamEvent

    data class ToolResult(
        val name: String,
        val result: JsonElement? = null,
    ) : AiAssistantStreamEvent

    data class Done(
        val sessionId: String,
        val messageId: String,
    ) : AiAssistantStreamEvent

    data class Error(
        val message: String,
        val code: String? = null,
        val retryAfterMs: Long? = null,
    ) : AiAssistantStreamEvent

    val isTerminal: Boolean
        get() = this is Done || this is Error
}
