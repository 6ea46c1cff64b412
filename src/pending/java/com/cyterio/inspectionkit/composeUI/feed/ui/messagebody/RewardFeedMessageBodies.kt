/*
 * Renders the bodies of reward-account feed messages: two deposit variants and a withdrawal
 * variant. Each body parses the message params into a payload and draws a header with a signed
 * amount, a caption and the account balance. The deposit bodies then list the payload's
 * transactions. For each transaction, its extra string is parsed through toRewardFeedDetail into
 * label/value detail lines. The withdrawal body shows only the header.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxItem
import com.cyterio.inspectionkit.composeUI.reward.data.parseRewardTransactionDetail
import com.cyterio.inspectionkit.composeUI.reward.model.RewardTransactionDetail
import com.cyterio.inspectionkit.composeUI.reward.ui.formatRewardMoney
import com.cyterio.inspectionkit.composeUI.reward.ui.rewardTransactionSign
import com.cyterio.inspectionkit.composeUI.reward.ui.rewardTransactionTypeInfo

private val RewardDepositGreen = Color(0xFF16A34A)

private val CampaignRewardOrange = Color(0xFFFA8C16)

private val RewardPrimaryText = Color(0xFF1F2937)

private val RewardSecondaryText = Color(0xFF6B7280)

private val RewardDivider = Color(0xFFE5E7EB)

private val RewardQtyColor = Color(0xFF16A34A)

@Composable
internal fun ProductRewardDepositedBody(message: FeedInboxItem) {
    val payload = message.params.toRewardFeedPayload()
    // The plus sign is added here as text, not by formatRewardMoney. The caption and colour are
    // the only differences from the campaign body.
    RewardDepositHeader(
        amountText = "+${formatRewardMoney(payload.amount)}",
        message = "推广分润已入账",
        balance = payload.balance,
        color = RewardDepositGreen,
    )
    RewardTransactionList(payload.transactions) { transaction ->
        transaction.extra.toRewardFeedDetail()
    }
}

@Composable
internal fun CampaignRewardDepositedBody(message: FeedInboxItem) {
    val payload = message.params.toRewardFeedPayload()
    RewardDepositHeader(
        amountText = "+${formatRewardMoney(payload.amount)}",
        message = "活动奖励已入账",
        balance = payload.balance,
        color = CampaignRewardOrange,
    )
    RewardTransactionList(payload.transactions) { transaction ->
        transaction.extra.toRewardFeedDetail()
    }
}

@Composable
internal fun MemberAccountWithdrawBody(message: FeedInboxItem) {
    val payload = message.params.toRewardFeedPayload()
    // The amount is made absolute before a minus sign is prefixed, so amounts of -5000 and 5000
    // both render as "−" followed by formatRewardMoney(5000). The prefix is the typographic minus
    // character, not an ASCII hyphen.
    RewardDepositHeader(
        amountText = "−${formatRewardMoney(kotlin.math.abs(payload.amount))}",
        message = "已提现",
        balance = payload.balance,
        color = RewardPrimaryText,
    )
}

/**
 * Emits a Row, a spacer and the balance text straight into the caller's layout without wrapping
 * them, so how these stack depends on the parent composable.
 */
@Composable
private fun RewardDepositHeader(
    amountText: String,
    message: String,
    balance: Long,
    color: Color,
) {
    // Bottom alignment lines the small caption up with the foot of the 22sp amount. The 2dp bottom
    // padding on the caption lifts it slightly.
    Row(
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = amountText,
            color = color,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            modifier = Modifier.padding(bottom = 2.dp),
            text = message,
            color = RewardSecondaryText,
            fontSize = 12.sp,
        )
    }
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = "账户余额 ${formatRewardMoney(balance)}",
        color = RewardSecondaryText,
        fontSize = 12.sp,
    )
}

