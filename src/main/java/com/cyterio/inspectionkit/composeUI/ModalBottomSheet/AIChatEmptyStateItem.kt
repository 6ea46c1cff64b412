/*
 * Renders the chat's empty-state greeting as one lazy list item. It takes the suggestions' loading
 * flag and the suggested questions from the captured UI state, and it forwards suggestion taps to
 * the given callback.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cyterio.inspectionkit.view_model.AiChatUiState

internal class AIChatEmptyStateItem(
    private val uiState: AiChatUiState,
    private val onSuggestedQuestionClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        EmptyAssistantGreeting(
            modifier = with(scope) { Modifier.fillParentMaxHeight() },
            isLoadingSuggestions = uiState.isLoadingSuggestions,
            suggestions = uiState.suggestedQuestions,
            onSuggestedQuestionClick = onSuggestedQuestionClick,
        )
    }
}
