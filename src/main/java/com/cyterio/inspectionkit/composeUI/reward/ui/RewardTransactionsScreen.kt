/*
 * Shows a screen listing account reward transactions. RewardTransactionsScreen collects the view
 * model's uiState and starts a refreshing load once. It then shows either a placeholder or a
 * LazyColumn of rows keyed by transaction id. Each row derives a type label, a sign, an
 * income/expense badge and a parsed detail from one transaction. It then shows optional detail
 * lines and a remark, followed by a copyable serial id, the date and the balance.
 * RewardTransactionDetailLine drops any line whose value is missing.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlin.math.abs

import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.composeUI.reward.data.parseRewardTransactionDetail
import com.cyterio.inspectionkit.composeUI.reward.model.RewardTransaction
import com.cyterio.inspectionkit.composeUI.reward.model.RewardTransactionDetail
import com.cyterio.inspectionkit.composeUI.reward.viewmodel.RewardTransactionsViewModel

@Composable
fun RewardTransactionsScreen(
    onBack: () -> Unit,
    viewModel: RewardTransactionsViewModel = viewModel()
) {
    val state by viewModel.uiState.collectAsState()
    // LaunchedEffect(Unit) runs only when the screen first enters composition, not on
    // recomposition, so state updates do not re-trigger the load.
    LaunchedEffect(Unit) { viewModel.load(true) }
    Scaffold(
        topBar = {
            AppTopBar(
                title = "账户交易明细",
                titleFontSize = 18.sp,
                onBackClick = onBack
            )
        },
        containerColor = RewardPageBackground
    ) { innerPadding ->
        if (state.items.isEmpty()) {
            // An empty list takes this branch even while loading or after a failure. The loading
            // flag and error message are passed on with a retry that reloads with refresh.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.Center
            ) {
                RewardEmptyState(
                    text = "暂无账户交易记录",
                    loading = state.loading,
                    error = state.errorMessage,
                    onRetry = { viewModel.load(refresh = true) }
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            ) {
                // Keys keep row state tied to the transaction id across refreshes. LazyColumn
                // requires keys to be unique, so duplicate ids in state.items would fail at
                // runtime.
                items(state.items, key = { it.id }) { transaction ->
                    RewardTransactionItem(transaction)
                }
            }
        }
    }
}

@Composable
private fun RewardTransactionItem(transaction: RewardTransaction) {
    val type = rewardTransactionTypeInfo(transaction.txType)
    val detail = parseRewardTransactionDetail(transaction.extra)
    // The sign drives the badge colour, the amount colour and the fallback badge text below.
    val sign = rewardTransactionSign(transaction.txCategory, transaction.txType, transaction.amount)
    val clipboardManager = LocalClipboardManager.current
    // "In" and "Return" (case-insensitive) map to the income label (收入), and "Out" maps to the
    // expense label (支出). Any other non-blank category is shown as it stands, e.g. "Adjust". A
    // null or blank category falls back to the sign, so null with "+" shows income.
    val comType = if (transaction.txCategory?.equals("In", true) == true ||
        transaction.txCategory?.equals("Return", true) == true
    ) {
        "收入"
    } else if (transaction.txCategory?.equals("Out", true) == true
    ) {
        "支出"
    } else {
        transaction.txCategory?.takeIf(String::isNotBlank) ?: if (sign == "+") "收入" else "支出"
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = type.text,
                modifier = Modifier.weight(1f),
                color = type.color,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // The badge colour follows the sign, not comType, so an unknown category shown raw is
            // still green for "+" and blue otherwise.
            RewardStatusBadge(comType, if (sign == "+") RewardGreen else RewardBlue)
            Spacer(Modifier.width(8.dp))
            // The sign string is prefixed to the formatted absolute amount, so the minus always
            // comes from sign and never from a negative amount itself.
            Text(
                text = sign + formatRewardMoney(abs(transaction.amount)),
                color = if (sign == "+") RewardGreen else Color(0xff273142),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        Spacer(Modifier.height(7.dp))
        // Only the two known detail kinds add lines. A null result or any other subtype adds
        // nothing.
        when (detail) {
            is RewardTransactionDetail.ProductReferral -> {
                RewardTransactionDetailLine("车牌号码", detail.licensePlateNo)
                RewardTransactionDetailLine("车型名称", detail.vehicleName)
                RewardTransactionDetailLine("施工项目", detail.subject)
                // Shows the product with its quantity, defaulting to 1 when qty is null, e.g.
                // "Filter x1". A null productName hides the whole line.
                RewardTransactionDetailLine(
                    "产品名称",
                    detail.productName?.let { "$it x${detail.qty ?: 1}" }
                )
            }

            is RewardTransactionDetail.Campaign -> {
                RewardTransactionDetailLine("活动名称", detail.campaignName)
                RewardTransactionDetailLine("车牌号码", detail.licensePlateNo)
            }

            null -> Unit

            else -> Unit
        }
        // Blank or null remarks are skipped together with their spacer, and long remarks are cut
        // at two lines.
        transaction.remark?.takeIf(String::isNotBlank)?.let { remark ->
            Spacer(Modifier.height(4.dp))
            Text(
                text = remark,
                color = Color(0xff4d5665),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
        Spacer(Modifier.height(5.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping the serial-number text copies only the raw id, without the label, to the
            // clipboard.
            Text(
                text = "流水单号: ${transaction.id}",
                modifier = Modifier
                    .weight(1f)
                    .clickable { clipboardManager.setText(AnnotatedString(transaction.id)) },
                color = RewardSecondary,
                fontSize = 11.sp
            )
            Text(
                text = formatRewardDate(transaction.createdAt),
                color = RewardSecondary,
                fontSize = 11.sp
            )
        }
        Spacer(Modifier.height(3.dp))
        // The balance is formatted as given, without abs, so a negative balance keeps its own
        // sign.
        Text(
            text = "账户余额: ${formatRewardMoney(transaction.balance)}",
            color = RewardSecondary,
            fontSize = 11.sp
        )
    }
}

@Composable
private fun RewardTransactionDetailLine(label: String, value: String?) {
    // Returning early emits nothing, so missing detail fields leave no empty label in the row.
    if (value.isNullOrBlank()) return
    Text(
        text = "$label: $value",
        color = Color(0xff4d5665),
        fontSize = 12.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        lineHeight = 17.sp
    )
}