@Composable
private fun RewardTransactionList(
    list: List<RewardFeedTransaction>,
    toDetail: (RewardFeedTransaction) -> RewardFeedDetail?,
) {
    // Returning before the spacer means an empty list leaves no 8dp gap under the header.
    if (list.isEmpty()) return
    Spacer(modifier = Modifier.height(8.dp))
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A divider is drawn only before rows after the first, so three transactions get two
        // dividers.
        list.forEachIndexed { index, transaction ->
            if (index > 0) {
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = RewardDivider,
                )
            }
            RewardTransactionRow(
                transaction = transaction,
                detail = toDetail(transaction),
            )
        }
    }
}

@Composable
private fun RewardTransactionRow(
    transaction: RewardFeedTransaction,
    detail: RewardFeedDetail?,
) {
    // The type info supplies both the label text and the colour, which the label and the amount
    // share.
    val typeInfo = rewardTransactionTypeInfo(transaction.txType)
    val sign = rewardTransactionSign(transaction.txCategory, transaction.txType, transaction.amount)
    Column(
        modifier = Modifier.padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Weight 1 makes the label take all leftover width in the full-width Row, pushing the
            // amount to the right edge.
            Text(
                modifier = Modifier.weight(1f),
                text = typeInfo.text,
                color = typeInfo.color,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
            // The amount is made absolute, so the visible sign comes only from
            // rewardTransactionSign.
            Text(
                text = sign + formatRewardMoney(kotlin.math.abs(transaction.amount)),
                color = typeInfo.color,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        // When there is no detail, no detail lines are drawn.
        detail?.lines?.forEach { line ->
            RewardDetailLine(line)
        }
        // A null or blank remark draws nothing, not even its spacer. A long remark is cut to two
        // lines with an ellipsis.
        transaction.remark?.takeIf { it.isNotBlank() }?.let { remark ->
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = remark,
                color = RewardSecondaryText,
                fontSize = 11.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun RewardDetailLine(line: RewardFeedDetailLine) {
    // A blank value hides the whole line, including any quantity tag.
    if (line.value.isBlank()) return
    Row(
        modifier = Modifier.padding(top = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = "${line.label}: ${line.value}",
            color = RewardSecondaryText,
            fontSize = 12.sp,
        )
        // No tag appears without a quantity. A quantity of 1 renders "x1" grey and upright. Any
        // other value, such as 3, renders "x3" in RewardQtyColor and italic.
        line.qty?.let { qty ->
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = "x$qty",
                color = if (qty == 1) Color(0xFF9CA3AF) else RewardQtyColor,
                fontSize = 12.sp,
                fontStyle = if (qty == 1) FontStyle.Normal else FontStyle.Italic,
            )
        }
    }
}

/**
 * Turns the parsed transaction detail into ordered label/value lines. listOfNotNull drops each
 * absent field, so a referral with only a product name yields one line. Only the product-name line
 * carries the quantity.
 */
private fun String.toRewardFeedDetail(): RewardFeedDetail? {
    return when (val detail = parseRewardTransactionDetail(this)) {
        is RewardTransactionDetail.ProductReferral -> RewardFeedDetail(
            listOfNotNull(
                detail.licensePlateNo?.let { RewardFeedDetailLine("车牌号码", it) },
                detail.vehicleName?.let { RewardFeedDetailLine("车型名称", it) },
                detail.subject?.let { RewardFeedDetailLine("施工项目", it) },
                detail.productName?.let {
                    RewardFeedDetailLine(
                        label = "产品名称",
                        value = it,
                        qty = detail.qty,
                    )
                },
            ),
        )
        is RewardTransactionDetail.Campaign -> RewardFeedDetail(
            listOfNotNull(
                detail.campaignName?.let { RewardFeedDetailLine("活动名称", it) },
                detail.licensePlateNo?.let { RewardFeedDetailLine("车牌号码", it) },
            ),
        )
        // When the string does not parse to a known detail, null is returned and the row shows no
        // detail lines.
        null -> null
    }
}
