/*
 * Shows a reward account summary screen driven by RewardOverviewViewModel. It asks the view model
 * to load once on entry, observes its uiState, and shows one of three views: a spinner, an empty
 * or error state with retry, or the account details. The details show the withdrawable balance
 * with a withdraw button, the current balance and running total for each reward category, and rows
 * that lead to transactions and reward history. Pull-to-refresh and retry both call load(true).
 * All navigation goes back to the caller through the callback parameters.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.composeUI.reward.viewmodel.RewardOverviewViewModel

/**
 * onWithdraw receives the current balance. onHistory receives false for the plain reward records
 * and true for the shared-reward records. showShareHistory decides whether the shared-reward row
 * appears at all.
 */
@Composable
fun RewardOverviewScreen(
    onBack: () -> Unit,
    onWithdraw: (Long) -> Unit,
    onHistory: (Boolean) -> Unit,
    onTransactions: () -> Unit,
    showShareHistory: Boolean,
    viewModel: RewardOverviewViewModel = viewModel()
) {
    // Each new uiState emission recomposes the screen, so the branch below always reflects the
    // latest loading, refreshing, account and errorMessage values.
    val state by viewModel.uiState.collectAsState()
    // Keyed on Unit, so load() runs once when the screen enters composition, not on every
    // recomposition. It runs again only if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) {
        viewModel.load()
    }

    // The content Column applies paddingValues so it starts below the top bar.
    Scaffold(
        topBar = {
            AppTopBar(title = "奖励明细", titleFontSize = 18.sp, onBackClick = onBack)
        },
        containerColor = RewardPageBackground
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // A 5dp strip in the page background colour separates the top bar from the scrolling
            // content.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(5.dp)
                    .background(RewardPageBackground)
            )
            // weight(1f) gives the refresh box all height left below the spacer. Its indicator
            // follows state.refreshing, not state.loading.
            PullToRefreshBox(
                isRefreshing = state.refreshing,
                onRefresh = { viewModel.load(true) },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // Branch order matters. The spinner shows only while loading with no account yet.
                // If an account is already present during a reload, the details stay visible.
                when {
                    state.loading && state.account == null -> {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            strokeWidth = 2.dp
                        )
                    }

                    // Reached when not loading and still without an account, for example after a
                    // failed first load. The empty state shows errorMessage and retries with
                    // load(true).
                    state.account == null -> {
                        RewardEmptyState(
                            "暂无奖励信息",
                            false,
                            state.errorMessage,
                            { viewModel.load(true) }
                        )
                    }

                    else -> {
                        // The branches above already rule out null. Copying the property into a
                        // local gives a stable non-null value for the rest of this block, and the
                        // return leaves the box content if it is null.
                        val account = state.account ?: return@PullToRefreshBox
                        // The details scroll inside the refresh box, and the bottom padding keeps
                        // the last row clear of the screen edge.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState())
                                .padding(bottom = 24.dp)
                        ) {
                            // A white card that holds the withdrawable balance and the withdraw
                            // button.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.White)
                                    .padding(vertical = 24.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    text = "可提现奖励",
                                    color = Color(0xFF333333),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                Text(
                                    text = formatRewardMoney(account.balance),
                                    color = RewardRed,
                                    fontSize = 28.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                                Spacer(modifier = Modifier.height(12.dp))
                                // The lambda is keyed on both onWithdraw and account. A new
                                // account value therefore rebuilds it, so a click passes the
                                // latest balance and not one captured earlier.
                                val onWithdrawClick = remember(onWithdraw, account) { {
                                    onWithdraw(account.balance)
                                }}
                                // Withdrawal is enabled only when the balance is at least 30 in
                                // the units of balance. A balance of 29 leaves the button
                                // disabled, and 30 enables it.
                                Button(
                                    onClick = onWithdrawClick,
                                    enabled = account.balance >= 30L,
                                    shape = RoundedCornerShape(6.dp),
                                    colors = ButtonDefaults.buttonColors(containerColor = RewardBlue)
                                ) {
                                    Text(text = "提现", color = Color.White)
                                }
                            }

                            Spacer(modifier = Modifier.height(10.dp))

                            Column(modifier = Modifier.background(Color.White)) {
                                // The first four rows are current per-category balances, each
                                // followed by a divider.
                                RewardLabelValueRow("推荐奖励", formatRewardMoney(account.referringCommissionFeeBalance))
                                RewardSectionDivider()
                                RewardLabelValueRow("施工奖励", formatRewardMoney(account.adoptionCommissionFeeBalance))
                                RewardSectionDivider()
                                RewardLabelValueRow("成交奖励", formatRewardMoney(account.closingCommissionFeeBalance))
                                RewardSectionDivider()
                                RewardLabelValueRow("活动奖励", formatRewardMoney(account.campaignRewardBalance))
                                RewardSectionDivider()
                                // The third argument marks the cumulative total row. The four
                                // category totals below it follow with no dividers between them.
                                RewardLabelValueRow(
                                    "累计已发放奖励",
                                    formatRewardMoney(account.totalReward),
                                    true
                                )
                                RewardLabelValueRow("累计推荐奖励", formatRewardMoney(account.referringCommissionFeeTotal))
                                RewardLabelValueRow("累计施工奖励", formatRewardMoney(account.adoptionCommissionFeeTotal))
                                RewardLabelValueRow("累计成交奖励", formatRewardMoney(account.closingCommissionFeeTotal))
                                RewardLabelValueRow("累计活动奖励", formatRewardMoney(account.campaignRewardTotal))
                            }

                            Spacer(modifier = Modifier.height(10.dp))

                            // The navigation card. The transactions row calls onTransactions
                            // directly.
                            Column(modifier = Modifier.background(Color.White)) {
                                RewardNavigationRow(
                                    title = "账户交易明细",
                                    onClick = onTransactions
                                )
                                RewardSectionDivider()
                                // The lambda is remembered per onHistory so the row gets the same
                                // instance across recompositions. Passing false opens the plain
                                // reward records.
                                val onRecordsClick = remember(onHistory) { { onHistory(false) } }
                                RewardNavigationRow(
                                    title = "奖励记录",
                                    subtitle = "产品奖励与活动奖励",
                                    onClick = onRecordsClick
                                )
                                // When showShareHistory is false, both the divider and the
                                // shared-reward row are left out, so the card ends at the records
                                // row.
                                if (showShareHistory) {
                                    RewardSectionDivider()
                                    // This calls the same onHistory callback with true, which
                                    // selects the shared-reward records.
                                    val onShareClick = remember(onHistory) { { onHistory(true) } }
                                    RewardNavigationRow(
                                        title = "奖励分成记录",
                                        subtitle = "服务顾问产品奖励与活动奖励分成",
                                        onClick = onShareClick
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
