/*
 * Renders the private-marketing dashboard: a feature and account check comes first, then a header
 * with period selection and a scrolling list of stats, to-do items, a funnel and campaign cards.
 * The view model supplies the state, and the screen reloads it on each resume and each period
 * change. The current tab is held in saveable state, and a separate flag controls a bottom sheet
 * of undelivered customers. All navigation goes through the shared navigator, and opening a
 * campaign from anywhere on the screen also closes that sheet.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.cyterio.inspectionkit.apdm.data.ApdmDashboardResultDto
import com.cyterio.inspectionkit.apdm.domain.apdmEntitled
import com.cyterio.inspectionkit.apdm.domain.apdmFeatureEnabled
import com.cyterio.inspectionkit.apdm.domain.apdmPeriodRange
import com.cyterio.inspectionkit.apdm.domain.ApdmRunningCampaignStatuses
import com.cyterio.inspectionkit.apdm.domain.canRedeemApdmCoupons
import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmGatePage
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.apdm.ui.components.ApdmSegmented
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.components.bottomBorder
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatOpenTarget
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.openAiChat
import com.cyterio.inspectionkit.composeUI.zhicheai.prilevioAiToolForFeature
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiStatusBar
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.utils.UserCache

/**
 * Each pair is a period key and its display label, in the order the segmented control shows them.
 */
internal val Periods = listOf("7d" to "近7天", "30d" to "近30天", "all" to "全部")

/**
 * Any exception thrown while reading the cached user or the entitlement makes this return false,
 * so a failure hides the feature instead of crashing the screen. A null user counts as not
 * enabled.
 */
fun apdmEnabled(): Boolean = runCatching {
    apdmFeatureEnabled(UserCache.cache.user?.enabled == true, apdmEntitled())
}.getOrDefault(false)

/**
 * Shows a gate page in place of the dashboard when the feature is off; the three texts can be
 * overridden by callers.
 */
@Composable
fun ApdmGuard(
    navigator: PrilevioAiNavigator,
    pageTitle: String = "私域营销",
    title: String = "私域营销未开通",
    text: String = "当前门店尚未开通私域营销，或账号不可用。",
) {
    // This can be null when no dispatcher owner is provided; in that case the fallback back action
    // does nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    ApdmGatePage(
        pageTitle = pageTitle,
        title = title,
        description = text,
    ) {
        // The navigator's own back stack takes priority, and the system back dispatcher is used
        // only when the navigator cannot go back.
        if (navigator.canGoBack()) navigator.goBack() else backDispatcher?.onBackPressed()
    }
}

@Composable
fun ApdmDashboardScreen(navigator: PrilevioAiNavigator) {
    // The check runs on every recomposition. When it fails, the screen returns early, so no view
    // model is created.
    if (!apdmEnabled()) {
        ApdmGuard(navigator = navigator)
        return
    }
    val vm: ApdmDashboardViewModel = viewModel()
    // The state is kept as a State object as well as delegated, so child items can be handed the
    // State and read it themselves.
    val stateValue = vm.state.collectAsStateWithLifecycle()
    val state by stateValue
    val lifecycleEvent = LocalLifecycleOwner.current.lifecycle
    // Keying the effect on the period restarts it when the period changes, which triggers a fresh
    // load. While the effect is active, load also runs each time the lifecycle reaches RESUMED,
    // for example when returning from a campaign page.
    LaunchedEffect(lifecycleEvent, state.period) {
        lifecycleEvent.repeatOnLifecycle(Lifecycle.State.RESUMED) { vm.load() }
    }
    // The tab survives configuration changes and process recreation. The sheet flag below uses
    // plain remember, so the sheet closes after such a change.
    val tabState = rememberSaveable { mutableStateOf("running") }
    var tab by tabState
    val undeliveredOpen = remember { mutableStateOf(false) }
    var undeliveredSheetOpen by undeliveredOpen

    // The sheet is closed before navigating, so it is not still open when the user comes back to
    // this screen.
    fun openCampaign(id: String, source: String?) {
        undeliveredSheetOpen = false
        navigator.openApdmCampaign(campaignId = id, filter = source)
    }

    // Unlike ApdmGuard, this falls back to the main screen rather than the system back dispatcher.
    val back = {
        if (navigator.canGoBack()) navigator.goBack() else navigator.openMain()
    }
    // Opens a new AI chat preconfigured with the "apdm" feature tool.
    val create = {
        openAiChat(navigator, AiChatOpenTarget.New(prilevioAiToolForFeature("apdm")))
    }
    val redeem = {
        navigator.openApdmCouponRedemption()
    }

    PrilevioAiStatusBar(PrilevioAiColors.card, true)
    Column(
        modifier = Modifier.fillMaxSize().background(PrilevioAiColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header is drawn before the data check, so back, create and period switching stay
        // usable while loading or after a failure.
        DashboardHeader(
            period = state.period,
            range = apdmPeriodRange(state.dashboard),
            onBack = back,
            onCreate = create,
            onRedeem = if (canRedeemApdmCoupons(UserCache.cache.user)) redeem else null,
            onPeriod = vm::setPeriod,
        )
        val data = state.dashboard
        val funnel = state.funnel
        // The full list needs both the dashboard and the funnel. Until both arrive, the screen
        // shows either the retry view or the loading view.
        if (data == null || funnel == null) {
            if (state.failed) {
                DashboardFailed(onRetry = vm::load)
            } else {
                DashboardLoading()
            }
            // This leaves only the Column content; the sheet block after the Column is still
            // evaluated.
            return@Column
        }

        // The two filters split the campaigns on the same status set, so each campaign is in
        // exactly one of running or ended.
        val running = data.campaigns.filter { it.summary.status in ApdmRunningCampaignStatuses }
        val ended = data.campaigns.filter { it.summary.status !in ApdmRunningCampaignStatuses }
        val visible = if (tab == "running") running else ended

        // The navigation bar inset is added to the fixed 32dp bottom padding, so the last card can
        // scroll clear of the system bar.
        val listBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp + listBottom),
        ) {
            // The empty state needs both no campaigns and no pending reviews. With zero campaigns
            // but, say, 2 pending reviews, the full dashboard is still shown so those reviews stay
            // reachable.
            if (data.campaigns.isEmpty() && data.todo.pendingReviews == 0) {
                item(key = "empty") { EmptyDashboardItem(create, stateValue) }
                return@LazyColumn
            }
            // The scope notice appears only when the scope string is exactly "assigned".
            if (data.scope == "assigned") {
                item(key = "scope") { ApdmDashboardScreenItem() }
            }
            // Stats receive only the running list, not every campaign.
            item(key = "stats") { DashboardStatsItem(data, funnel, running) }
            item(key = "todo") { DashboardTodoItem(data, navigator, ::openCampaign, undeliveredOpen) }
            item(key = "funnel") { ApdmFunnelItem(funnel, stateValue) }
            item(key = "campaigns-head") { ApdmCampaignTabs(running, ended, tabState) }
            // The empty-tab hint is shown above the (empty) card list, so the tab headers stay
            // visible when switching to an empty tab.
            if (visible.isEmpty()) {
                item(key = "campaigns-empty") { ApdmEmptyHint(tabState) }
            }
            val card = CampaignItemContent(visible, ::openCampaign)
            // Each card gets a stable key, so rows keep their state when the list changes with the
            // tab or after a reload.
            items(visible.size, key = CampaignKeyAt(CampaignKeySelector(), visible)) { i -> card(this, i) }
        }
    }

    // The sheet reads the dashboard from the current state, so it shows the latest undelivered
    // list after a reload.
    if (undeliveredSheetOpen) {
        UndeliveredSheet(
            dto = state.dashboard,
            onClose = { undeliveredSheetOpen = false },
            onOpen = { id ->
                openCampaign(id, "undelivered")
            },
        )
    }
}

