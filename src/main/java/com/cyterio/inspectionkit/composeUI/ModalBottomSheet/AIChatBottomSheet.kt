/*
 * Renders the AI assistant chat panel, as a full-height modal bottom sheet on narrow screens or as
 * a Popup pinned to the window's bottom-right corner on wide layouts. AIChatBottomSheet collects
 * the view model's UI state, derives the latest assistant message id and the BI upload cards
 * grouped by message, provides AiChatActions through a composition local, and passes all of it to
 * the panel content. AIChatContent drives the message list: it follows new output to the bottom,
 * stops following once the user drags, loads older history when the list sits at its very top, and
 * offers a jump-to-bottom button. Closing goes through closeWithAnimation, which shares a closing
 * flag and a request counter with the sheet so that repeated dismiss requests are ignored. Message
 * rows are user bubbles or assistant bubbles with markdown, a streaming shimmer and a footer
 * chosen by status, with timestamps shown as HH:mm in the system zone.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.composeUI.ai.isAiWideLayout
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction
import com.cyterio.inspectionkit.composeUI.message.widgets.OrderCardNavigation
import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkPayload
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatActions
import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.view_model.AiChatRole
import com.cyterio.inspectionkit.view_model.AiChatViewModel
import org.threeten.bp.format.DateTimeFormatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.entitlements.showsAiCreditBalance
import com.cyterio.inspectionkit.network.ai.formatAiCredits
import com.cyterio.inspectionkit.view_model.AiChatUiState
import com.cyterio.inspectionkit.network.ai.aiCreditNotice
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.cyterio.inspectionkit.composeUI.ai.AiLiveActionGate
import com.cyterio.inspectionkit.composeUI.message.markdown.MarkdownView
import com.cyterio.inspectionkit.composeUI.message.streaming.StreamingShimmer
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatMessageInfo
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatMessage
import com.cyterio.inspectionkit.view_model.AiChatMessage
import com.cyterio.inspectionkit.view_model.AiChatMessageStatus
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiReplySegment
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.replyParts
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.uploadOfWidget
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

private const val AI_CHAT_BOTTOM_ANCHOR_KEY = "ai_chat_bottom_anchor"

/**
 * Shared by every timestamp display; it prints 24-hour hours and minutes only, so an instant at
 * half past two in the afternoon becomes 14:30 and the date is dropped.
 */
private val MESSAGE_TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm")

