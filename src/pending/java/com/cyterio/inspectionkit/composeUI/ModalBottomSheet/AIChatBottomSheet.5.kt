package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction
import com.cyterio.inspectionkit.composeUI.message.widgets.OrderCardNavigation
import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkPayload
import com.cyterio.inspectionkit.view_model.AiChatUiState
import kotlinx.coroutines.launch

/**
 * Content of the AI chat bottom sheet: the message list, history loading,
 * auto-follow scrolling and the jump-to-bottom button.
 */
@Composable
private fun AIChatContent(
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
    val keyboardController = LocalSoftwareKeyboardController.current
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Converted to pixels to compare with layout offsets.
    val bottomThreshold = with(LocalDensity.current) { 48.dp.roundToPx() }
    var isAutoFollow by remember { mutableStateOf(true) }
    var userScrollStarted by remember { mutableStateOf(false) }
    var hasInitialScrolled by remember { mutableStateOf(false) }
    var lastHistoryUiKey by remember { mutableStateOf<String?>(null) }
    var scrollTrigger by remember { mutableIntStateOf(0) }
    val lastUiKey = uiState.messages.lastOrNull()?.uiKey

    // Jumps to the last item, animated or at once.
    suspend fun LazyListState.scrollToBottom(animated: Boolean) {
        // totalItemsCount includes loading, error and anchor rows, so this targets the bottom
        // anchor. On an empty list it does nothing.
        val lastIndex = layoutInfo.totalItemsCount - 1
        if (lastIndex < 0) return
        if (animated) animateScrollToItem(lastIndex) else scrollToItem(lastIndex)
    }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Only user drags turn off auto-follow and hide the keyboard. Programmatic scrolls
                // and flings (source SideEffect) leave it alone. Returning Offset.Zero consumes
                // nothing, so the list still scrolls.
                if (source == NestedScrollSource.UserInput && available.y != 0f) {
                    keyboardController?.hide()
                    userScrollStarted = true
                    isAutoFollow = false
                }
                return Offset.Zero
            }
        }
    }
    // The keys rebuild the derived state when the uiState flags change, since those plain values
    // are captured rather than tracked. The result only flips when the list reaches the very top
    // with history still available and no load running.
    val shouldLoadMoreHistory by remember(listState, uiState.hasMoreHistory, uiState.isLoadingHistory, uiState.isLoadingMoreHistory) {
        derivedStateOf {
            listState.firstVisibleItemIndex == 0 &&
                listState.firstVisibleItemScrollOffset == 0 &&
                uiState.hasMoreHistory &&
                !uiState.isLoadingHistory &&
                !uiState.isLoadingMoreHistory
        }
    }

    // Keyed on the derived boolean, so onLoadMoreHistory fires once per transition to true, not on
    // every scroll frame while parked at the top.
    LaunchedEffect(shouldLoadMoreHistory) {
        if (shouldLoadMoreHistory) onLoadMoreHistory()
    }

    LaunchedEffect(listState) {
        snapshotFlow { listState.isScrollInProgress }
            .collect { scrolling ->
                if (!scrolling && userScrollStarted) {
                    val layoutInfo = listState.layoutInfo
                    val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()
                    // Following resumes only if the last item is visible and its bottom is within
                    // bottomThreshold past the viewport end. For example, with viewportEndOffset
                    // 1000 and a 144px threshold (48dp at density 3), a bottom edge of 1144 still
                    // counts. An empty layout counts as at the bottom.
                    isAutoFollow = lastVisible == null ||
                        (lastVisible.index >= layoutInfo.totalItemsCount - 1 &&
                            lastVisible.offset + lastVisible.size <= layoutInfo.viewportEndOffset + bottomThreshold)
                }
            }
    }

    // History prepended at the top leaves the last uiKey unchanged, so it does not pull the list
    // down. Only a new tail message scrolls.
    LaunchedEffect(uiState.isLoadingHistory, lastUiKey) {
        if (uiState.isLoadingHistory || lastUiKey == null) return@LaunchedEffect
        // The first load jumps without animation so the user never sees it travel from the top.
        // Later tail changes animate.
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

    // scrollTrigger is bumped whenever the last message changes size, as with streamed text. The
    // list keeps pinned only while following and after the first jump.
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
                // No padding when empty, so EmptyState lays out edge to edge.
                PaddingValues(0.dp)
            } else {
                PaddingValues(start = 12.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
            },
        ) {
            if (uiState.isLoadingHistory) {
                item { HistoryLoadingState() }
            }

            if (uiState.isLoadingMoreHistory) {
                item(key = "loading_more_history") { LoadingMoreHistoryState() }
            }

            if (!uiState.isLoadingHistory && uiState.messages.isEmpty()) {
                item { EmptyState(uiState = uiState, onSuggestedQuestionClick = onSuggestedQuestionClick) }
            }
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
            uiState.errorMessage?.let { error ->
                item(key = "ai_chat_error") { ErrorMessageItem(error) }
            }
            // Always the final item, so scrolling to the last index lands below any error row.
            item(key = "ai_chat_bottom_anchor") { BottomAnchor() }
        }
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
                        // Set before the scroll launches so the button disappears at once and a
                        // concurrent effect keeps following.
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
