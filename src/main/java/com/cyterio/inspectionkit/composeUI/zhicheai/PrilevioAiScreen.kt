/*
 * Renders the AI home screen for the current scope. It first waits for a scope and turns away
 * users the feature gate rejects. It then joins a per-scope home view model, workshop tools that
 * depend on the edition, trial credits and an upgrade request into AiHomeView. Taps on the
 * composer, tools, suggestions and history all end in navigator calls, most of them through
 * openAiChat with a New or Session target. Local UI state (history visibility, the upgrade busy
 * flag and the result alert) lives in remember and is changed only from callbacks.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.apdm.domain.ApdmScopeStore
import com.cyterio.inspectionkit.bi.navigation.BiRoute
import com.cyterio.inspectionkit.composeUI.zhicheai.history.AiHistorySheet
import com.cyterio.inspectionkit.composeUI.zhicheai.home.AiHomeLeading
import com.cyterio.inspectionkit.composeUI.zhicheai.home.AiHomeView
import com.cyterio.inspectionkit.composeUI.zhicheai.home.AiTrialCredits
import com.cyterio.inspectionkit.composeUI.zhicheai.home.aiUpgradeFrom
import com.cyterio.inspectionkit.composeUI.zhicheai.home.rememberAiWorkshopTools
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.entitlements.ui.rememberAiTrialEndsAt
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import com.cyterio.inspectionkit.network.ai.AiHomeSuggestion
import com.cyterio.inspectionkit.network.ai.formatAiCredits
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@Composable
fun PrilevioAiScreen(
    navigator: PrilevioAiNavigator,
    name: String,
    /** 宽屏：隐藏汉堡菜单。 */
    wide: Boolean = false,
) {
    val scope by ApdmScopeStore.scope.collectAsStateWithLifecycle()
    // The user is read again only when the scope key changes; a failing cache read becomes null,
    // and that null is what the gate below receives.
    val user = remember(scope?.key) { runCatching { UserCache.getCache().user }.getOrNull() }
    // With no scope yet, only the background is drawn, and the function returns before any keyed
    // view model or effect is created.
    if (scope == null) {
        Box(Modifier.fillMaxSize().background(PrilevioAiColors.background))
        return
    }
    if (!EulerFeatureGates.userEnabled(user)) {
        Box(Modifier.fillMaxSize().background(PrilevioAiColors.background), contentAlignment = Alignment.Center) {
            Text("当前账号不可用，请重新登录。")
        }
        return
    }

    // Keyed by the scope key, so switching scope builds a fresh view model instead of showing the
    // previous scope's suggestions and activity.
    val homeViewModel: PrilevioAiHomeViewModel = viewModel(key = "zhicheai-home:${scope?.key}")
    val suggestions by homeViewModel.suggestions.collectAsStateWithLifecycle()
    val activity by homeViewModel.activity.collectAsStateWithLifecycle()

    var showHistory by remember { mutableStateOf(false) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // 每次回到首屏（含从子页返回、前后台切换）静默刷新"最近动态"。
    LaunchedEffect(homeViewModel, lifecycle) {
        // repeatOnLifecycle starts loadActivity on each entry to RESUMED and cancels it when the
        // screen drops below RESUMED, so a load never outlives the visible screen.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { homeViewModel.loadActivity() }
    }

    val editionProductLine = remember(scope?.key) { Store.getStore()?.editionProductLine }
    val serviceRecordsAllowed = remember(scope?.key) {
        // If the auth check throws, service records count as allowed, so finished workshop items
        // are shown rather than hidden.
        runCatching { AuthCheckUtil.checkAuth("service_records", false) }.getOrDefault(true)
    }
    // Workshop tools are active only when the edition product line is exactly "ai"; a null line
    // leaves them inactive.
    val workshopTools = rememberAiWorkshopTools(
        active = editionProductLine == "ai",
        showFinished = serviceRecordsAllowed,
    )
    val upgradeFrom = aiUpgradeFrom(editionProductLine)
    // The trial counts as running whenever a trial end time is known for this edition line.
    val trying = rememberAiTrialEndsAt(editionProductLine) != null
    // 积分仅在体验期拉取；拉取失败时积分格留空。
    val creditsText by produceState<String?>(null, trying) {
        value = if (!trying) {
            null
        } else {
            try {
                AiAssistantRepository().getCreditBalance()
                    ?.let { formatAiCredits(it.balance) }
            } catch (e: CancellationException) {
                // Rethrowing cancellation lets produceState's coroutine stop instead of writing
                // null as if the fetch had failed.
                throw e
            } catch (e: Exception) {
                null
            }
        }
    }
    // A null creditsText still builds AiTrialCredits, so during the trial the card shows with an
    // empty credits cell.
    val trialCredits = if (trying) AiTrialCredits(creditsText) else null
    val upgradeScope = rememberCoroutineScope()
    var upgradeBusy by remember { mutableStateOf(false) }
    var upgradeAlert by remember { mutableStateOf<Pair<String, String>?>(null) }

    // Opens a new chat whose first message carries the text and attachments, and always reports
    // true.
    fun start(text: String, attachments: List<AiAttachmentInfoDto>, tool: PrilevioAiTool?): Boolean {
        openAiChat(navigator, AiChatOpenTarget.New(tool, message = AiChatFirstMessage(text, attachments)))
        return true
    }

    fun openTool(tool: PrilevioAiTool) {
        // Branches are tried in order: a Page tool wins over its feature, a feature over its
        // bundle id; a tool that matches none and has a null bundleId does nothing.
        when {
            tool.kind == PrilevioAiToolKind.Page -> navigator.openPosterStudio()
            tool.feature == "sales_coaching" -> navigator.openCoaching()
            tool.bundleId == "apdm" -> navigator.openApdmDashboard()
            // BI 仅在 BiRoute 可用时进图表页；否则降级进 AI 对话兜底。
            tool.bundleId == "bi" -> if (BiRoute.available()) {
                navigator.openBiHome()
            } else {
                tool.bundleId?.let { openAiChat(navigator, AiChatOpenTarget.New(tool)) }
            }
            tool.bundleId != null -> openAiChat(navigator, AiChatOpenTarget.New(tool))
        }
    }

    // Unavailable suggestions are ignored. A tool is resolved only when the suggestion has an
    // agent: the feature's tool is preferred, otherwise the session tool for that agent. Without
    // an agent the chat opens with no tool even if the feature matches.
    val startSuggestion = { suggestion: AiHomeSuggestion ->
        if (suggestion.available) {
            val featureTool = prilevioAiToolForFeature(suggestion.feature)
            val resolvedTool = suggestion.agent?.let { featureTool ?: prilevioAiToolForSession(it) }
            start(suggestion.prompt, emptyList(), resolvedTool)
        }
        Unit
    }
    Box(Modifier.fillMaxSize().background(PrilevioAiColors.background), contentAlignment = Alignment.TopStart) {
        AiHomeView(
            name = name,
            leading = if (wide) null else AiHomeLeading.Menu,
            onLeading = { navigator.openDrawer() },
            onHistory = { showHistory = true },
            onSubmit = { text, attachments -> start(text, attachments, null) },
            onTool = ::openTool,
            onSuggestion = startSuggestion,
            onRetrySuggestions = homeViewModel::loadSuggestions,
            suggestions = suggestions,
            activity = activity,
            wide = wide,
            onActivity = { navigator.openApdmCampaign(it.campaignId) },
            onMoreActivity = { navigator.openApdmDashboard() },
            workshop = workshopTools,
            onWorkshopTool = navigator::openWorkshopTool,
            upgrade = upgradeFrom,
            upgradeBusy = upgradeBusy,
            aiTrial = trialCredits,
            onUpgrade = {
                if (!upgradeBusy) {
                    // The flag is set before launching, and the guard above checks it, so taps
                    // made while a request is in flight are dropped.
                    upgradeBusy = true
                    upgradeScope.launch {
                        val alert = try {
                            val result = RetrofitClient.getInstance().create(ApiService::class.java)
                                .requestFullEditionUpgrade()
                            // An unsuccessful result is thrown so the catch below builds the
                            // failure alert, using the server message or the fallback text.
                            if (!result.success()) throw IllegalStateException(result.message ?: "请稍后重试。")
                            "已收到您的升级申请" to "我们会尽快与您联系。"
                        } catch (e: CancellationException) {
                            // On cancellation no alert is set, but finally still clears the busy
                            // flag.
                            throw e
                        } catch (error: Exception) {
                            Log.e("PrilevioAi", "[ai-home] upgrade request failed", error)
                            "提交失败" to error.message.orEmpty().ifBlank { "请稍后重试。" }
                        } finally {
                            // Runs for success, failure and cancellation alike, so the button can
                            // never stay stuck busy.
                            upgradeBusy = false
                        }
                        // Setting the pair shows the dialog below; the first item is the title and
                        // the second the message.
                        upgradeAlert = alert
                    }
                }
                Unit
            },
        )
        // The dialog shows only while an alert pair exists; dismissing it and tapping its button
        // both clear the pair.
        upgradeAlert?.let { (title, message) ->
            AlertDialog(
                onDismissRequest = { upgradeAlert = null },
                confirmButton = { TextButton(onClick = { upgradeAlert = null }) { Text("知道了") } },
                title = { Text(title) },
                text = { Text(message) },
            )
        }
        // The sheet stays in composition and only its visible flag changes; choosing an entry
        // reopens that chat session by its id and bundle id.
        AiHistorySheet(
            visible = showHistory,
            side = wide,
            onClose = { showHistory = false },
            onOpen = { openAiChat(navigator, AiChatOpenTarget.Session(it.id, it.bundleId)) },
        )
    }
}
