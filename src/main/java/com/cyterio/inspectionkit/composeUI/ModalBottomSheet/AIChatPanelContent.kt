/*
 * Builds the AI chat panel, which is either a fixed-size rounded card for wide layouts or a
 * near-full-height bottom sheet body for narrow ones, stacked top to bottom as header, credit
 * notice, message list, optional suggestion bar and input bar. Display data comes from the single
 * `uiState` snapshot, and user actions go to `AiChatViewModel` as method references or through
 * small action objects. The close, clear, suggestion and send actions share the `closing`,
 * `isVoiceInputActive` and `stopVoiceInputRequest` holders with the input bar, so a close or clear
 * can stop voice input and gray out the controls. The body is rebuilt from the current state each
 * time `invoke` recomposes.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.ExperimentalMaterial3Api
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.AIChatInputBar
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction
import com.cyterio.inspectionkit.composeUI.message.widgets.OrderCardNavigation
import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkPayload
import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.view_model.AiChatUiState
import com.cyterio.inspectionkit.view_model.AiChatViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Keeps every input as a constructor property so the composable `invoke` takes no arguments. The
 * three mutable holders are passed by reference into the action objects built in `invoke`, so
 * writes made by those actions reach the enabled flags read here on the next recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class AIChatPanelContent(
    private val isWide: Boolean,
    private val configuration: Configuration,
    private val lastAssistantId: String?,
    private val biUploadsByMessage: Map<String, List<String>>,
    private val viewModel: AiChatViewModel,
    private val onClientAction: (ClientAction) -> Unit,
    private val onOrderCardNavigate: (OrderCardNavigation) -> Unit,
    private val onReportLinkClick: (ReportLinkPayload) -> Unit,
    private val composerFocus: FocusRequester,
    private val uiState: State<AiChatUiState>,
    private val onDismissRequest: () -> Unit,
    private val scope: CoroutineScope,
    private val closing: MutableState<Boolean>,
    private val stopVoiceInputRequest: MutableIntState,
    private val sheetState: SheetState,
    private val onSuggestedQuestionClick: (String) -> Unit,
    private val isVoiceInputActive: MutableState<Boolean>,
    private val pageContextProvider: () -> AiPageContext?,
    private val onSendMessage: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // A wide panel is 420dp wide and 60% of the screen height, so an 800dp-tall screen gives
        // 480dp. A narrow panel fills the width and 88% of the height offered by its parent.
        val panelModifier = if (isWide) {
            Modifier
                .width(420.dp)
                .height((configuration.screenHeightDp * 0.6f).dp)
        } else {
            Modifier
                .fillMaxWidth()
                .fillMaxHeight(fraction = 0.88f)
        }
        // The modifier order matters: `imePadding` comes after `background`, so the white fill
        // still covers the area behind the keyboard while the children are pushed above it.
        // Corners are rounded by 16dp only in the wide card.
        Column(
            modifier = panelModifier
                .clip(RoundedCornerShape(if (isWide) 16.dp else 0.dp))
                .background(Color.White)
            .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Drag handle, only shown in the bottom-sheet (narrow) layout
            if (!isWide) {
                // The row is 16dp tall with 10dp top and 2dp bottom padding, which leaves exactly
                // 4dp for the centered pill below.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .padding(top = 10.dp, bottom = 2.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Box(
                        modifier = Modifier
                            .size(width = 36.dp, height = 4.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(Color(0xFFD1D5DB)),
                    )
                }
            }
            // Each recomposition builds new close and clear actions. Both receive
            // `stopVoiceInputRequest`, so either action can ask the input bar to end voice
            // capture.
            AIChatHeader(
                uiState = uiState.value,
                isWide = isWide,
                onDismissRequest = AIChatCloseAction(isWide, onDismissRequest, scope, closing, stopVoiceInputRequest, sheetState),
                onClearClick = AIChatClearSessionAction(viewModel, stopVoiceInputRequest),
            )
            HorizontalDivider(color = Color(0xFFE8EAF0))
            // Passes null when `uiState` has no credit balance yet.
            AiCreditNotice(
                uiState.value.creditBalance?.alertState,
            )
            // `weight(1f)` gives the message list all height left after the header, notice,
            // suggestion bar and input bar, which keeps the input bar pinned at the bottom.
            // Suggestions tapped inside the list go through a guard that also gets the live
            // `uiState`, unlike the bar's sender below.
            AIChatContent(
                modifier = androidx.compose.ui.Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                uiState = uiState.value,
                lastAssistantId = lastAssistantId,
                biUploadsByMessage = biUploadsByMessage,
                onSuggestedQuestionClick = AIChatSuggestedQuestionGuard(viewModel, onSuggestedQuestionClick, isVoiceInputActive, closing, uiState, pageContextProvider),
                onRetry = AIChatRetryRef(viewModel),
                onReactionClick = viewModel::toggleReaction,
                onLoadMoreHistory = viewModel::loadMoreHistory,
                onConsumeClientAction = viewModel::consumeClientAction,
                onDecideClientAction = viewModel::decideClientAction,
                onClientAction = onClientAction,
                onOrderCardNavigate = onOrderCardNavigate,
                onReportLinkClick = onReportLinkClick,
            )
            // The bar appears only once there is at least one message and no reply is streaming.
            // It stays visible but disabled while voice input is active or the panel is closing.
            if (uiState.value.messages.isNotEmpty() && !uiState.value.isStreaming) {
                AiChatSuggestionBar(
                    suggestions = uiState.value.suggestedQuestions,
                    enabled = !isVoiceInputActive.value && !closing.value,
                    onSuggestionClick = AIChatSuggestedQuestionSender(viewModel, onSuggestedQuestionClick, isVoiceInputActive, closing, pageContextProvider),
                )
            }
            // Typing is blocked while the panel closes or a session clear is running.
            // `stopVoiceInputRequest` is passed as its current int value, so a change to the
            // counter recomposes the bar with the new number. Sending routes through
            // `onSendMessage` together with the view model and the page context provider.
            AIChatInputBar(
                value = uiState.value.inputText,
                onValueChange = AIChatInputChangedRef(viewModel),
                enabled = !closing.value && !uiState.value.isClearing,
                isStreaming = uiState.value.isStreaming,
                sendButtonSize = 44.dp,
                inputFontSize = 15.sp,
                stopVoiceInputRequest = stopVoiceInputRequest.intValue,
                onStopStreaming = AIChatStopStreamingRef(viewModel),
                onVoiceInputActiveChanged = AIChatVoiceInputSetter(isVoiceInputActive),
                focusRequester = composerFocus,
                onSend = AIChatMessageSender(onSendMessage, viewModel, pageContextProvider),
            )
        }
    }
}
