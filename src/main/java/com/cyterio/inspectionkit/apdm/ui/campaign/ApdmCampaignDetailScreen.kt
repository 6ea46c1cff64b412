/*
 * Renders one campaign's detail page in Compose. It checks the feature switch, gets a view model
 * keyed by the bundle's campaign id, and collects that model's detail state and write state with
 * the lifecycle. Until the campaign is loaded, it shows only a spinner or a retry. After that, a
 * fixed header sits above a lazy list holding the overview (monitor and funnel), a sticky tab bar,
 * and either the paged customer list or the selected tab's single body item. Customer pages load
 * as the user scrolls, write alerts and the stop confirmation share one dialog owner, and tapping
 * a customer opens a conversation sheet that is cleared whenever a lead is opened.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

import com.cyterio.inspectionkit.apdm.domain.ApdmFunnelStep
import com.cyterio.inspectionkit.apdm.ui.components.ApdmCard
import com.cyterio.inspectionkit.apdm.ui.components.ApdmSectionTitle
import com.cyterio.inspectionkit.apdm.ui.components.ApdmFunnelBars
import com.cyterio.inspectionkit.apdm.ui.components.ApdmFunnelBasis
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiCampaignMonitor
import android.os.Bundle
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignMonitorDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignRecipientViewDto
import com.cyterio.inspectionkit.apdm.domain.ApdmCampaignAction
import com.cyterio.inspectionkit.apdm.domain.apdmFunnelAttempted
import com.cyterio.inspectionkit.apdm.domain.apdmFunnelSteps
import com.cyterio.inspectionkit.apdm.ui.components.ApdmRetry
import com.cyterio.inspectionkit.apdm.ui.components.ApdmSpinner
import com.cyterio.inspectionkit.apdm.ui.dashboard.ApdmGuard
import com.cyterio.inspectionkit.apdm.ui.dashboard.apdmEnabled
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatOpenTarget
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiStatusBar
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.composeUI.zhicheai.openAiChat
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDetailResultDto
import com.cyterio.inspectionkit.apdm.domain.ApdmCampaignKindLabels
import com.cyterio.inspectionkit.apdm.domain.apdmCampaignControls
import com.cyterio.inspectionkit.apdm.domain.apdmCampaignDates
import com.cyterio.inspectionkit.apdm.ui.components.ApdmStatusPill
import com.cyterio.inspectionkit.apdm.ui.components.ApdmTag
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.components.bottomBorder
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.apdm.domain.ApdmCustomerFilter
import com.cyterio.inspectionkit.apdm.domain.ApdmRowAction
import com.cyterio.inspectionkit.apdm.domain.apdmWaiting
import com.cyterio.inspectionkit.apdm.ui.components.ApdmEmptyList
import com.cyterio.inspectionkit.apdm.ui.components.ApdmListSkeleton

// Maps a loaded campaign to its monitor record; null until the funnel metrics are loaded.
fun campaignMonitor(loaded: ApdmCampaignLoaded, leads: Int): ApdmCampaignMonitorDto? {
    // Returns null without a funnel, so the caller hides the monitor card. The leads count comes
    // from the caller's parameter, not from loaded.
    val f = loaded.funnel ?: return null
    val d = loaded.detail
    // Arguments are positional, so their order must match the DTO constructor. The attempted count
    // is computed by apdmFunnelAttempted from the funnel, and the slot after nextSendAt is always
    // passed 0.
    return ApdmCampaignMonitorDto(
        d.summary.id, d.summary.title, d.summary.status,
        f.audience, apdmFunnelAttempted(f),
        f.reached, f.unreachable, f.doNotContact,
        f.replied, leads,
        d.summary.nextSendAt, 0,
        d.liveSendingAccounts,
    )
}

/**
 * The opt-in covers the stickyHeader call used for the tab bar in the list below.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ApdmCampaignDetailScreen(navigator: PrilevioAiNavigator, bundle: Bundle?) {
    // With the feature off, the guard screen replaces the page and the function returns before any
    // view model is created or state collected.
    if (!apdmEnabled()) {
        ApdmGuard(navigator, "活动详情"); return
    }

    // Throws IllegalStateException if composed where no ViewModelStoreOwner is provided.
    val owner = checkNotNull(LocalViewModelStoreOwner.current)
    // Reuses the owner's default creation extras so the default factory still gets its usual
    // inputs. Owners without a default factory fall back to CreationExtras.Empty.
    val defaultExtras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    // Putting the campaign id in the key gives each campaign its own view model in the same store.
    // A bundle without an id yields the bare prefix, so all such opens share one instance.
    val key = "apdm-campaign:" + (bundle?.getString("campaignId") ?: "")
    val extras = MutableCreationExtras(defaultExtras)
    // DEFAULT_ARGS_KEY makes the bundle the default arguments of a SavedStateHandle created from
    // these extras. An empty Bundle is used when none was passed.
    extras[DEFAULT_ARGS_KEY] = bundle ?: Bundle()
    val model = viewModel<ApdmCampaignDetailViewModel>(viewModelStoreOwner = owner, key = key, extras = extras)
    // An empty campaignId from the model shows the not-found guard and stops before any state is
    // collected.
    if (model.campaignId.isEmpty()) {
        ApdmGuard(navigator, "活动详情", "活动不存在", "没有找到这个活动。"); return
    }

    // The State holders themselves, not only the delegated values, are passed on to
    // CampaignTabsHeader and CampaignDetailTabItem below.
    val stateValue = model.state.collectAsStateWithLifecycle()
    val state by stateValue
    val writesValue = model.writes.state.collectAsStateWithLifecycle()
    val writes by writesValue
    val dialog = rememberApdmDialogOwner()

    val alert = writes.alert
    // Keyed on the alert object, so the dialog is shown once per new alert, and a null alert shows
    // nothing. The dialog's dismissal is wired to writes.dismissAlert.
    LaunchedEffect(alert) {
        alert?.let { dialog.show(it.toDialogData(model.writes::dismissAlert)) }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(lifecycle) {
        // observePaidFollowupResume runs each time the screen reaches RESUMED and is cancelled
        // when it drops below. The effect restarts only if the lifecycle object itself changes.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            model.observePaidFollowupResume()
        }
    }
    // Recipient whose conversation sheet is open; null means no sheet. It is held with plain
    // remember, so it does not survive a configuration change.
    var detailOpenRecipient by remember { mutableStateOf<ApdmCampaignRecipientViewDto?>(null) }

    val back = { navigator.goBack() }
    val sessionId = state.sessionId
    // Does nothing without a session id. The header also hides its conversation button in that
    // case.
    val openConversation = {
        if (sessionId != null) openAiChat(navigator, AiChatOpenTarget.Session(sessionId, "apdm"))
    }
    // Clears the open recipient before navigating, so the conversation sheet is dismissed as the
    // lead opens.
    val openLead: (String) -> Unit = { leadId ->
        detailOpenRecipient = null
        navigator.openLead(leadId)
    }
    PrilevioAiStatusBar(PrilevioAiColors.card, true)

    val loaded = state.loaded
    // Before the first successful load, a failure shows a retry that calls model.load again;
    // otherwise a spinner shows. The early return skips the header and list entirely.
    if (loaded == null) {
        Box(Modifier.fillMaxSize().background(PrilevioAiColors.background), Alignment.Center) {
            if (state.failed) ApdmRetry(model::load) else ApdmSpinner()
        }
        return
    }
    val detail = loaded.detail
    val report = loaded.report
    val leads = state.leads
    // The monitor needs both the leads page and the funnel. If leads is still null, no monitor
    // shows even when the funnel is loaded.
    val monitor = leads?.let { campaignMonitor(loaded, it.total) }
    // The campaign definition is only visible with full scope.
    val definition = if (detail.scope == "full") detail.draft else null
    val f = loaded.funnel
    // The second flag is true only for the "greeting" kind. The third is true when the visible
    // definition names a coupon campaign or any coupon was redeemed, so redemptions still count
    // when limited scope hides the definition.
    val funnel = f?.let {
        apdmFunnelSteps(
            it,
            detail.summary.kind == "greeting",
            definition?.couponCampaignId != null || it.redeemed > 0,
        )
    }
    // Counts only drafts whose canReview is exactly true. Drafts not yet loaded give 0, which
    // TabBar hides.
    val pendingReviewCount = state.drafts?.count { it.canReview == true } ?: 0
    // Each Triple is tab key, label and count. A null count, as on customers, content and
    // analysis, shows no number.
    val tabs = listOf(
        Triple("customers", "客户", null),
        Triple("leads", "线索", state.leads?.total),
        Triple("reviews", "待审核", pendingReviewCount),
        Triple("content", "内容", null),
        Triple("analysis", "分析", null),
    )
    // The navigation-bar inset is added to the list's bottom padding so the last item can scroll
    // clear of the system bar.
    val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val side = Modifier.padding(horizontal = 16.dp)
    val listState = rememberLazyListState()
    val density = LocalDensity.current
    // Preload distance in pixels; for example, at density 2.75, 400dp rounds to 1100 px.
    val preloadPx = with(density) { 400.dp.roundToPx() }
    // Loads the next customer page once the end of the list comes within the preload distance.
    LaunchedEffect(listState, state.customers.next, state.customers.loadingMore, state.customers.moreFailed, state.tab) {
        // The effect is keyed on the paging fields and the tab, so it restarts after each page or
        // flag change and re-checks the position. On any other tab it collects nothing.
        if (state.tab != "customers") return@LaunchedEffect
        // snapshotFlow re-reads layoutInfo on each layout change but emits only when the boolean
        // flips. A restarted effect emits the current value again, which lets a still-visible end
        // trigger the next page.
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            val last = layoutInfo.visibleItemsInfo.lastOrNull()
            // The last visible item must be the list's final item, footer included. Example:
            // viewportEndOffset 2000, last offset 1800 and size 500 give 2300 − 2000 = 300 ≤ 1100,
            // so it triggers.
            last != null &&
                last.index == layoutInfo.totalItemsCount - 1 &&
                last.offset + last.size - layoutInfo.viewportEndOffset <= preloadPx
        }.collect { triggered -> if (triggered) model.loadMoreCustomers() }
    }

    Column(
        Modifier.fillMaxSize().background(PrilevioAiColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Stop is routed through the dialog built by apdmStopConfirm, with run handed to it. Every
        // other action calls model.writes.control at once with the current summary.
        val onControl: (ApdmCampaignAction) -> Unit = { action ->
            val run: () -> Unit = { model.writes.control(action, detail.summary) }
            if (action == ApdmCampaignAction.Stop) dialog.show(apdmStopConfirm(run).toDialogData()) else run()
        }
        DetailHeader(
            detail, sessionId, writes.working,
            back,
            openConversation,
            onControl,
        )

        // Placed after the header in the Column, the list gets the remaining height, so only the
        // list scrolls.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(top = 16.dp, bottom = bottomInset + 32.dp),
        ) {
            item(key = "overview") { overviewContent(side, monitor, funnel) }
            // The header content is built once per composition of the list body and invoked inside
            // stickyHeader, so the tab bar stays pinned while the overview and customers scroll
            // under it.
            val tabsHeader = CampaignTabsHeader(model, stateValue, tabs, side)
            stickyHeader(key = "tabs") { tabsHeader(this) }
            // The customers tab adds many keyed items. Any other tab adds one body item whose key
            // includes the tab, so switching tabs replaces that item.
            if (state.tab == "customers") {
                // busyRow is the id of the row with a running write; row actions go to
                // runRecipientAction together with the dialog and openLead.
                customersTab(
                    state.customers, side,
                    FilterChangeHandler(model), SearchTextChangeHandler(model), SearchByChangeHandler(model),
                    LoadMoreCustomersHandler(model), RetryCustomersHandler(model),
                    { detailOpenRecipient = it }, openLead,
                    writes.busyRow,
                    { recipient, action -> model.runRecipientAction(detail, recipient, action, dialog, openLead) },
                )
            } else {
                val body = CampaignDetailTabItem(
                    model, definition, report, loaded, detail,
                    stateValue, writesValue, sessionId, openLead, openConversation, side,
                )
                item(key = "body-${state.tab}") { body(this) }
            }
            // Only for "assigned" scope, a hint item is appended after every other item.
            if (detail.scope == "assigned")
                item(key = "scope", content = ComposableSingletonsApdmCampaignDetailScreen.assignedOnlyHint)
        }
    }

    // Drawn after the Column, so the sheet sits above the page. Its dismissal sets
    // detailOpenRecipient back to null.
    detailOpenRecipient?.let {
        ConversationSheet(it, model::recipientContext, { detailOpenRecipient = null }, openLead)
    }
}

// Header of the campaign detail: title row, status and kind tags with the control
// buttons, and the summary line.
@Composable
private fun DetailHeader(
    detail: ApdmCampaignDetailResultDto,
    sessionId: String?,
    working: ApdmCampaignAction?,
    onBack: () -> Unit,
    onConversation: () -> Unit,
    onControl: (ApdmCampaignAction) -> Unit,
) {
    // Builds the header from the summary. Control buttons appear only with manage rights, and
    // every control is disabled while any write action is running.
    val summary = detail.summary
    // A missing capabilities object or a non-true flag means no control buttons.
    val canManage = detail.capabilities?.manageCampaign == true
    val controls = if (canManage) apdmCampaignControls(summary.status) else emptyList()
    // An empty owner name is treated the same as a missing one.
    val owner = detail.ownerName?.takeIf { it.isNotEmpty() }
    // listOfNotNull drops a null date text and a missing owner, and the fixed label is always
    // last. With neither dates nor owner, the line holds only that label.
    val metaParts = listOfNotNull(
        apdmCampaignDates(summary),
        owner?.let { "负责人 $it" },
        "私域营销",
    )
    // Background comes before the status-bar padding, so the card color extends under the status
    // bar while the content starts below it.
    Column(
        Modifier
            .fillMaxWidth()
            .background(PrilevioAiColors.card)
            .bottomBorder()
            .padding(WindowInsets.statusBars.asPaddingValues())
            .padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Box(
                Modifier.size(32.dp).apdmPressable(onClick = onBack, label = "返回"),
                contentAlignment = Alignment.Center,
            ) {
                Icon(PrilevioAiIcons.chevronLeft, null, Modifier.size(22.dp), tint = PrilevioAiColors.foreground)
            }
            Text(
                summary.title,
                Modifier.weight(1f),
                color = PrilevioAiColors.foreground,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // The tag FlowRow takes the leftover width and wraps, so the buttons on the right keep
        // their 40dp size.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FlowRow(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                ApdmStatusPill(summary.status)
                // A kind with no entry in ApdmCampaignKindLabels shows its raw kind string.
                ApdmTag(ApdmCampaignKindLabels[summary.kind] ?: summary.kind, PrilevioAiColors.violet, true)
            }
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (sessionId != null) {
                    Box(
                        Modifier
                            .size(40.dp)
                            .apdmPressable(onClick = onConversation, label = "打开对话")
                            .clip(RoundedCornerShape(10.dp))
                            .background(PrilevioAiColors.primary),
                        contentAlignment = Alignment.Center,
                    ) { Icon(PrilevioAiIcons.sparkles, null, Modifier.size(20.dp), tint = Color.White) }
                }
                // The click lambda is remembered per onControl and control, so it stays the same
                // object across recompositions. It is null, making the button inert, whenever
                // working is non-null.
                controls.forEach { control ->
                    val look = apdmControlLook(control)
                    val shape = RoundedCornerShape(10.dp)
                    // While any control is running, none of them is clickable.
                    val controlClick: (() -> Unit)? =
                        if (working != null) null else remember(onControl, control) { { onControl(control) } }
                    // While a write is running, the running control stays fully opaque and the
                    // others dim to 0.6. With nothing running, all are opaque.
                    Box(
                        Modifier
                            .size(40.dp)
                            .apdmPressable(controlClick, 0.6f, control.label)
                            .alpha(if (working != null && working != control) 0.6f else 1f)
                            .clip(shape)
                            .background(PrilevioAiColors.card)
                            .border(1.dp, if (look.danger) tint(PrilevioAiColors.destructive, 0.4f) else PrilevioAiColors.border, shape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Only the control being run swaps its icon for a spinner tinted in its
                        // own look color.
                        if (working == control) CircularProgressIndicator(Modifier.size(18.dp), color = look.color, strokeWidth = 2.dp)
                        else Icon(look.icon, null, Modifier.size(20.dp), tint = look.color)
                    }
                }
            }
        }
        Text(metaParts.joinToString(" · "), color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
    }
}

// Lays out the campaign tabs, underlines the selected one and shows a count next to a tab;
// the "reviews" count is shown as a badge.
@Composable
internal fun TabBar(tabs: List<Triple<String, String, Int?>>, tab: String, onTab: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().bottomBorder(),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each Triple is destructured into tab key, label and count. The tab matching the tab key
        // is the active one.
        for ((value, label, count) in tabs) {
            val active = value == tab
            Row(
                modifier = Modifier
                    .semantics { role = Role.Tab; selected = active }
                    .apdmPressable({ onTab(value) }, 1f)
                    .drawBehind {
                        if (active) {
                            drawLine(
                                color = PrilevioAiColors.primary,
                                start = Offset(0f, size.height - 1.dp.toPx()),
                                end = Offset(size.width, size.height - 1.dp.toPx()),
                                strokeWidth = 2.dp.toPx(),
                            )
                        }
                    }
                    .padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(label, fontSize = 14.sp, color = if (active) PrilevioAiColors.primary else PrilevioAiColors.mutedForeground, fontWeight = if (active) FontWeight.Medium else FontWeight.Normal)
                // Both null and zero counts are hidden.
                if (count != null && count != 0) {
                    // Only the reviews count is drawn as a red badge; other counts are plain muted
                    // text.
                    if (value == "reviews") {
                        Box(
                            modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(PrilevioAiColors.destructive).padding(horizontal = 6.dp),
                        ) { Text("$count", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold) }
                    } else {
                        Text("$count", color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
                    }
                }
            }
        }
    }
}

/**
 * Adds the customer tab's items in a fixed order: search bar, filter chips, then exactly one state
 * branch, then at most one footer. Every item has a key, so keys must stay unique within the list.
 */
