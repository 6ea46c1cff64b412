/*
 * Builds the dashboard's AI assistant tool and the chat overlay that BI pages place over their
 * content. BiDashboardChatPanel hands the view model's chat, this tool and its host to
 * BiPageChatPanel. That function reads conversation state and visibility from the chat, provides
 * the host through a composition local, and sends every AiChatView action back to the chat. While
 * a session is still open, a hidden panel stays composed off-screen, so it can reappear without
 * being rebuilt.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.cyterio.inspectionkit.bi.ui.BiDashboardHost
import com.cyterio.inspectionkit.bi.ui.LocalBiDashboardHost
import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiStarter
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiTool
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatView
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/**
 * Built on first access, then the same instance is reused by every BiDashboardChatPanel
 * composition.
 */
internal val kBiDashboardChatTool: PrilevioAiTool by lazy {
    PrilevioAiTool(
        bundleId = "bi",
        title = "看板助手",
        subtitle = "用一句话调整看板",
        color = PrilevioAiColors.amber,
        icon = PrilevioAiIcons.LayoutDashboard,
        feature = "workshop",
        welcomeEmphasis = "想怎么调整这个看板？",
        welcomeText = "我会先在看板上预览修改，你确认后才会应用。",
        composerPlaceholder = "想怎么调整这个看板…",
        starters = listOf(
            PrilevioAiStarter("把图表都改成按周显示", PrilevioAiIcons.CalendarDays, PrilevioAiColors.blue),
            PrilevioAiStarter("把指标卡放到最上面", BiDashIcons.ArrowUpToLine, PrilevioAiColors.green),
            PrilevioAiStarter("加一张本月服务项目前十的图表", BiDashIcons.ChartColumnIncreasing, PrilevioAiColors.violet),
        ),
    )
}

/**
 * 看板页的 AI 聊天面板。
 */
@Composable
internal fun BiDashboardChatPanel(viewModel: BiDashboardViewModel) {
    // The dashboard passes its view model's host, while BiPageChatPanel itself defaults host to
    // null for callers that have none.
    BiPageChatPanel(chat = viewModel.chat, tool = kBiDashboardChatTool, host = viewModel.host)
}

/**
 * BI 页面共用的聊天面板；[host] 通过 LocalBiDashboardHost 下发给面板内容。
 */
@Composable
internal fun BiPageChatPanel(
    chat: BiPageChat,
    tool: PrilevioAiTool,
    host: BiDashboardHost? = null,
) {
    // Both flows are collected only while the lifecycle is at least STARTED, and any change
    // recomposes this panel.
    val state by chat.conversation.state.collectAsStateWithLifecycle()
    val visible by chat.visible.collectAsStateWithLifecycle()
    // 面板未显示、会话也未开启时不组合面板
    if (!visible && !biChatOpened(state.sessionId, state.loading, state.loadError)) return
    // 面板显示时由返回键收起
    BackHandler(enabled = visible) { chat.setVisible(false) }
    // Read here because the offset lambda below needs screen height to move the hidden panel out
    // of view.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // When host is null, content inside the panel reads null from LocalBiDashboardHost.
    CompositionLocalProvider(LocalBiDashboardHost provides host) {
        // Multiplying by density turns dp into pixels, so with 800 dp at density 2.75 the hidden
        // panel sits 8800 px down, well past the bottom edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                // 隐藏时把面板移到屏幕外，保持组合不被销毁
                .offset { if (visible) IntOffset.Zero else IntOffset(0, (screenHeightDp * 4 * density).toInt()) }
                .background(PrilevioAiColors.card)
                .pointerInput(Unit) {
                    // 吞掉按下事件，不让点击穿透到底下的看板
                    awaitEachGesture { awaitFirstDown(requireUnconsumed = false) }
                },
        ) {
            // onBack only sets visible to false and leaves the conversation alone, so the panel
            // stays composed but hidden while biChatOpened still returns true.
            AiChatView(
                state,
                tool,
                true,
                backIcon = PrilevioAiIcons.ChevronDown,
                onBack = { chat.setVisible(false) },
                onSend = { text, attachments, tap -> chat.conversation.send(text, attachments, tap) },
                onStop = { chat.conversation.stop() },
                onRetry = { chat.conversation.retry() },
                onReact = { key, reaction -> chat.conversation.react(key, reaction) },
                onEarlier = { chat.conversation.earlier() },
                null,
                null,
                null,
                chat.tapSettled,
            )
        }
    }
}
