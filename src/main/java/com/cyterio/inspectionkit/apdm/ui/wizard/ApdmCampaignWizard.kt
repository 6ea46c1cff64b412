/*
 * Renders the campaign wizard as Compose UI. The screen shell checks the management permission,
 * rebuilds the page when the store scope changes, and refreshes the controller's catalog on each
 * resume. ApdmCampaignWizard reads the controller's state to pick a step, shows a step section and
 * the draft editor for that step, and sends every user operation through a local run helper that
 * clears a local error flag before launching the suspend call. Confirming and launching both open
 * a confirmation dialog first, and review-only mode pins the step to review inside a compact
 * frame.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto
import com.cyterio.inspectionkit.apdm.domain.ApdmScopeStore
import com.cyterio.inspectionkit.apdm.ui.campaign.ApdmConfirm
import com.cyterio.inspectionkit.apdm.ui.campaign.rememberApdmDialogOwner
import com.cyterio.inspectionkit.apdm.ui.campaign.toDialogData
import com.cyterio.inspectionkit.apdm.ui.components.ApdmGateEmptyState
import com.cyterio.inspectionkit.apdm.ui.components.ReviewControlColors
import com.cyterio.inspectionkit.apdm.ui.components.ReviewSection
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.cards.canManageApdm
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiStatusBar

import kotlinx.coroutines.launch

/**
 * Ordered step keys paired with their display labels; the list order defines the wizard sequence
 * that wizardNextStep walks and supplies the section titles.
 */
internal val WizardSteps = listOf(
    "basics" to "基本信息", "audience" to "人群", "content" to "内容", "schedule" to "时间与策略", "review" to "预览与确认"
)
/**
 * Returns the key after the given one, e.g. "content" at index 2 yields "schedule"; an unknown key
 * gives index -1 + 1 = 0, so "basics", and "review" has no following entry, so callers must pass
 * only a step before it.
 */
internal fun wizardNextStep(step: String): String =
    WizardSteps[WizardSteps.indexOfFirst { it.first == step } + 1].first

/**
 * Compact mode is a padded column with no background or scrolling of its own; full mode fills the
 * page, scrolls vertically and centers a column capped at 960dp wide.
 */
@Composable
private fun WizardFrame(compact: Boolean, content: @Composable ColumnScope.() -> Unit) = if (compact) Column(
    Modifier.fillMaxWidth().padding(16.dp),
    content = content,
) else Box(
    Modifier.fillMaxSize().background(ReviewControlColors.pageBackground).verticalScroll(rememberScrollState()),
    contentAlignment = Alignment.TopStart,
) {
    Column(
        Modifier.align(Alignment.TopCenter).widthIn(max = 960.dp).fillMaxWidth().padding(16.dp),
        content = content,
    )
}

