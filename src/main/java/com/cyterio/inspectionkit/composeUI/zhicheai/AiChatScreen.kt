/*
 * Shows the AI chat page for the current scope. It reads the scope and the cached user, and shows
 * a notice instead when either check fails. Otherwise it gets a per-scope AiChatViewModel,
 * collects its conversation, tool and plan flows, and passes them into AiChatView. The view model
 * starts from a LaunchedEffect keyed on the entry arguments, and every action from the view is
 * routed back to viewModel.conversation.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.apdm.domain.ApdmScopeStore
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatView
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.utils.UserCache

private const val CampaignPollMs = 60_000L

/**
 * 智车 AI 对话页。
 *
 * - 当前存在 [ApdmScopeStore] scope 且用户通过 [EulerFeatureGates] 开关时，嵌入 [AiChatView]，
 *   数据来自按 scope 区分的 [AiChatViewModel]（对话状态、当前工具、检测计划的待办 / 暂存 / 活动）。
 * - 否则显示账号不可用提示。
 */
@Composable
fun AiChatScreen(
    navigator: PrilevioAiNavigator,
    sessionId: String?,
    bundleId: String?,
    requestId: String?,
) {
    val scope by ApdmScopeStore.scope.collectAsStateWithLifecycle()
    // The user is read again only when the scope key changes; any exception from the cache becomes
    // null, which is then handed to the feature gate.
    val user = remember(scope?.key) { runCatching { UserCache.cache.getUser() }.getOrNull() }

    // Returning here means no view model is created or started while scope is null or the gate
    // rejects the user.
    if (scope == null || !EulerFeatureGates.userEnabled(user)) {
        Box(
            Modifier.fillMaxSize().background(PrilevioAiColors.background),
            contentAlignment = Alignment.Center,
        ) { Text("当前账号不可用，请重新登录。") }
        return
    }

    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // 每个 scope 各自独立 VM，防 scope 变化后复用旧对话。
    val vmKey = "zhicheai-chat:${scope!!.key}"
    val viewModel: AiChatViewModel =
        viewModel(
            viewModelStoreOwner = owner,
            key = vmKey,
            extras =
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                },
        )

    val conversation by viewModel.conversation.state.collectAsStateWithLifecycle()
    val activeTool by viewModel.tool.collectAsStateWithLifecycle()
    val plan by viewModel.plan.collectAsStateWithLifecycle()

    // 用委托取最新的 navigator，关闭回调始终作用于当前导航器。
    val nav by rememberUpdatedState(navigator)
    // 进入时按入口参数启动会话。
    LaunchedEffect(viewModel, sessionId, bundleId, requestId) {
        // The effect restarts whenever the view model or any of sessionId, bundleId or requestId
        // changes, and each restart calls start again.
        viewModel.start(sessionId = sessionId, bundleId = bundleId, requestId = requestId)
    }

    // Going back pops the navigator when it can and otherwise opens the AI home, always through
    // the latest navigator held in nav.
    val onBack: () -> Unit = { if (nav.canGoBack()) nav.goBack() else nav.openAiHome() }

    Box(
        Modifier.fillMaxSize().background(PrilevioAiColors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        AiChatView(
            state = conversation,
            tool = activeTool,
            showBack = true,
            onBack = onBack,
            onSend = { text, attachments, tap -> viewModel.conversation.send(text, attachments, tap) },
            onStop = { viewModel.conversation.stop() },
            onRetry = { viewModel.conversation.retry() },
            onReact = { key, reaction -> viewModel.conversation.react(key, reaction) },
            onEarlier = { viewModel.conversation.earlier() },
            checklist = plan?.checklist,
            settled = plan?.settled,
            campaign = plan?.campaign,
            tapSettled = viewModel.conversation.tapSettled,
        )
    }
}