/**
 * Entry point of the chat panel. It picks the container from isAiWideLayout on the current screen
 * size in dp, and both containers render the same bodyContent. The view model defaults to the one
 * scoped to the current ViewModelStoreOwner. State that must survive recomposition (closing flag,
 * voice input flag, stop counter, focus requester) is remembered here and handed down, so the
 * header, composer and dismiss paths all see the same values.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AIChatBottomSheet(
    pageContextProvider: () -> AiPageContext? = { null },
    onDismissRequest: () -> Unit = AIChatNoOpAction,
    onSuggestedQuestionClick: (String) -> Unit = AIChatIgnoreText,
    onSendMessage: (String) -> Unit = AIChatIgnoreTextAlt,
    onClientAction: (ClientAction) -> Unit = AIChatClientActionSink,
    onOrderCardNavigate: (OrderCardNavigation) -> Unit = AIChatOrderCardSink,
    onReportLinkClick: (ReportLinkPayload) -> Unit = AIChatReportLinkSink,
    model: AiChatViewModel = viewModel()
) {
    // Reading uiState.value below makes this composable recompose on every state emission. The
    // remember blocks keyed on the messages list then rerun only when a new list instance arrives.
    val uiState = model.uiState.collectAsState()
    val configuration = LocalConfiguration.current
    val isWide = isAiWideLayout(configuration.screenWidthDp, configuration.screenHeightDp)
    val density = LocalDensity.current
    // Bottom navigation bar inset in pixels. It is added to the wide-layout bottom margin so that
    // the popup is not placed behind the system bar.
    val navigationBarBottomPx = WindowInsets.navigationBars.getBottom(density)
    // Set once by closeWithAnimation and never cleared there. While it is true, every later
    // dismiss request from the popup, the sheet or the header is ignored.
    val closing = remember { mutableStateOf(false) }
    val isVoiceInputActive = remember { mutableStateOf(false) }
    // Incremented on every close. It is passed to the panel content together with
    // isVoiceInputActive so that a close can be observed there as a change of this counter.
    val stopVoiceInputRequest = remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()

    // 最后一条助手消息的 id
    val lastAssistantMessageId = remember(uiState.value.messages) {
        // Scans from the end, so with messages [assistant a, user, assistant b] the id is b. It is
        // null when no assistant message exists, in which case no bubble counts as latest and no
        // tool status is shown.
        uiState.value.messages.lastOrNull { it.role == AiChatRole.Assistant }?.id
    }

    // 按消息 id 分组的 BI 上传 holder
    val biUploadHoldersByMessage = remember(uiState.value.messages) {
        // Recomputed for each new message list. The result maps each assistant message id to the
        // BI upload cards whose last occurrence is in that message.
        floatingBiUploadHolders(uiState.value.messages)
    }

    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Remembered per model so the lambda keeps its identity across recompositions, which keeps the
    // chatActions key below from changing without need.
    val sendBi = remember(model) {
        { prompt: String, answer: BiAnswer ->
            model.sendMessage(prompt, answer)
        }
    }

    // Keyed on isStreaming, so a fresh AiChatActions with an updated busy flag is provided
    // whenever streaming starts or stops. Readers of LocalAiChatActions recompose at those
    // moments.
    val chatActions = remember(uiState.value.isStreaming, model, sendBi, keyboardController) {
        // The send lambda returns the result of model.sendMessage for plain sends. focusComposer
        // wraps requestFocus in runCatching because a FocusRequester throws when it is not yet
        // attached to a focusable node. When that happens the failure is swallowed and the
        // keyboard is still asked to show.
        AiChatActions(
            send = { text, sideHolder, images ->
                // 携带侧边栏 holder 的发送在浮窗中不处理，返回 false
                if (sideHolder != null) false else model.sendMessage(text, null, images)
            },
            busy = uiState.value.isStreaming,
            focusComposer = {
                runCatching { focusRequester.requestFocus() }
                keyboardController?.show()
            },
            tapSettled = model.tapSettled,
            sendBi = sendBi
        )
    }

    // With partial expansion skipped, the sheet is either fully expanded or hidden; there is no
    // half-height resting state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Keyed on Unit, so it runs only when the sheet enters composition. A new pageContextProvider
    // lambda passed on later recompositions does not trigger another forced resolve.
    LaunchedEffect(Unit) {
        // 面板首次出现时设置当前页面上下文
        model.setPageContext(pageContextProvider(), forceResolve = true)
    }

    // Shared by the Popup and the sheet so that both layouts render the same panel under the same
    // AiChatActions. AIChatPanelContent returns a composable lambda, and the trailing () invokes
    // it here.
    val bodyContent: @Composable () -> Unit = {
        CompositionLocalProvider(
            LocalAiChatActions provides chatActions
        ) {
            AIChatPanelContent(
                isWide = isWide,
                configuration = configuration,
                lastAssistantId = lastAssistantMessageId,
                biUploadsByMessage = biUploadHoldersByMessage,
                viewModel = model,
                onClientAction = onClientAction,
                onOrderCardNavigate = onOrderCardNavigate,
                onReportLinkClick = onReportLinkClick,
                composerFocus = focusRequester,
                uiState = uiState,
                onDismissRequest = onDismissRequest,
                scope = scope,
                closing = closing,
                stopVoiceInputRequest = stopVoiceInputRequest,
                sheetState = sheetState,
                onSuggestedQuestionClick = onSuggestedQuestionClick,
                isVoiceInputActive = isVoiceInputActive,
                pageContextProvider = pageContextProvider,
                onSendMessage = onSendMessage
            )()
        }
    }

    if (isWide) {
        // 宽屏：以 Popup 定位到窗口右下角，右侧留 16dp，底部留 144dp 加导航栏高度
        val marginPx = with(density) { 16.dp.roundToPx() }
        val bottomMarginPx = with(density) { 144.dp.roundToPx() } + navigationBarBottomPx
        // The position ignores anchorBounds and depends only on window and popup size. Example at
        // density 3 with a 72px navigation bar: marginPx 48, bottomMarginPx 432+72=504. A 400x500
        // popup in a 1200x800 window gets x=1200-400-48=752 and y=800-500-504=-204, which is
        // clamped to 0. So a tall popup is pushed to the top edge rather than off-screen.
        val positionProvider = remember(marginPx, bottomMarginPx) {
            object : PopupPositionProvider {
                override fun calculatePosition(
                    anchorBounds: IntRect,
                    windowSize: IntSize,
                    layoutDirection: LayoutDirection,
                    popupContentSize: IntSize
                ): IntOffset = IntOffset(
                    x = (windowSize.width - popupContentSize.width - marginPx).coerceAtLeast(0),
                    y = (windowSize.height - popupContentSize.height - bottomMarginPx).coerceAtLeast(0)
                )
            }
        }
        // Focusable so the popup receives key input and back presses. Taps outside do not dismiss
        // it. Any dismiss request it does raise goes through closeWithAnimation with blendMode
        // true, which calls onDismissRequest at once.
        Popup(
            popupPositionProvider = positionProvider,
            onDismissRequest = {
                closeWithAnimation(isWide, onDismissRequest, scope, closing, stopVoiceInputRequest, sheetState)
            },
            properties = PopupProperties(
                focusable = true,
                dismissOnClickOutside = false
            ),
            content = { bodyContent() }
        )
    } else {
        // Bottom sheet
        ModalBottomSheet(
            onDismissRequest = {
                closeWithAnimation(isWide, onDismissRequest, scope, closing, stopVoiceInputRequest, sheetState)
            },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
            containerColor = Color.White,
            dragHandle = null,
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
            properties = ModalBottomSheetProperties(
                shouldDismissOnBackPress = false
            ),
            content = { bodyContent() }
        )
    }
}

/**
 * Thin accessors over Compose state used by closeWithAnimation. Each write goes to snapshot state,
 * so readers of the same state objects recompose after the change.
 */
private fun getFlagA(state: MutableState<Boolean>): Boolean = state.value

