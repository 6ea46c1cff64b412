/*
 * Holds the state of one streamed AI answer to one question. ask() takes the trimmed input and
 * clears it, then starts collecting the repository stream. Each event either appends a token, ends
 * the stream or records an error, all in one immutable state object exposed as a StateFlow. Only
 * one stream job is kept at a time. Resetting or clearing the view model cancels it.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import com.cyterio.inspectionkit.network.ai.AiAssistantStreamEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class ChatAiReplyViewModel(
    private val repository: AiAssistantRepository = AiAssistantRepository(),
) : ViewModel() {
    private var streamJob: Job? = null
    private val _uiState = MutableStateFlow(ChatAiReplyUiState())
    val uiState: StateFlow<ChatAiReplyUiState> = _uiState.asStateFlow()

    fun onInputChanged(value: String) {
        _uiState.update { state -> state.copy(inputText = value) }
    }

    fun ask() {
        val question = _uiState.value.inputText.trim()
        // Blank input or a stream already running makes this a no-op, so a second tap cannot start
        // a parallel stream that would mix tokens into the same answer.
        if (question.isBlank() || _uiState.value.isStreaming) return
        streamJob?.cancel()
        // Replacing the whole state instead of copying it drops the previous answer and error; for
        // example, input "  hi " becomes question "hi" with empty input.
        _uiState.value = ChatAiReplyUiState(
            inputText = "",
            question = question,
            isStreaming = true,
        )
        streamJob = viewModelScope.launch {
            try {
                // The whole stream must finish within 60 seconds, not each event; when time runs
                // out the collection is cancelled and the catch below reports a timeout.
                withTimeout(STREAM_TIMEOUT_MS) {
                    // The catch operator handles only upstream errors and then completes the flow,
                    // so markFailed, not a Done event, clears isStreaming in that case.
                    repository.askStream(question, "workshop_assistant")
                        .catch { error ->
                            markFailed(error.message ?: "AI 回复生成失败")
                        }
                        .collect { event ->
                            handleStreamEvent(event)
                        }
                }
            } catch (error: TimeoutCancellationException) {
                markFailed("AI 回复响应超时，请重试")
            }
        }
    }

    private fun handleStreamEvent(event: AiAssistantStreamEvent) {
        // Tool and session events leave the state unchanged.
        when (event) {
            is AiAssistantStreamEvent.Token -> {
                // Tokens append in arrival order; for example, "Hel" then "lo" gives "Hello".
                _uiState.update { state -> state.copy(answer = state.answer + event.text) }
            }
            is AiAssistantStreamEvent.Done -> {
                _uiState.update { state -> state.copy(isStreaming = false, errorMessage = null) }
            }
            is AiAssistantStreamEvent.Error -> markFailed(event.message)
            is AiAssistantStreamEvent.ToolCall,
            is AiAssistantStreamEvent.ToolResult,
            is AiAssistantStreamEvent.Session -> Unit
        }
    }

    /**
     * Any partial answer already streamed is kept; only the streaming flag and the error message
     * change, and a blank message falls back to the generic failure text.
     */
    private fun markFailed(message: String) {
        _uiState.update { state ->
            state.copy(
                isStreaming = false,
                errorMessage = message.ifBlank { "AI 回复生成失败" },
            )
        }
    }

    fun resetForNewQuestion() {
        // Cancelling before the reset stops pending tokens from being appended to the new empty
        // state.
        streamJob?.cancel()
        _uiState.value = ChatAiReplyUiState()
    }

    override fun onCleared() {
        streamJob?.cancel()
        super.onCleared()
    }

    private companion object {
        const val STREAM_TIMEOUT_MS = 60_000L
    }
}
