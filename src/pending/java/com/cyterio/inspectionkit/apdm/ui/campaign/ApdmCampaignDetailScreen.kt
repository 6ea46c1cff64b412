package com.cyterio.inspectionkit.apdm.ui.campaign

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

// Maps a loaded campaign to its monitor record; null until the funnel metrics are loaded.
fun campaignMonitor(loaded: ApdmCampaignLoaded, leads: Int): ApdmCampaignMonitorDto? {
    val f = loaded.funnel ?: return null
    val d = loaded.detail
    return ApdmCampaignMonitorDto(
        d.summary.id, d.summary.title, d.summary.status,
        f.audience, apdmFunnelAttempted(f),
        f.reached, f.unreachable, f.doNotContact,
        f.replied, leads,
        d.summary.nextSendAt, 0,
        d.liveSendingAccounts,
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ApdmCampaignDetailScreen(navigator: PrilevioAiNavigator, bundle: Bundle?) {
    if (!apdmEnabled()) {
        ApdmGuard(navigator, "活动详情"); return
    }

    val owner = checkNotNull(LocalViewModelStoreOwner.current)
    val defaultExtras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    // Keying the ViewModel by campaign id gives each campaign its own instance in the shared
    // store, so opening a second campaign does not reuse the first one's state. A missing id
    // yields the key "apdm-campaign:".
    val key = "apdm-campaign:" + (bundle?.getString("campaignId") ?: "")
    val extras = MutableCreationExtras(defaultExtras)
    // Passing the bundle under DEFAULT_ARGS_KEY is what exposes its arguments to the ViewModel's
    // saved state. An empty Bundle stands in when none was given.
    extras[DEFAULT_ARGS_KEY] = bundle ?: Bundle()
    val model = viewModel<ApdmCampaignDetailViewModel>(viewModelStoreOwner = owner, key = key, extras = extras)
    // This runs after the ViewModel exists because the id is read from it; an empty id shows the
    // not-found guard instead of loading.
    if (model.campaignId.isEmpty()) {
        ApdmGuard(navigator, "活动详情", "活动不存在", "没有找到这个活动。"); return
    }

    val state by model.state.collectAsStateWithLifecycle()
    val writes by model.writes.state.collectAsStateWithLifecycle()
    val dialog = rememberApdmDialogOwner()

    val alert = writes.alert
    // Keyed on the alert itself, so each new alert is shown once and recomposition does not show
    // it again.
    LaunchedEffect(alert) {
        alert?.let { dialog.show(toDialogData(it, model.writes::dismissAlert)) }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(lifecycle) {
        // Observation runs only while resumed; it is cancelled on pause and started again on every
        // resume.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            model.observePaidFollowupResume()
        }
    }
    var detailOpenRecipient by remember { mutableStateOf<ApdmCampaignRecipientViewDto?>(null) }

    val back = { navigator.goBack() }
    val sessionId = state.sessionId
    val openConversation = {
        if (sessionId != null) navigator.openAiChat(AiChatOpenTarget.Session(sessionId, "apdm"))
    }
    val openLead: (String) -> Unit = { leadId ->
        detailOpenRecipient = null
        navigator.openLead(leadId)
    }
    PrilevioAiStatusBar(PrilevioAiColors.card, true)

    val loaded = state.loaded
    if (loaded == null) {
        Box(Modifier.fillMaxSize().background(PrilevioAiColors.background), Alignment.Center) {
            if (state.failed) ApdmRetry(model::load) else ApdmSpinner()
        }
        return
    }
    val detail = loaded.detail
    val report = loaded.report
    val leads = state.leads
    // The monitor stays null until both the lead total and the funnel are loaded.
    val monitor = leads?.let { campaignMonitor(loaded, it.total) }
    // The campaign definition is only visible with full scope.
    val definition = if (detail.scope == "full") detail.draft else null
    val f = loaded.funnel
    val funnel = f?.let {
        apdmFunnelSteps(
            it,
            detail.summary.kind == "greeting",
            definition?.couponCampaignId != null || it.redeemed > 0,
        )
    }
    // Only drafts with canReview == true are counted; null drafts give a badge of 0.
    val pendingReviewCount = state.drafts?.count { it.canReview == true } ?: 0
    val tabs = listOf(
        Triple("customers", "客户", null),
        Triple("leads", "线索", state.leads?.total),
        Triple("reviews", "待审核", pendingReviewCount),
        Triple("content", "内容", null),
        Triple("analysis", "分析", null),
    )
    val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val side = Modifier.padding(horizontal = 16.dp)
    val listState = rememberLazyListState()
    val density = LocalDensity.current
    val preloadPx = with(density) { 400.dp.roundToPx() }
    // Loads the next customer page once the end of the list comes within the preload distance.
    LaunchedEffect(listState, state.customers.next, state.customers.loadingMore, state.customers.moreFailed, state.tab) {
        if (state.tab != "customers") return@LaunchedEffect
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            val last = layoutInfo.visibleItemsInfo.lastOrNull()
            // The item must be the final one and its bottom within preloadPx of the viewport end.
            // For example, at density 2 preloadPx is 800: offset 1800 + size 500 − viewport end
            // 2000 = 300, which triggers.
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
        val onControl: (ApdmCampaignAction) -> Unit = { action ->
            val run: () -> Unit = { model.control(action, detail) }
            if (action == ApdmCampaignAction.Stop) dialog.show(toDialogData(apdmStopConfirm(run))) else run()
        }
        DetailHeader(
            detail, sessionId, writes.working,
            back,
            openConversation,
            onControl,
        )

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(top = 16.dp, bottom = bottomInset + 32.dp),
        ) {
            item(key = "overview") { overviewContent(side, monitor, funnel) }
            stickyHeader(key = "tabs") { tabsContent(side, tabs, model, state) }
            if (state.tab == "customers") {
                customersTab(
                    this, state.customers, side,
                    model::setSearch, model::setActionability, model::setEnabledFilter,
                    model::loadMoreCustomers, model::retryCustomers,
                    { detailOpenRecipient = it }, openLead,
                    writes.busyRow,
                    { recipient, action -> model.runRecipientAction(detail, recipient, action, dialog, openLead) },
                )
            } else {
                // A key per tab makes a tab switch replace the body item rather than reuse it.
                item(key = "body-${state.tab}") {
                    bodyContent(
                        side, openLead, model, definition, report, loaded, detail,
                        sessionId, openConversation, state, writes,
                    )
                }
            }
            if (detail.scope == "assigned")
                item(key = "scope") { scopeNotice() }
        }
    }

    detailOpenRecipient?.let {
        ConversationSheet(it, model::recipientContext, { detailOpenRecipient = null }, openLead)
    }
}