/**
 * The action callbacks are passed in by the caller, and a null onRedeem removes the redeem button
 * entirely.
 */
@Composable
private fun DashboardHeader(
    period: String,
    range: String,
    onBack: () -> Unit,
    onCreate: () -> Unit,
    onRedeem: (() -> Unit)?,
    onPeriod: (String) -> Unit,
) {
    // The status-bar inset padding comes after background, so the card color fills the area behind
    // the status bar while the content sits below it.
    Column(
        modifier = Modifier.fillMaxWidth().background(PrilevioAiColors.card).bottomBorder().padding(WindowInsets.statusBars.asPaddingValues()).padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(36.dp).apdmPressable(onClick = onBack, label = "返回"),
                contentAlignment = Alignment.Center,
            ) {
                Icon(PrilevioAiIcons.chevronLeft, null, modifier = Modifier.size(20.dp), tint = PrilevioAiColors.foreground)
            }
            // The title takes all the leftover width, which pushes the optional redeem button and
            // the create button to the end of the row.
            Text("营销看板", modifier = Modifier.weight(1f), color = PrilevioAiColors.foreground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            if (onRedeem != null) {
                Row(
                    modifier = Modifier
                        .apdmPressable(onClick = onRedeem)
                        .clip(RoundedCornerShape(10.dp))
                        .background(PrilevioAiColors.card)
                        .border(1.dp, PrilevioAiColors.border, RoundedCornerShape(10.dp))
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(PrilevioAiIcons.ticket, null, modifier = Modifier.size(16.dp), tint = PrilevioAiColors.foreground)
                    Text("核销", color = PrilevioAiColors.foreground, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                }
            }
            Row(
                modifier = Modifier
                    .apdmPressable(onClick = onCreate)
                    .clip(RoundedCornerShape(10.dp))
                    .background(PrilevioAiColors.primary)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(PrilevioAiIcons.circlePlus, null, modifier = Modifier.size(16.dp), tint = Color.White)
                Text("新建活动", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Medium)
            }
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The spacer fills the remaining width, so the date range text is right-aligned beside
            // the period control.
            ApdmSegmented(Periods, period, onPeriod)
            Spacer(Modifier.weight(1f))
            Text(range, color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
        }
    }
}

/**
 * A null dto gives an empty list through orEmpty, so the panel then shows only its title.
 */
@Composable
private fun UndeliveredSheet(
    dto: ApdmDashboardResultDto?,
    onClose: () -> Unit,
    onOpen: (String) -> Unit,
) {
    // FitContent sizes the panel to its rows instead of a fixed height.
    ApdmBottomPanel(
        onClose = onClose,
        height = ApdmPanelHeight.FitContent,
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("没发出去的客户", color = PrilevioAiColors.foreground, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            // Each row opens its campaign through onOpen; in this screen that closes the sheet
            // before navigating.
            dto?.todo?.undelivered.orEmpty().forEach { item ->
                Row(
                    modifier = Modifier.fillMaxWidth().apdmPressable(onClick = UndeliveredOpenAction(onOpen, item)).bottomBorder().padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(item.title, modifier = Modifier.weight(1f), color = PrilevioAiColors.foreground, fontSize = 14.sp)
                    // The count is shown with a "位" suffix in the destructive color, to mark
                    // customers who were not reached.
                    Text("${item.count} 位", color = PrilevioAiColors.destructive, fontSize = 13.sp)
                    Icon(PrilevioAiIcons.chevronRight, null, modifier = Modifier.size(16.dp), tint = PrilevioAiColors.mutedForeground)
                }
            }
        }
    }
}
