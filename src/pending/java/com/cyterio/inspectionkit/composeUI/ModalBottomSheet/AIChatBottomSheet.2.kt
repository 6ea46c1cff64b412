package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.view_model.AiChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun getFlagA(state: MutableState<Boolean>): Boolean = state.value

private fun setFlagA(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getFlagB(state: MutableState<Boolean>): Boolean = state.value

private fun setFlagB(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getIntState(state: MutableIntState): Int = state.intValue

private fun refreshPageContext(model: AiChatViewModel, provider: () -> AiPageContext) {
    model.setPageContext(provider())
}

// 带动画关闭：未关闭时先置 closing 并发送一次停止，然后触发退场，动画结束后 dismiss
private fun closeWithAnimation(
    blendMode: Boolean,
    dismiss: () -> Unit,
    scope: CoroutineScope,
    closingState: MutableState<Boolean>,
    dismissTrigger: MutableIntState,
    sheetState: SheetState
) {
    // Returning while closing is already set means repeated close requests do nothing, so the
    // counter below is bumped only once per close.
    if (getFlagA(closingState)) return
    setFlagA(closingState, true)
    // Incrementing rather than setting a value means each close gives observers of this counter a
    // new number.
    setIntState(dismissTrigger, getIntState(dismissTrigger) + 1)
    // In blend mode dismiss is called right away with no sheet hide; otherwise hideAndDismiss runs
    // in the scope.
    if (blendMode) {
        dismiss()
    } else {
        scope.launch { hideAndDismiss(sheetState, dismiss) }
    }
}

@Composable
private fun AiChatSuggestionBar(
    suggestions: List<String>,
    enabled: Boolean,
    onSuggestionClick: (String) -> Unit
) {
    // An empty list renders nothing, so no padded row takes up space.
    if (suggestions.isEmpty()) return

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        items(suggestions) { suggestion ->
            AiChatSuggestionItem(
                text = suggestion,
                enabled = enabled,
                onClick = { onSuggestionClick(suggestion) }
            )
        }
    }
}