private fun LazyListScope.customersTab(
    customers: ApdmCustomersState,
    side: Modifier,
    onFilter: (String) -> Unit,
    onSearchText: (String) -> Unit,
    onSearchBy: (String) -> Unit,
    onMore: () -> Unit,
    onRetry: () -> Unit,
    onOpen: (ApdmCampaignRecipientViewDto) -> Unit,
    onLead: (String) -> Unit,
    busyRow: String?,
    onAction: (ApdmCampaignRecipientViewDto, ApdmRowAction) -> Unit
) {
    item(key = "search") {
        Box(Modifier.Companion.padding(top = 12.dp).then(side)) {
            // The search bar is passed both the typed text and the search field, with separate
            // change callbacks for each.
            RecipientSearchBar(customers.searchText, customers.searchBy, onSearchText, onSearchBy)
        }
    }
    item(key = "filters") {
        // chip 横向滑动；左右留白放在滑区内，滑到边时仍留 16dp 间距。
        Row(
            Modifier.Companion.padding(top = 12.dp).fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Companion.Top
        ) {
            // One chip per option in ApdmCustomerFilter.options. The chip whose key equals
            // customers.filter is the selected one.
            ApdmCustomerFilter.options.forEach { (key, label) ->
                val selected = key == customers.filter
                // Counts come from filterCounts through filterCount; a chip with a count of 0 or
                // less shows no number.
                val n = ApdmCampaignDetailViewModel.filterCount(customers.filterCounts, key)
                Box(
                    Modifier.Companion
                        .semantics { this.selected = selected }
                        .apdmPressable({ onFilter(key) }, 1f)
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (selected) PrilevioAiColors.primary else PrilevioAiColors.card)
                        .border(
                            1.dp,
                            if (selected) PrilevioAiColors.primary else PrilevioAiColors.border,
                            RoundedCornerShape(16.dp)
                        )
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            label,
                            color = if (selected) Color.White else PrilevioAiColors.mutedForeground,
                            fontSize = 12.sp, fontWeight = FontWeight.Medium, maxLines = 1
                        )
                        // The count is dimmed relative to the label, more so on unselected chips.
                        if (n > 0) Text(
                            " · $n",
                            color = if (selected) Color.White.copy(alpha = 0.75f) else
                                PrilevioAiColors.mutedForeground.copy(alpha = 0.7f),
                            fontSize = 10.sp, maxLines = 1
                        )
                    }
                }
            }
        }
    }
    val rows = customers.rows
    // Conditions are checked in order, so a failure shows the retry even with no rows, and the
    // skeleton appears only while rows is null without a failure.
    when {
        // 「加载中」和「加载失败点重试」不是一回事：没回来 → 骨架，回来失败 → 能点的错误态。
        customers.failed -> item("customers-failed") {
            Box(Modifier.Companion.padding(top = 12.dp).then(side)) {
                ApdmEmptyList(PrilevioAiIcons.cloudOff, "客户列表没有加载出来", onRetry)
            }
        }
        rows == null -> item("customers-loading") {
            Box(Modifier.Companion.padding(top = 12.dp).then(side)) { ApdmListSkeleton() }
        }
        // Chooses the no-match text when customers.search is non-empty, and the no-customers text
        // otherwise.
        rows.isEmpty() -> item("customers-empty") {
            Box(Modifier.Companion.padding(top = 12.dp).then(side)) {
                ApdmEmptyList(
                    PrilevioAiIcons.userSearch,
                    if (customers.search.isNotEmpty()) "没有找到符合的客户" else "这里还没有客户",
                )
            }
        }
        else -> {
            // 有等待中的客户时，在列表前加一条提示。
            val waiting = rows.any { apdmWaiting(it) }
            // The tip is added only when at least one row satisfies apdmWaiting.
            if (waiting) item("customers-waiting-tip") {
                Row(
                    Modifier.Companion.padding(top = 12.dp)
                        .then(side),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Companion.CenterVertically
                ) {
                    Icon(PrilevioAiIcons.info, null, Modifier.Companion.size(13.dp), tint = PrilevioAiColors.mutedForeground)
                    Text(
                        "已加微信的客户先发，其余轮到时再搜索添加",
                        color = PrilevioAiColors.mutedForeground, fontSize = 11.sp,
                    )
                }
            }
            // Rows are keyed by id, and LazyColumn throws on duplicate keys. The first row, found
            // by identity, gets 12dp top padding only when no tip sits above it.
            items(rows, key = { it.id }) { dto ->
                Box(
                    Modifier.Companion
                        .padding(top = if (dto === rows.first() && !waiting) 12.dp else 10.dp)
                        .then(side)
                ) {
                    // A row is busy when its id equals busyRow. Its actions are forwarded with the
                    // row attached.
                    CustomerRow(dto, busyRow == dto.id, { onOpen(dto) }, { onAction(dto, it) })
                }
            }
            // 加载更多失败也要有东西点。
            if (customers.moreFailed) item("customers-more-failed") {
                // A failed next page takes priority over the load-more button, and it retries
                // through onRetry.
                Box(
                    Modifier.Companion.padding(top = 10.dp).fillMaxWidth()
                        .apdmPressable(onRetry, 0.6f).padding(vertical = 12.dp),
                    contentAlignment = Alignment.Companion.Center
                ) {
                    Text(
                        "没有加载出来，点此重试",
                        color = PrilevioAiColors.primary, fontSize = 13.sp, fontWeight = FontWeight.Companion.Medium
                    )
                }
            }
            // 「加载更多」按钮（仍有下一页时）。
            else if (customers.next != null) item("customers-more") {
                // The button is shown only while a next page exists. The scroll effect above also
                // requests pages, so this button covers lists too short to trigger it.
                Box(
                    Modifier.Companion.padding(top = 10.dp).fillMaxWidth()
                        // 加载中不可点。
                        .then(
                            if (!customers.loadingMore)
                                Modifier.Companion.apdmPressable(onMore, 0.6f, "加载更多")
                            else Modifier.Companion
                        )
                        .padding(vertical = 12.dp),
                    contentAlignment = Alignment.Companion.Center
                ) {
                    // While a page is loading, a spinner replaces the text and the box has no
                    // click handler.
                    if (customers.loadingMore) ApdmSpinner()
                    else Text(
                        "加载更多",
                        color = PrilevioAiColors.mutedForeground, fontSize = 13.sp,
                        fontWeight = FontWeight.Companion.Medium
                    )
                }
            }
        }
    }
}

/**
 * Both readers return .value at call time. A read made during composition or inside snapshotFlow
 * is therefore tracked and re-run on change.
 */
internal fun readDetailState(state: State<ApdmCampaignDetailState>) = state.value
internal fun readWritesState(state: State<ApdmWritesState>) = state.value
internal fun updateRecipient(state: MutableState<ApdmCampaignRecipientViewDto?>, dto: ApdmCampaignRecipientViewDto) {
    // Assigning a new value notifies readers of this state, and an equal value does not.
    state.value = dto
}

/** Overview above the tabs: the campaign's sending monitor, then its conversion funnel. */
@Composable
private fun overviewContent(side: Modifier, monitor: ApdmCampaignMonitorDto?, funnel: List<ApdmFunnelStep>?) {
    // Each part is skipped when null. With both null the column is empty, but the overview item
    // still exists above the tabs.
    Column(side, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        monitor?.let { AiCampaignMonitor(it) }
        funnel?.let { steps ->
            ApdmCard(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    ApdmSectionTitle("转化漏斗")
                    ApdmFunnelBars(steps, ApdmFunnelBasis.Previous)
                }
            }
        }
    }
}