private fun setFlagA(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getFlagB(state: MutableState<Boolean>): Boolean = state.value

private fun setFlagB(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Reads and writes the counter through intValue, avoiding boxing of the Int.
 */
private fun getIntState(state: MutableIntState): Int = state.intValue

private fun setIntState(state: MutableIntState, value: Int) {
    state.intValue = value
}

/**
 * Unlike the initial call in AIChatBottomSheet, this omits forceResolve, so the view model's
 * default for that parameter applies.
 */
internal fun refreshPageContext(model: AiChatViewModel, provider: () -> AiPageContext?) {
    model.setPageContext(provider())
}

// 带动画关闭：未关闭时先置 closing 并发送一次停止，然后触发退场，动画结束后 dismiss
@OptIn(ExperimentalMaterial3Api::class)
internal fun closeWithAnimation(
    blendMode: Boolean,
    dismiss: () -> Unit,
    scope: CoroutineScope,
    closingState: MutableState<Boolean>,
    dismissTrigger: MutableIntState,
    sheetState: SheetState
) {
    // Guard against double closes. A back press during the sheet's hide animation, or the close
    // button tapped twice, returns here without touching the counter or calling dismiss again.
    if (getFlagA(closingState)) return
    setFlagA(closingState, true)
    // Incremented even on the wide path, for example from 0 to 1 on the first close, so that
    // observers of the counter see exactly one change per close.
    setIntState(dismissTrigger, getIntState(dismissTrigger) + 1)
    // blendMode receives isWide from the caller. The popup path dismisses directly. The sheet path
    // launches hideAndDismiss in the caller's scope because it runs as a coroutine, and dismiss is
    // passed along to it.
    if (blendMode) {
        dismiss()
    } else {
        scope.launch { sheetState.hideAndDismiss(dismiss) }
    }
}

/**
 * Horizontal row of suggestion chips above the composer. enabled is forwarded to every chip.
 */
@Composable
internal fun AiChatSuggestionBar(
    suggestions: List<String>,
    enabled: Boolean,
    onSuggestionClick: (String) -> Unit
) {
    // An empty list emits no layout at all, so the row's padding takes no space either.
    if (suggestions.isEmpty()) return

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Items are addressed by index. AiChatSuggestionItem returns a lambda taking the item
        // scope and the index, which is invoked at once with this item's scope.
        items(suggestions.size) { index ->
            AiChatSuggestionItem(
                items = suggestions,
                enabled = enabled,
                onSuggestionClick = onSuggestionClick
            )(this, index)
        }
    }
}

/**
 * Title row of the panel. On wide layouts it is 50dp tall on a horizontal gradient with white
 * content, otherwise 44dp with dark text and no background. Every color choice below switches on
 * isWide for the same reason.
 */
@Composable
internal fun AIChatHeader(
    uiState: AiChatUiState,
    isWide: Boolean,
    onDismissRequest: () -> Unit,
    onClearClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(if (isWide) 50.dp else 44.dp)
            .then(
                if (isWide) {
                    Modifier.background(
                        Brush.horizontalGradient(
                            listOf(
                                Color(0xFF6366F1),
                                Color(0xFF3B82F6),
                                Color(0xFF06B6D4),
                            )
                        )
                    )
                } else {
                    Modifier
                }
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_ai_sparkles),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (isWide) Color.White else Colors.colorBlue
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "AI 助手",
            color = if (isWide) Color.White else Color(0xFF1E293B),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        // The "replying" pill is shown only while a reply streams, and it sits right after the
        // title.
        if (uiState.isStreaming) {
            Row(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (isWide) Color.White.copy(alpha = 0.2f) else Color(0xFFEFF6FF))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(10.dp),
                    strokeWidth = 1.dp,
                    color = if (isWide) Color.White else Colors.colorBlue
                )
                Text(
                    "回复中",
                    fontSize = 10.sp,
                    color = if (isWide) Color.White else Colors.colorBlue
                )
            }
        }

        // Flexible spacer that pushes the credit balance, clear button and close button to the
        // trailing edge.
        Spacer(modifier = Modifier.weight(1f))

        // The balance is only shown when the store feature allows it
        val creditBalance = uiState.creditBalance?.takeIf { showsAiCreditBalance() }
        // Shown only when a balance exists and showsAiCreditBalance() returns true. The trailing
        // 12dp spacer is added only with it, so no gap is left when it is hidden.
        if (creditBalance != null) {
            Text(
                "AI 积分 ${formatAiCredits(creditBalance.balance)}",
                color = if (isWide) Color.White.copy(alpha = 0.7f) else Colors.color999,
                fontSize = 12.sp,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.width(12.dp))
        }

        // The clear button appears only when there are messages. It is disabled while streaming,
        // loading history or clearing, so a clear cannot overlap those operations.
        if (uiState.messages.isNotEmpty()) {
            IconButton(
                onClick = onClearClick,
                modifier = Modifier.size(24.dp),
                enabled = !uiState.isStreaming && !uiState.isLoadingHistory && !uiState.isClearing,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_ai_restart),
                    contentDescription = "清空会话",
                    modifier = Modifier.size(16.dp),
                    tint = if (isWide) Color.White.copy(alpha = 0.7f) else Colors.color999
                )
            }
        }

        Spacer(modifier = Modifier.width(12.dp))

        // Calls onDismissRequest as given by the caller. Whether this goes through
        // closeWithAnimation depends on what the caller passes.
        IconButton(
            onClick = onDismissRequest,
            modifier = Modifier.size(26.dp),

        ) {
            Icon(
                painter = painterResource(R.drawable.icon_chat_close),
                contentDescription = "关闭 AI 助手",
                modifier = Modifier.size(18.dp),
                tint = if (isWide) Color.White else Colors.color666
            )
        }
    }
}

// Shows the AI credit notice text for the given alert state, or nothing when there is no notice.
@Composable
internal fun AiCreditNotice(alertState: String?) {
    // aiCreditNotice returning null means no notice, and the composable then emits nothing.
    val notice = aiCreditNotice(alertState) ?: return
    // Only the exact value "exhausted" gets the red palette. Any other state with a notice gets
    // the amber palette.
    val isExhausted = alertState == "exhausted"
    Text(
        text = notice,
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isExhausted) Color(0xFFFEF2F2) else Color(0xFFFFFBEB))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        color = if (isExhausted) Color(0xFFB91C1C) else Color(0xFF92400E),
        fontSize = 12.sp,
        lineHeight = 18.sp,
    )
}

/**
 * Content of the AI chat bottom sheet: the message list, history loading,
 * auto-follow scrolling and the jump-to-bottom button.
 */