@Composable
fun ApdmCampaignWizard(wizard: ApdmCampaignWizardController, onImport: () -> Unit, reviewOnly: Boolean = false) {
    val state = wizard.state
    // Review-only callers always see the review step, whatever step the controller holds.
    val step = if (reviewOnly) "review" else state.step
    val dialog = rememberApdmDialogOwner()
    val scope = rememberCoroutineScope()
    // Screen-local choices, starting with kind "win_back", no mode, an empty title and no error,
    // that are handed to the review section and survive recomposition but not leaving composition.
    val localKind = remember { mutableStateOf("win_back") }
    val localMode = remember { mutableStateOf<String?>(null) }
    val localTitle = remember { mutableStateOf("") }
    val localError = remember { mutableStateOf(false) }
    // The error flag is reset synchronously before launching, so a stale failure message
    // disappears as soon as a new operation starts.
    fun run(operation: suspend () -> Unit) { localError.value = false; scope.launch { localError.executeWizardOperation(operation) } }
    val campaign = state.campaign
    // Editing is blocked while busy, without permission, without a loaded campaign, or when the
    // campaign status is not in Mutable.
    val disabled = state.busy || !state.authorized || campaign == null || campaign.status !in Mutable
    WizardFrame(reviewOnly) {
        if (!reviewOnly) ReviewSection(
            "创建／编辑客户触达活动",
            "逐步保存草稿；AI 起草、采用建议、预览、人工确认及启动均为独立操作。",
            { with(ApdmCampaignWizardReviewSection(campaign, state, wizard, step, localTitle, localKind, localMode, ::run, localError)) { Render() } },
        )
        // In review-only mode the controller's own error text wins, and the generic hint appears
        // only when a run call set the local flag.
        if (reviewOnly && (state.error != null || localError.value)) WizardText(state.error ?: "操作未完成，请打开活动编辑核对最新版本。")
        // The draft editor is shown only when a draft exists and the account is authorized;
        // unauthorized users get only the notice further down.
        state.draft?.takeIf { state.authorized }?.let { value ->
            val edit: (String) -> (ApdmCampaignDefinitionDto) -> Unit = { current -> EditDraftAction(wizard, current) }
            // The title falls back to "活动" for a step not in WizardSteps. confirmDraft does
            // nothing until a preview exists and passes the preview captured at that moment to
            // wizard.confirm. launch likewise captures the current campaign and asks in a
            // destructive-styled dialog before calling wizard.launch.
            ReviewSection(
                WizardSteps.firstOrNull { it.first == step }?.second ?: "活动",
                content = { ReviewSectionContent(
                    currentStep = step, draft = value, disabled = disabled, edit = edit, state = state,
                    wizard = wizard, onImport = onImport, execute = ::run, campaign = campaign,
                    confirmDraft = {
                        val preview = state.preview
                        preview?.let { dialog.show(ApdmConfirm("确认活动", "确认已核对最新预览、排除原因及发送风险？此操作只确认活动，不会启动发送。") { run { wizard.confirm(preview) } }.toDialogData()) }
                    },
                    launch = {
                        val confirmed = campaign
                        if (confirmed != null) dialog.show(ApdmConfirm("启动活动", "确认开始按已确认的活动内容、发送窗口和策略执行触达？", destructive = true) { run { wizard.launch(confirmed) } }.toDialogData())
                    },
                ) },
            )
        }
        // Shown only when a campaign loaded but the account lacks permission, explaining why the
        // controls are disabled.
        if (!state.authorized && campaign != null) WizardText("当前账号没有活动管理权限，不能修改、确认或启动。")
    }
}

@Composable
fun ApdmCampaignWizardScreen(campaignId: String?, onBack: () -> Unit, onImport: () -> Unit) {
    PrilevioAiStatusBar(PrilevioAiColors.background, dark = true)
    Column(Modifier.fillMaxSize().background(ReviewControlColors.pageBackground).statusBarsPadding()) {
        // Header bar with a 40dp back target that calls onBack, followed by the wizard title.
        Row(Modifier.fillMaxWidth().height(52.dp).background(PrilevioAiColors.background).padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) { Box(Modifier.size(40.dp).apdmPressable(onClick = onBack, label = "返回"), contentAlignment = Alignment.Center) { Icon(PrilevioAiIcons.chevronLeft, null, tint = PrilevioAiColors.foreground) }; Text("客户触达活动向导", fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = PrilevioAiColors.foreground) }
        if (!canManageApdm()) ApdmGateEmptyState("暂无权限", "当前账号没有活动管理权限，或门店服务不可用。", onBack)
        else {
            // Collecting the store scope as state makes this screen recompose on scope changes;
            // the key below then discards the remembered controller and creates a new one for the
            // new scope.
            val scope = ApdmScopeStore.scope.collectAsState().value
            // Rebuild the wizard whenever the store scope changes.
            key(scope?.key) {
                WizardPageContent(campaignId, onImport)
            }
        }
    }
}

@Composable
private fun WizardPageContent(campaignId: String?, onImport: () -> Unit) {
    val wizard = rememberApdmCampaignWizard(campaignId)
    val scope = rememberCoroutineScope()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The observer is re-registered whenever the lifecycle or controller instance changes and
    // removed on dispose. Because addObserver replays events up to the current state, a page
    // composed while already resumed also triggers one catalog refresh immediately.
    DisposableEffect(lifecycle, wizard) { val observer: LifecycleEventObserver = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) scope.launch { refreshWizardCatalog(wizard) } }; lifecycle.addObserver(observer); onDispose { lifecycle.removeObserver(observer) } }
    ApdmCampaignWizard(wizard, onImport)
}
