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

private const val AI_CHAT_BOTTOM_ANCHOR_KEY = "ai_chat_bottom_anchor"

/**
 * 24-hour clock, so a message at 2:05 PM shows as "14:05" with no AM/PM marker.
 */
private val MESSAGE_TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm")

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AIChatBottomSheet(
    pageContextProvider: () -> AiPageContext = ::defaultPageContextProvider,
    onDismissRequest: () -> Unit = ::defaultOnDismissRequest,
    onSuggestedQuestionClick: (String) -> Unit = ::defaultOnSuggestedQuestionClick,
    onSendMessage: (String) -> Unit = ::defaultOnSendMessage,
    onClientAction: (ClientAction) -> Unit = ::defaultOnClientAction,
    onOrderCardNavigate: (OrderCardNavigation) -> Unit = ::defaultOnOrderCardNavigate,
    onReportLinkClick: (ReportLinkPayload) -> Unit = ::defaultOnReportLinkClick,
    model: AiChatViewModel = viewModel()
) {
    val uiState = model.uiState.collectAsState()
    val configuration = LocalConfiguration.current
    val isWide = isAiWideLayout(configuration.screenWidthDp, configuration.screenHeightDp)
    val density = LocalDensity.current
    val navigationBarBottomPx = WindowInsets.navigationBars.getBottom(density)
    val closing = remember { mutableStateOf(false) }
    val isVoiceInputActive = remember { mutableStateOf(false) }
    val stopVoiceInputRequest = remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()

    // 最后一条助手消息的 id
    val lastAssistantMessageId = remember(uiState.value.messages) {
        uiState.value.messages.lastOrNull { it.role == AiChatRole.Assistant }?.id
    }

    // 按消息 id 分组的 BI 上传 holder
    val biUploadHoldersByMessage = remember(uiState.value.messages) {
        floatingBiUploadHolders(uiState.value.messages)
    }

    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Remembered per model so its identity stays stable and does not by itself force chatActions
    // to be rebuilt.
    val sendBi = remember(model) {
        { prompt: String, answer: BiAnswer ->
            model.sendMessage(text = prompt, biAnswer = answer)
        }
    }

    // Rebuilt when isStreaming changes, because AiChatActions holds a copy of the flag rather than
    // the state. focusInput wraps requestFocus in runCatching because it throws when the requester
    // is not attached.
    val chatActions = remember(uiState.value.isStreaming, model, sendBi, keyboardController) {
        AiChatActions(
            sendMessage = { text, sideHolder, images ->
                // 携带侧边栏 holder 的发送在浮窗中不处理，返回 false
                if (sideHolder != null) false else model.sendMessage(text, null, images)
            },
            isStreaming = uiState.value.isStreaming,
            focusInput = {
                runCatching { focusRequester.requestFocus() }
                keyboardController?.show()
            },
            settledLatestReply = model.tapSettled,
            settledLatestReplyCollapsible = false,
            sendBiResult = sendBi
        )
    }

    // The sheet opens straight to full height with no half-expanded stop. The same state is also
    // handed to closeWithAnimation in the wide layout.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Keyed on Unit, so the context is read and reset once, when the panel enters composition.
    // This effect does not pick up later changes in what pageContextProvider returns.
    LaunchedEffect(Unit) {
        // 面板首次出现时设置当前页面上下文
        model.setPageContext(pageContextProvider(), shouldReset = true)
    }

    val bodyContent: @Composable () -> Unit = {
        CompositionLocalProvider(
            LocalAiChatActions provides chatActions
        ) {
            AiChatPanelBody(
                isWide = isWide,
                configuration = configuration,
                lastAssistantMessageId = lastAssistantMessageId,
                biUploadHoldersByMessage = biUploadHoldersByMessage,
                model = model,
                onClientAction = onClientAction,
                onOrderCardNavigate = onOrderCardNavigate,
                onReportLinkClick = onReportLinkClick,
                focusRequester = focusRequester,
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
            )
        }
    }

    // Wide screens get a floating Popup and narrow ones a ModalBottomSheet. Both share bodyContent
    // and close through closeWithAnimation. The sheet ignores back press and gets zero content
    // insets.
    if (isWide) {
        // 宽屏：以 Popup 定位到窗口右下角，右侧留 16dp，底部留 144dp 加导航栏高度
        val marginPx = with(density) { 16.dp.roundToPx() }
        // At density 2.0, 144dp is 288px. With a 48px navigation bar, the popup's bottom sits
        // 336px above the window bottom.
        val bottomMarginPx = with(density) { 144.dp.roundToPx() } + navigationBarBottomPx
        // Keyed on both margins, so a change in the navigation bar inset gives a new provider and
        // moves the popup.
        val positionProvider = remember(marginPx, bottomMarginPx) {
            object : PopupPositionProvider {
                /**
                 * Puts the popup's right edge marginPx in from the window's right edge. For
                 * example, a 2000px window with 800px content and a 32px margin gives x = 1168.
                 * Both axes are clamped at 0, so content larger than the window starts at the top
                 * or left edge instead of off screen.
                 */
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
        // focusable lets the input inside take keyboard focus. Outside taps are ignored, so only a
        // dismiss request such as back closes it, and that goes through the same animated close as
        // the sheet.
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
