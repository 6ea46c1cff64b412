/*
 * Hosts the reward flow as one composable that switches between the overview, history and
 * transactions pages held in a single remembered state. The start page is read once from
 * RewardFlowStart and consumed. The record pages share one back action that either exits the flow
 * or returns to the overview.
 */
package com.cyterio.inspectionkit.composeUI.reward

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.composeUI.reward.ui.RewardHistoryScreen
import com.cyterio.inspectionkit.composeUI.reward.ui.RewardOverviewScreen
import com.cyterio.inspectionkit.composeUI.reward.ui.RewardTransactionsScreen

private sealed interface RewardPage {
    data object Overview : RewardPage
    data class History(val isShare: Boolean) : RewardPage
    data object Transactions : RewardPage
}

/**
 * 奖励流程容器页：管理概览、入账、流水三个页面切换。
 */
@Composable
fun RewardFlowHost(
    onExit: () -> Unit,
    onWithdraw: (balanceCents: Long) -> Unit,
    onOpenProduct: (productId: String) -> Unit,
    showShareHistory: Boolean
) {
    // 入口可能直接指定带哪个页面（如分享里程详情）；指定即用它，否则进概览；取出后重置为概览
    val initial = remember {
        // The read-and-reset runs only on first composition, so a later host that opens without
        // setting pending again starts at the overview.
        RewardFlowStart.pending.also { RewardFlowStart.pending = RewardFlowStart.Page.Overview }
    }
    // Example: pending = ShareHistory gives History(isShare = true) and directEntry = true, so
    // going back from that page calls onExit.
    val directEntry = initial != RewardFlowStart.Page.Overview
    val page = remember {
        mutableStateOf<RewardPage>(
            when (initial) {
                RewardFlowStart.Page.Overview -> RewardPage.Overview
                RewardFlowStart.Page.History -> RewardPage.History(isShare = false)
                RewardFlowStart.Page.ShareHistory -> RewardPage.History(isShare = true)
                RewardFlowStart.Page.Transactions -> RewardPage.Transactions
            }
        )
    }
    // 入口直接进的就是记录页 → 从记录页返回时直接退出流程
    val backFromRecords: () -> Unit = remember(directEntry, onExit) {
        { if (directEntry) onExit() else page.value = RewardPage.Overview }
    }
    // 非概览页时系统返回先回到概览（入口直接进则直接退出流程）
    BackHandler(enabled = page.value != RewardPage.Overview, onBack = backFromRecords)
    // Binding current lets the History branch read isShare through a smart cast.
    when (val current = page.value) {
        // On the overview, back goes straight to onExit. The BackHandler is disabled here, so
        // system back falls through to the enclosing handlers.
        RewardPage.Overview -> RewardOverviewScreen(
            onBack = onExit,
            onWithdraw = onWithdraw,
            onHistory = { isShare -> page.value = RewardPage.History(isShare) },
            onTransactions = { page.value = RewardPage.Transactions },
            showShareHistory = showShareHistory
        )
        RewardPage.Transactions -> RewardTransactionsScreen(onBack = backFromRecords)
        is RewardPage.History -> RewardHistoryScreen(
            isShare = current.isShare,
            onBack = backFromRecords,
            onOpenProduct = onOpenProduct
        )
    }
}