@Composable
internal fun AIChatContent(
    modifier: Modifier,
    uiState: AiChatUiState,
    lastAssistantId: String?,
    biUploadsByMessage: Map<String, List<String>>,
    onSuggestedQuestionClick: (String) -> Unit,
    onRetry: (String) -> Unit,
    onReactionClick: (String, String) -> Unit,
    onLoadMoreHistory: () -> Unit,
    onConsumeClientAction: (String) -> Boolean,
    onDecideClientAction: (String, Boolean) -> Boolean,
    onClientAction: (ClientAction) -> Unit,
    onOrderCardNavigate: (OrderCardNavigation) -> Unit,
    onReportLinkClick: (ReportLinkPayload) -> Unit,
) {
    // Used to hide the soft keyboard as soon as the user drags the list.
    val keyboardController = LocalSoftwareKeyboardController.current
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Slack allowed below the viewport when deciding whether the user stopped near the bottom. At
    // density 2.75, 48dp rounds to 132px.
    val bottomThreshold = with(LocalDensity.current) { 48.dp.roundToPx() }
    // When true, new messages, growth of the last message, tool status and errors keep the list
    // pinned to the bottom. A user drag sets it to false; the scroll-end check or the jump button
    // sets it back.
    var isAutoFollow by remember { mutableStateOf(true) }
    // Becomes true on the first user drag and stays true. Before that, the end of a programmatic
    // scroll never recomputes isAutoFollow.
    var userScrollStarted by remember { mutableStateOf(false) }
    // False until the first jump after history has loaded. That first jump is instant; later ones
    // are animated.
    var hasInitialScrolled by remember { mutableStateOf(false) }
    // uiKey of the last message the list was moved to. A change here means a message was appended,
    // while prepending older history leaves the last key unchanged.
    var lastHistoryUiKey by remember { mutableStateOf<String?>(null) }
    // Incremented by the last message's size changes, which reruns the pin-to-bottom effect while
    // a reply grows.
    var scrollTrigger by remember { mutableIntStateOf(0) }
    val lastUiKey = uiState.messages.lastOrNull()?.uiKey

    // Jumps to the last item, animated or at once.
    suspend fun LazyListState.scrollToBottom(animated: Boolean) {
        // totalItemsCount includes the loading, empty, error and anchor items. So the last index
        // is the bottom anchor, for example 4 items for 3 messages plus the anchor give index 3.
        val lastIndex = layoutInfo.totalItemsCount - 1
        // An empty list has no target, so the call does nothing.
        if (lastIndex < 0) return
        if (animated) animateScrollToItem(lastIndex) else scrollToItem(lastIndex)
    }

    // Observes drags without taking any scroll: it returns Offset.Zero, so the list still receives
    // the full delta. Only user input with vertical movement counts, so flings and programmatic
    // scrolls do not hide the keyboard or stop following.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (source == NestedScrollSource.UserInput && available.y != 0f) {
                    keyboardController?.hide()
                    userScrollStarted = true
                    isAutoFollow = false
                }
                return Offset.Zero
            }
        }
    }
    // True only when the list rests at the very top, first item at offset 0, with more history
    // available and no load of either kind running. The uiState flags are remember keys because
    // they are plain values, not snapshot state the derived state could track.
    val shouldLoadMoreHistory by remember(listState, uiState.hasMoreHistory, uiState.isLoadingHistory, uiState.isLoadingMoreHistory) {
        derivedStateOf {
            listState.firstVisibleItemIndex == 0 &&
                listState.firstVisibleItemScrollOffset == 0 &&
                uiState.hasMoreHistory &&
                !uiState.isLoadingHistory &&
                !uiState.isLoadingMoreHistory
        }
    }

    // Fires only when the derived value changes to true. Staying at the top does not request again
    // until a load flips isLoadingMoreHistory, which sets the value false and then true again if
    // the user is still at the top.
    LaunchedEffect(shouldLoadMoreHistory) {
        if (shouldLoadMoreHistory) onLoadMoreHistory()
    }

    // When a scroll ends after a user drag, following resumes only if the last item is visible and
    // its bottom edge lies within the threshold below the viewport end. Example: viewport end
    // 1800, threshold 132, last item at offset 1700 with size 200 gives 1900 ≤ 1932, so following
    // turns on. No visible items also count as at the bottom.
    LaunchedEffect(listState) {
        snapshotFlow { listState.isScrollInProgress }
            .collect { scrolling ->
                if (!scrolling && userScrollStarted) {
                    val layoutInfo = listState.layoutInfo
                    val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()
                    isAutoFollow = lastVisible == null ||
                        (lastVisible.index >= layoutInfo.totalItemsCount - 1 &&
                            lastVisible.offset + lastVisible.size <= layoutInfo.viewportEndOffset + bottomThreshold)
                }
            }
    }

    // Waits until history loading ends and a message exists. The first pass jumps instantly and
    // records the last key. After that, only a new last uiKey, meaning an appended message,
    // animates to the bottom. Both cases force following back on.
    LaunchedEffect(uiState.isLoadingHistory, lastUiKey) {
        if (uiState.isLoadingHistory || lastUiKey == null) return@LaunchedEffect
        if (!hasInitialScrolled) {
            hasInitialScrolled = true
            lastHistoryUiKey = lastUiKey
            isAutoFollow = true
            listState.scrollToBottom(animated = false)
        } else if (lastUiKey != lastHistoryUiKey) {
            lastHistoryUiKey = lastUiKey
            isAutoFollow = true
            listState.scrollToBottom(animated = true)
        }
    }

    // Re-pins without animation when the last message resizes or the tool status or error changes.
    // Nothing happens before the initial jump or while the user has scrolled away.
    LaunchedEffect(scrollTrigger, uiState.toolStatusText, uiState.errorMessage) {
        if (hasInitialScrolled && isAutoFollow) {
            listState.scrollToBottom(animated = false)
        }
    }

    Box(
        modifier = modifier,
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(nestedScrollConnection)
                .background(Color.White),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            contentPadding = if (uiState.messages.isEmpty()) {
                PaddingValues(0.dp)
            } else {
                PaddingValues(start = 12.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
            },
        ) {
            if (uiState.isLoadingHistory) {
                item(content = aiChatSessionLoadingItem)
            }

            if (uiState.isLoadingMoreHistory) {
                item(key = "loading_more_history", content = aiChatEarlierMessagesLoadingItem)
            }

            if (!uiState.isLoadingHistory && uiState.messages.isEmpty()) {
                // AIChatEmptyStateItem returns a lambda on the item scope, invoked here with this
                // scope. It is shown only after loading ends with no messages.
                item { AIChatEmptyStateItem(uiState = uiState, onSuggestedQuestionClick = onSuggestedQuestionClick)(this) }
            }
            // Keyed by uiKey, so each message keeps its item state across inserts. LazyColumn
            // requires these keys to be unique within the list.
            itemsIndexed(
                items = uiState.messages,
                key = { _, message -> message.uiKey },
            ) { index, message ->
                MessageItem(
                    message = message,
                    lastAssistantId = lastAssistantId,
                    biUploadsByMessage = biUploadsByMessage,
                    uiState = uiState,
                    onSuggestedQuestionClick = onSuggestedQuestionClick,
                    onRetry = onRetry,
                    onReactionClick = onReactionClick,
                    onConsumeClientAction = onConsumeClientAction,
                    onDecideClientAction = onDecideClientAction,
                    onClientAction = onClientAction,
                    onOrderCardNavigate = onOrderCardNavigate,
                    onReportLinkClick = onReportLinkClick,
                    onSizeChanged = {
                        if (index == uiState.messages.lastIndex) scrollTrigger++
                    },
                )
            }
            // The error row sits after the messages and before the anchor, so scrolling to the
            // bottom also brings it into view.
            uiState.errorMessage?.let { error ->
                item(key = "ai_chat_error") { ErrorMessageItem(error) }
            }
            // Always the last item, which makes it the target of scrollToBottom whatever rows
            // precede it.
            item(key = "ai_chat_bottom_anchor", content = aiChatBottomAnchorItem)
        }
        // The jump button appears only when following is off and there is something to jump to.
        if (!isAutoFollow && uiState.messages.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 8.dp)
                    .size(32.dp)
                    .shadow(4.dp, CircleShape)
                    .clip(CircleShape)
                    .background(Color.White)
                    .border(0.5.dp, Color(0xFFE2E8F0), CircleShape)
                    .clickable {
                        // Following is turned on before the animated scroll, so content arriving
                        // during the animation is also pinned.
                        isAutoFollow = true
                        coroutineScope.launch {
                            listState.scrollToBottom(animated = true)
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_ai_arrow_down),
                    contentDescription = "回到底部",
                    modifier = Modifier.size(16.dp),
                    tint = Color(0xFF64748B),
                )
            }
        }
    }
}

