/*
 * Shows a modal bottom sheet where the user asks the AI a question, watches the reply stream in,
 * and then either forwards the answer to the surrounding conversation or starts again.
 * ChatAiReplyBottomSheet collects ChatAiReplyViewModel's uiState once and passes the same snapshot
 * to the content area and the footer, which each choose their layout from answer, isStreaming,
 * errorMessage, question and inputText. User actions flow back up as callbacks into the view model
 * or the caller. The close button, the dismiss request and sending all run through
 * closeWithAnimation, which resets the view model before telling the caller the sheet is gone.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.AIChatInputBar
import com.cyterio.inspectionkit.composeUI.message.markdown.MarkdownView
import com.cyterio.inspectionkit.view_model.ChatAiReplyUiState
import com.cyterio.inspectionkit.view_model.ChatAiReplyViewModel
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatAiReplyBottomSheet(
    onDismiss: () -> Unit,
    onSendToConversation: (String) -> Unit,
    viewModel: ChatAiReplyViewModel = viewModel()
) {
    // Collecting here recomposes the whole sheet on each state emission, so streamed answer text
    // reaches both the content and the footer in the same frame.
    val uiState by viewModel.uiState.collectAsState()
    // Skipping the partially expanded state makes the sheet open straight to full height and hide
    // in one step, with no half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The scope is tied to this composition, so a hide animation started from a click is cancelled
    // if the sheet leaves composition first.
    val scope = rememberCoroutineScope()

    // Animates the sheet away before dismissing it.
    fun closeWithAnimation() {
        // The block resets the view model before calling onDismiss. The next time the sheet opens,
        // it starts from an empty question and answer rather than the last reply.
        scope.launch {
            sheetState.hideAndDismiss {
                viewModel.resetForNewQuestion()
                onDismiss()
            }
        }
    }

    // The drag handle is removed and the window insets are zeroed, so the column below handles
    // keyboard spacing itself through imePadding.
    ModalBottomSheet(
        onDismissRequest = ::closeWithAnimation,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = Color.White,
        scrimColor = Color.Black.copy(alpha = 0.38f),
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) }
    ) {
        // The sheet is 64% of the height offered to it, which on a 1000px screen gives a 640px
        // column. imePadding then shrinks the space left for content while the keyboard is up.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.64f)
                .background(Color.White)
                .imePadding()
        ) {
            ChatAiReplyHeader(onClose = { closeWithAnimation() })
            HorizontalDivider(color = Color(0xFFF0F2F5))
            // weight(1f) gives the content all height left after the header and footer, which
            // keeps the footer pinned to the bottom while long answers scroll.
            ChatAiReplyContent(
                state = uiState,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            )
            ChatAiReplyFooter(
                state = uiState,
                onInputChanged = { viewModel.onInputChanged(it) },
                onAsk = { viewModel.ask() },
                onSendToConversation = {
                    onSendToConversation(uiState.answer)
                    closeWithAnimation()
                },
                onReset = { viewModel.resetForNewQuestion() }
            )
        }
    }
}

@Composable
private fun ChatAiReplyHeader(
    onClose: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(62.dp)
            .padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The header row is 62dp tall; the weighted spacer pushes the round close button to the
        // trailing edge.
        AiReplySparkleIcon()
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "AI 回复",
            color = Color(0xFF111827),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.weight(1f))
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(CircleShape)
                .background(Color(0xFFF1F3F7))
                .clickable(onClick = onClose),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_chat_close),
                contentDescription = "关闭",
                modifier = Modifier.size(18.dp),
                tint = Color(0xFF8E96A3)
            )
        }
    }
}

@Composable
private fun ChatAiReplyContent(
    state: ChatAiReplyUiState,
    modifier: Modifier = Modifier
) {
    // Copying the nullable property into a local lets the compiler smart-cast it to String in the
    // branches below.
    val errorMessage = state.errorMessage

    Box(
        modifier = modifier.padding(horizontal = 28.dp, vertical = 22.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Three cases: an idle empty state shows a centred hint, an error with no answer shows the
        // error centred, and anything else shows the scrolling reply. For example, a blank answer
        // while isStreaming is true falls to the last branch and shows the generating message.
        when {
            state.answer.isBlank() && !state.isStreaming && errorMessage == null -> {
                Text(
                    text = "向我提任何你想发送到对话的问题",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(0xFF9AA6B8),
                    fontSize = 16.sp
                )
            }

            errorMessage != null && state.answer.isBlank() -> {
                Text(
                    text = errorMessage,
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(0xFFB42318),
                    fontSize = 16.sp
                )
            }

            else -> {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The asked question is shown as a small grey bubble above the reply only when
                    // it is not blank.
                    if (state.question.isNotBlank()) {
                        Text(
                            text = state.question,
                            modifier = Modifier
                                .clip(RoundedCornerShape(12.dp))
                                .background(Color(0xFFF5F7FA))
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            color = Color(0xFF8A95A6),
                            fontSize = 13.sp
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    // Until the first streamed text arrives, a placeholder line stands in for the
                    // Markdown view, so an empty MarkdownView is never shown while waiting.
                    if (state.answer.isBlank() && state.isStreaming) {
                        Text(
                            text = "正在生成回复...",
                            color = Color(0xFF8A95A6),
                            fontSize = 16.sp
                        )
                    } else {
                        // isStreaming is forwarded so the Markdown renderer knows the content may
                        // still be growing.
                        MarkdownView(
                            content = state.answer,
                            modifier = Modifier.fillMaxWidth(),
                            isStreaming = state.isStreaming,
                            bodyFontSize = 14
                        )
                    }

                    // An error that arrives after part of the answer is shown below that text, so
                    // the partial reply stays visible.
                    if (errorMessage != null) {
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(
                            text = errorMessage,
                            color = Color(0xFFB42318),
                            fontSize = 13.sp
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ChatAiReplyFooter(
    state: ChatAiReplyUiState,
    onInputChanged: (String) -> Unit,
    onAsk: () -> Unit,
    onSendToConversation: () -> Unit,
    onReset: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Streaming takes priority and shows only a status line. A finished answer with no error
        // shows the two action buttons. Otherwise the input bar is shown, which covers both a
        // fresh sheet and an error. An answer that ends with an error therefore brings back the
        // input bar rather than the send button.
        when {
            state.isStreaming -> {
                Text(
                    text = "AI 正在回复...",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 14.dp),
                    color = Color(0xFF8A95A6),
                    fontSize = 14.sp
                )
            }

            !state.answer.isBlank() && state.errorMessage == null -> {
                // Whether sending is allowed comes from canSendToConversation on the state, not
                // from this composable.
                ChatAiReplyActionButton(
                    text = if (state.isStreaming) "生成中..." else "发送到对话",
                    enabled = state.canSendToConversation,
                    backgroundColor = Color(0xFF3B82F6),
                    contentColor = Color.White,
                    leading = {
                        Icon(
                            imageVector = Icons.Filled.Send,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = Color.White
                        )
                    },
                    onClick = onSendToConversation
                )
                // Reset calls resetForNewQuestion but leaves the sheet open, unlike
                // closeWithAnimation.
                ChatAiReplyActionButton(
                    text = "重新提问",
                    enabled = !state.isStreaming,
                    backgroundColor = Color(0xFFF3F6FA),
                    contentColor = Color(0xFF5F6B7A),
                    leading = {
                        Icon(
                            imageVector = Icons.Filled.Refresh,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = Color(0xFF5F6B7A)
                        )
                    },
                    onClick = onReset
                )
            }

            else -> {
                // The bar is bound to state.inputText, so each keystroke round-trips through
                // onInputChanged and the view model before it shows in the field.
                AIChatInputBar(
                    value = state.inputText,
                    onValueChange = onInputChanged,
                    modifier = Modifier.fillMaxWidth(),
                    hint = "输入问题...",
                    enabled = !state.isStreaming,
                    sendButtonSize = 46.dp,
                    verticalPadding = 6.dp,
                    horizontalPadding = 16.dp,
                    inputFontSize = 15.sp,
                    onSend = { onAsk() }
                )
            }
        }
    }
}

@Composable
private fun ChatAiReplyActionButton(
    text: String,
    enabled: Boolean,
    backgroundColor: Color,
    contentColor: Color,
    leading: @Composable () -> Unit,
    onClick: () -> Unit
) {
    // A disabled button keeps its colours but fades them: the background drops to 45% alpha and
    // the label to 58%. clickable(enabled = false) also stops clicks from reaching onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(RoundedCornerShape(28.dp))
            .background(
                if (enabled) backgroundColor else backgroundColor.copy(alpha = 0.45f)
            )
            .clickable(enabled = enabled, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The leading slot takes any composable; both callers pass a 20dp icon tinted to match the
        // label.
        leading()
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = text,
            color = if (enabled) contentColor else contentColor.copy(alpha = 0.58f),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
private fun AiReplySparkleIcon() {
    // Draws a four-armed star by hand. Each arm runs from short to long away from the centre,
    // leaving a gap that a small dot fills.
    Canvas(modifier = Modifier.size(24.dp)) {
        val accentColor = Color(0xFF4B73F6)
        val center = Offset(size.width * 0.5f, size.height * 0.5f)
        // On the 24dp canvas, long is 24 × 0.48 = 11.52dp and short is 11.52 × 0.2 = 2.304dp. Each
        // arm therefore spans about 9.2dp and stops just short of the canvas edge.
        val long = size.minDimension * 0.48f
        val short = long * 0.2f
        // This is the upper vertical arm. The three calls after it mirror it downward, left and
        // right, all with the same 2.4dp stroke.
        drawLine(
            color = accentColor,
            start = Offset(center.x, center.y - long),
            end = Offset(center.x, center.y - short),
            strokeWidth = 2.4.dp.toPx()
        )
        drawLine(
            color = accentColor,
            start = Offset(center.x, center.y + short),
            end = Offset(center.x, center.y + long),
            strokeWidth = 2.4.dp.toPx()
        )
        drawLine(
            color = accentColor,
            start = Offset(center.x - long, center.y),
            end = Offset(center.x - short, center.y),
            strokeWidth = 2.4.dp.toPx()
        )
        drawLine(
            color = accentColor,
            start = Offset(center.x + short, center.y),
            end = Offset(center.x + long, center.y),
            strokeWidth = 2.4.dp.toPx()
        )
        // The 2.2dp dot is slightly smaller than the 2.304dp gap, so a thin space stays between
        // the dot and each arm.
        drawCircle(
            color = accentColor,
            radius = 2.2.dp.toPx(),
            center = center
        )
    }
}