// One row of the list: the user's bubble, or the assistant's reply with its footer. Only the
// latest assistant reply shows the running tool status.
@Composable
private fun MessageItem(
    message: AiChatMessage,
    lastAssistantId: String?,
    biUploadsByMessage: Map<String, List<String>>,
    uiState: AiChatUiState,
    onSuggestedQuestionClick: (String) -> Unit,
    onRetry: (String) -> Unit,
    onReactionClick: (String, String) -> Unit,
    onConsumeClientAction: (String) -> Boolean,
    onDecideClientAction: (String, Boolean) -> Boolean,
    onClientAction: (ClientAction) -> Unit,
    onOrderCardNavigate: (OrderCardNavigation) -> Unit,
    onReportLinkClick: (ReportLinkPayload) -> Unit,
    onSizeChanged: () -> Unit,
) {
    // User rows get a plain bubble with no footer and no size callback, so they never increment
    // scrollTrigger.
    if (message.role == AiChatRole.User) {
        UserMessageBubble(text = message.content, createdAt = message.createdAt)
        return
    }
    // Only the assistant message whose id matches lastAssistantId is latest. An older reply never
    // shows the tool status, even while streaming.
    val latest = message.id == lastAssistantId
    // Retry and reactions are bound to this message's id here, so the bubble's callbacks need no
    // id. Client action decisions are looked up in uiState by key on each call.
    AssistantMessageBubble(
        message = message,
        latest = latest,
        biUploads = biUploadsByMessage[message.id].orEmpty(),
        onSizeChanged = onSizeChanged,
        onSuggestedQuestionClick = onSuggestedQuestionClick,
        onRetry = { onRetry(message.id) },
        onReactionClick = { onReactionClick(message.id, it) },
        onConsumeClientAction = onConsumeClientAction,
        getClientActionDecision = { uiState.clientActionDecisions[it] },
        onDecideClientAction = onDecideClientAction,
        onClientAction = onClientAction,
        onOrderCardNavigate = onOrderCardNavigate,
        onReportLinkClick = onReportLinkClick,
        toolStatus = uiState.toolStatusText.takeIf { latest },
    )
}

@Composable
private fun ErrorMessageItem(error: String) {
    Text(
        text = error,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        color = Color(0xFFB42318),
        fontSize = 13.sp,
    )
}

// Empty-state greeting of the assistant, with its icon, text and suggestion list.
// Tapping the empty area hides the soft keyboard.
@Composable
internal fun EmptyAssistantGreeting(
    modifier: Modifier = Modifier,
    isLoadingSuggestions: Boolean,
    suggestions: List<String>,
    onSuggestedQuestionClick: (String) -> Unit
) {
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val scrollState = rememberScrollState()
    // The clickable uses its own interaction source and no indication, so a tap on empty space
    // hides the keyboard without showing a ripple. clipToBounds keeps the edge fades and scrolled
    // chips inside the column.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .clipToBounds()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                softwareKeyboardController?.hide()
            }
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(CircleShape)
                .background(Color(0x121677D2)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_ai_sparkles),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = Colors.colorBlue,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = "您好，我是小安AI助手",
            color = Color(0xFF1E293B),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "我可以帮您查询车辆信息、了解门店运营状况，或回答工作中的问题。",
            color = Color(0xFF64748B),
            fontSize = 14.sp,
            lineHeight = 22.sp,
            textAlign = TextAlign.Center,
        )


        Spacer(modifier = Modifier.height(28.dp))

        // While suggestions load, four pulsing bars take their place.
        if (isLoadingSuggestions) {
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f,false),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Width per index is 120 + (index·47 mod 80) dp: 120, 167, 134 and 181, which
                // gives the placeholders uneven lengths.
                repeat(4) { index ->
                    AiSuggestionSkeleton(
                        width = 120 + ((index * 47) % 80)
                    )
                }
            }
        } else {
            // Fades the top and bottom edges while the list can scroll that way
            val suggestionFade = Modifier
                .fillMaxWidth().weight(1f,false)
                .heightIn(max = 320.dp)
                .drawWithContent {
                    drawContent()
                    // Each fade is 15% of the box height but at most 32dp. For a 640px box at
                    // density 2 that is min(96, 64) = 64px.
                    val fadeHeight = (size.height * 0.15f).coerceAtMost(32.dp.toPx())
                    // The top fade appears only once the list has scrolled down, so the first chip
                    // is not dimmed at rest.
                    if (scrollState.value > 0) {
                        drawRect(
                            brush = Brush.verticalGradient(
                                colors = listOf(Color.White, Color.Transparent),
                                endY = fadeHeight
                            ),
                            size = Size(size.width, fadeHeight)
                        )
                    }
                    // The bottom fade stays only while more chips lie below, and disappears at the
                    // end of the list.
                    if (scrollState.canScrollForward) {
                        drawRect(
                            brush = Brush.verticalGradient(
                                colors = listOf(Color.Transparent, Color.White),
                                startY = size.height - fadeHeight,
                                endY = size.height
                            ),
                            topLeft = Offset(0f, size.height - fadeHeight),
                            size = Size(size.width, fadeHeight)
                        )
                    }
                }
            // weight(1f, false) lets the suggestion box shrink to the space left in the column
            // without stretching to fill it, and heightIn caps it at 320dp.
            Box(
                modifier = suggestionFade,
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    SuggestedQuestionChips(suggestions, onSuggestedQuestionClick)
                }
            }
        }

    }
}

/**
 * One full-width chip per question. Clipping comes before the border and clickable, so the ripple
 * follows the rounded corners.
 */
@Composable
private fun SuggestedQuestionChips(suggestions: List<String>, onSuggestedQuestionClick: (String) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        suggestions.forEach { question ->
            Text(
                text = question,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .border(1.dp, Color(0x253B82F6), RoundedCornerShape(12.dp))
                    .clickable { onSuggestedQuestionClick(question) }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                color = Colors.colorBlue,
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * Right-aligned user bubble, at most 80% of the available width. Its top-end corner is smaller
 * than the others.
 */
@Composable
fun UserMessageBubble(text: String, createdAt: String?) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd
    ) {
        Column(
            modifier = Modifier.widthIn(max = maxWidth * 0.80f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 4.dp, bottomStart = 16.dp, bottomEnd = 16.dp))
                    .background(Colors.colorBlue)
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                color = Color.White,
                fontSize = 14.sp,
                lineHeight = 20.sp
            )

            // The time line is skipped for null or blank values. Text that cannot be parsed is
            // shown as given, trimmed.
            if (!createdAt.isNullOrBlank()) {
                val timeText = createdAt.toMessageTimeText()
                Text(
                    text = timeText,
                    modifier = Modifier.padding(top = 3.dp, end = 2.dp),
                    color = Color(0xFF94A3B8),
                    fontSize = 10.sp
                )
            }
        }
    }
}

/**
 * Assistant row with avatar, content bubble and footer. It provides LocalAiChatMessage to the
 * markdown widgets and computes, per message, whether client actions may run automatically.
 */
@Composable
private fun AssistantMessageBubble(
    message: AiChatMessage,
    latest: Boolean,
    biUploads: List<String>,
    onSizeChanged: (() -> Unit)?,
    onSuggestedQuestionClick: (String) -> Unit,
    onRetry: () -> Unit,
    onReactionClick: (String) -> Unit,
    onConsumeClientAction: (String) -> Boolean,
    getClientActionDecision: (String) -> Boolean?,
    onDecideClientAction: (String, Boolean) -> Boolean,
    onClientAction: (ClientAction) -> Unit,
    onOrderCardNavigate: (OrderCardNavigation) -> Unit,
    onReportLinkClick: (ReportLinkPayload) -> Unit,
    toolStatus: String? = null
) {
    val clipboardManager = LocalClipboardManager.current
    // 闸门按消息 uiKey 记住：只有本会话实时生成（liveGenerated）的消息在 Done 时才为 true。
    val switcher = remember(message.uiKey) { AiLiveActionGate() }
    // Re-evaluated on every recomposition with the current status. completed is only passed as
    // true for messages generated live in this session that are Done, so replies loaded from
    // history are reported as not completed.
    val liveCompleted = switcher.observe(
        streaming = message.status == AiChatMessageStatus.Streaming,
        completed = message.liveGenerated && message.status == AiChatMessageStatus.Done,
    )
    // Nested widgets read latest and this message's BI uploads from here instead of taking them as
    // parameters.
    CompositionLocalProvider(
        LocalAiChatMessage provides AiChatMessageInfo(
            latest = latest,
            biUploads = biUploads,
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (onSizeChanged != null) {
                        // Every size change of the whole row is reported, so a reply that grows
                        // while streaming keeps incrementing the list's scrollTrigger.
                        Modifier.onSizeChanged { onSizeChanged() }
                    } else {
                        Modifier
                    }
                ),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(Colors.colorBlue.copy(alpha = 0.07f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_ai_sparkles),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = Colors.colorBlue,
                )
            }
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(4.dp, 16.dp, 16.dp, 16.dp))
                        .background(
                            if (message.status == AiChatMessageStatus.Failed) {
                                Color(0xFFFEF2F2)
                            } else {
                                Color(0xFFF1F5F9)
                            }
                        ).padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Blank content draws no markdown, which leaves the bubble to the shimmer
                    // while a reply has not started.
                    if (message.content.isNotBlank()) {
                        MarkdownView(
                            content = message.content,
                            isStreaming = message.status == AiChatMessageStatus.Streaming,
                            bodyFontSize = 14,
                            // 传入同一闸门判定。
                            autoExecuteClientActions = liveCompleted,
                            onSuggestedQuestionClick = onSuggestedQuestionClick,
                            onReportLinkClick = onReportLinkClick,
                            onConsumeClientAction = onConsumeClientAction,
                            getClientActionDecision = getClientActionDecision,
                            onDecideClientAction = onDecideClientAction,
                            onClientAction = onClientAction,
                            onOrderCardNavigate = onOrderCardNavigate,
                            messageId = message.id,
                        )
                    }
                    // While streaming, the shimmer shows before any text arrives, or whenever a
                    // tool status is present, falling back to "正在思考" when there is none.
                    if (message.status == AiChatMessageStatus.Streaming) {
                        if (message.content.isBlank() || toolStatus != null) {
                            StreamingShimmer(text = toolStatus ?: "正在思考")
                        }
                    }
                }
                // The footer gets the copy action bound to this message and the clipboard from the
                // composition.
                AssistantMessageFooter(
                    message = message,
                    onCopy = {
                        copyMessageAction(clipboardManager, message)
                    },
                    onRetry = onRetry,
                    onReactionClick = onReactionClick,
                )
            }
        }
    }
}

/**
 * Error text, shown only when non-blank, stacked above a retry chip.
 */
@Composable
private fun FailedMessageActions(
    error: String?,
    onRetry: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        if (!error.isNullOrBlank()) {
            Text(
                text = error,
                fontSize = 11.sp,
                color = Color(0xFFE5635F),
                lineHeight = 15.sp,
            )
        }
        FooterTextAction(
            iconRes = R.drawable.ic_ai_retry,
            label = "重试",
            onClick = onRetry,
        )
    }
}

/**
 * Copy, refresh and thumb actions in a row. A thumb shows its filled icon and darker tint only
 * when the reaction equals "up" or "down" exactly.
 */
@Composable
private fun ReplyMessageActions(
    message: AiChatMessage,
    onCopy: () -> Unit,
    onRetry: () -> Unit,
    onReactionClick: (String) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FooterIconAction(
            iconRes = R.drawable.ic_ai_copy,
            contentDescription = "复制",
            tint = Color(0xFF9AA3AE),
            onClick = onCopy,
        )
        FooterIconAction(
            iconRes = R.drawable.ic_ai_retry,
            contentDescription = "刷新",
            tint = Color(0xFF9AA3AE),
            onClick = onRetry,
        )
        FooterIconAction(
            iconRes = if (message.reaction == "up") {
                R.drawable.ic_ai_thumb_up_filled
            } else {
                R.drawable.ic_ai_thumb_up
            },
            contentDescription = "赞",
            tint = if (message.reaction == "up") Color(0xFF101318) else Color(0xFF9AA3AE),
            onClick = { onReactionClick("up") },
        )
        FooterIconAction(
            iconRes = if (message.reaction == "down") {
                R.drawable.ic_ai_thumb_down_filled
            } else {
                R.drawable.ic_ai_thumb_down
            },
            contentDescription = "踩",
            tint = if (message.reaction == "down") Color(0xFF101318) else Color(0xFF9AA3AE),
            onClick = { onReactionClick("down") },
        )
        // The badge is hidden when risk is null or "none". Values outside high, medium and low are
        // shown as raw text.
        // The page assistant's messages carry no risk level (AiChatMessage has none), so no badge:
//         message.risk?.takeIf { it != "none" }?.let { risk ->
//             Box(
//                 modifier = Modifier
//                     .clip(RoundedCornerShape(4.dp))
//                     .background(Color(0xFFF1F6FF))
//                     .padding(horizontal = 5.dp, vertical = 3.dp),
//             ) {
//                 Text(
//                     text = when (risk) {
//                         "high" -> "高风险"
//                         "medium" -> "需确认"
//                         "low" -> "低风险"
//                         else -> risk
//                     },
//                     fontSize = 6.sp,
//                     color = Colors.colorBlue,
//                 )
//             }
//         }
    }
}

/**
 * Chip with a small icon and label, used for retry in the failed-message actions.
 */
@Composable
private fun FooterTextAction(
    iconRes: Int,
    label: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0xFFF1F6FF))
            .clickable(onClick = onClick)
            .padding(horizontal = 7.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            tint = Colors.colorBlue,
            modifier = Modifier.size(12.dp),
        )
        Text(
            text = label,
            fontSize = 10.sp,
            color = Colors.colorBlue,
        )
    }
}

/**
 * 20dp tappable box around a 13dp icon, so the touch area is larger than the glyph.
 */
@Composable
private fun FooterIconAction(
    iconRes: Int,
    contentDescription: String,
    tint: Color,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(20.dp)
            .clip(RoundedCornerShape(4.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            tint = tint,
            modifier = Modifier.size(13.dp),
        )
    }
}

/**
 * Copies the raw message content, so any markdown syntax in it is copied as typed.
 */
private fun copyMessageAction(
    clipboardManager: ClipboardManager,
    message: AiChatMessage,
) {
    clipboardManager.setText(AnnotatedString(message.content))
}

/**
 * True when nothing is visible, otherwise when the last visible index is at least total−2. With 10
 * items, an index of 8 or 9 qualifies, which allows one trailing item such as the anchor to be out
 * of view.
 */
private fun isNearBottom(state: LazyListState): Boolean {
    val layoutInfo = state.layoutInfo
    val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return true
    return lastVisibleItemIndex >= layoutInfo.totalItemsCount - 2
}

// Draws the footer under an assistant message according to the message status
// (time and copy/reaction actions when done, retry when failed, and so on).
@Composable
private fun AssistantMessageFooter(
    message: AiChatMessage,
    onCopy: () -> Unit,
    onRetry: () -> Unit,
    onReactionClick: (String) -> Unit,
) {
    // Done shows the time and, for non-empty content, copy and reaction actions. Streaming and
    // Sending show nothing. Failed shows a tappable retry line. Stopped shows a label. Any other
    // status draws nothing.
    when (message.status) {
        AiChatMessageStatus.Done -> {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // A null or blank createdAt formats to an empty string, so the row then shows only
                // the actions.
                Text(text = message.createdAt.toMessageTimeText(), color = Color(0xFF94A3B8), fontSize = 10.sp)
                if (message.content.isNotEmpty()) {
                    Row(horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.Top) {
                        AssistantFooterAction(R.drawable.ic_ai_copy, "复制", onClick = onCopy)
                        AssistantFooterAction(
                            iconRes = R.drawable.ic_ai_thumbs_up,
                            contentDescription = "点赞",
                            selected = message.reaction == "up",
                            selectedColor = Colors.colorBlue,
                        ) { onReactionClick("up") }
                        AssistantFooterAction(
                            iconRes = R.drawable.ic_ai_thumbs_down,
                            contentDescription = "点踩",
                            selected = message.reaction == "down",
                            selectedColor = Color(0xFFEF4444),
                        ) { onReactionClick("down") }
                    }
                }
            }
        }
        AiChatMessageStatus.Streaming,
        AiChatMessageStatus.Sending -> Unit
        AiChatMessageStatus.Failed -> {
            Text(
                text = "生成失败，点击重试",
                modifier = Modifier.clickable(onClick = onRetry),
                color = Color(0xFFB42318),
                fontSize = 13.sp,
            )
        }
        AiChatMessageStatus.Stopped -> Text(text = "已停止", color = Colors.color999, fontSize = 12.sp)
        else -> Unit
    }
}


@Composable
private fun AssistantFooterAction(
    iconRes: Int,
    contentDescription: String,
    selected: Boolean = false,
    selectedColor: Color = Colors.colorBlue,
    onClick: () -> Unit,
) {
    // Unselected actions are grey; a selected one uses the given color, blue by default and red
    // for thumbs down.
    val color = when {
        selected -> selectedColor
        else -> Color(0xFF94A3B8)
    }
    Icon(
        painter = painterResource(iconRes),
        contentDescription = contentDescription,
        tint = color,
        modifier = Modifier
            .clip(CircleShape)
            .background(if (selected) Color(0xFFF1F5F9) else Color.Transparent)
            .clickable { onClick() }
            .padding(4.dp)
            .size(12.dp)
    )
}

/**
 * Tries three formats in order: ISO with offset, ISO with zone, then "yyyy-MM-dd HH:mm:ss". The
 * first two are converted to the system zone, so 10:30 at +08:00 shows as 02:30 on a UTC device.
 * The third is taken as local time without conversion. Null or blank input gives "", and text
 * matching none of the formats is returned trimmed.
 */
private fun String?.toMessageTimeText(): String {
    val value = this?.trim() ?: ""
    if (value.isBlank()) return ""
    return runCatching {
        OffsetDateTime.parse(value).atZoneSameInstant(ZoneId.systemDefault()).format(MESSAGE_TIME_FORMATTER)
    }.getOrNull()
        ?: runCatching {
            ZonedDateTime.parse(value).withZoneSameInstant(ZoneId.systemDefault()).format(MESSAGE_TIME_FORMATTER)
        }.getOrNull()
        ?: runCatching {
            LocalDateTime.parse(value, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .format(MESSAGE_TIME_FORMATTER)
        }.getOrNull()
        ?: value
}

@Composable
private fun AiSuggestionSkeleton(width: Int) {
    // Alpha pulses between 0.4 and 1 over 800ms and reverses, so one full cycle takes 1.6s.
    val infiniteTransition = rememberInfiniteTransition(label = "suggestions")
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.4f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(800),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulse"
    )
    // A fixed 20dp tall rounded bar whose width comes from the caller. Only its background alpha
    // animates.
    Box(
        modifier = Modifier
            .width(width.dp)
            .height(20.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFE2E8F0).copy(alpha = alpha))
    )
}

/**
 * 把消息流里的每个 biUpload 卡片归到最后出现它的助手消息下，返回 messageId → 卡片列表（按卡片首次出现的顺序）。
 * 无 Compose 依赖。
 */
fun floatingBiUploadHolders(messages: List<AiChatMessage>): Map<String, List<String>> =
    messages.filter { it.role == AiChatRole.Assistant }
        .flatMap { msg ->
            replyParts(msg.content).segments
                .mapNotNull { seg ->
                    ((seg as? AiReplySegment.Widget)
                        ?.let(::uploadOfWidget)
                        ?.let { upload -> upload to msg.id })
                }
        }
        .toMap()
        .entries
        .groupBy({ it.value }, { it.key })
