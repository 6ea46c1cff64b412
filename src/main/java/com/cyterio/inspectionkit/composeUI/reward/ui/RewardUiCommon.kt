/*
 * Shared display helpers and stateless composables for the reward screens. Pure functions turn raw
 * server values (amounts in cents, transaction type codes, fee status and approval pairs, approval
 * actions, timestamp strings) into display text and colors. The type and status mappers return
 * RewardTransactionTypeUi or RewardStatusUi values whose text and color suit RewardStatusBadge.
 * The composables keep no state and hand clicks back through onClick and onRetry. The color
 * constants declared first are reused by both the mappers and the composables.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.reward.model.ProductRewardFeeItem

import java.util.Locale

/**
 * Shared palette; RewardRed marks every revoke type and the revoked and rejected statuses, and
 * RewardGreen and RewardOrange are reused for the referring and campaign types.
 */
val RewardPageBackground = Color(0xFFF4F5F7)
val RewardSecondary = Color(0xFF7B8494)
val RewardBlue = Color(0xFF1677FF)
val RewardGreen = Color(0xFF16A34A)
val RewardOrange = Color(0xFFFA8C16)
val RewardRed = Color(0xFFFF3B30)

/**
 * Dividing by 100.0 gives two decimal places of yuan, so 12345 becomes "¥123.45" and -50 becomes
 * "¥-0.50"; Locale.CHINA keeps the decimal separator a dot.
 */
fun formatRewardMoney(cents: Long): String {
    return String.format(Locale.CHINA, "¥%.2f", cents / 100.0)
}

/**
 * Matching is exact and case-sensitive; each share variant reuses the color of its base type. An
 * unknown non-blank code is shown as-is in dark gray, while null or blank falls back to the
 * generic label.
 */
fun rewardTransactionTypeInfo(type: String?): RewardTransactionTypeUi {
    return when (type) {
        "product_adoption" -> RewardTransactionTypeUi("施工奖励", Color(0xFF1F80FF))
        "product_referring" -> RewardTransactionTypeUi("推荐奖励", RewardGreen)
        "product_closing" -> RewardTransactionTypeUi("成交奖励", Color(0xFF7C3AED))
        "campaign_reward" -> RewardTransactionTypeUi("活动奖励", RewardOrange)
        "product_adoption_share" -> RewardTransactionTypeUi("施工奖励 (服务顾问分成)", Color(0xFF1F80FF))
        "product_referring_share" -> RewardTransactionTypeUi("推荐奖励 (服务顾问分成)", RewardGreen)
        "product_closing_share" -> RewardTransactionTypeUi("成交奖励 (服务顾问分成)", Color(0xFF7C3AED))
        "campaign_reward_share" -> RewardTransactionTypeUi("活动奖励 (分成)", RewardOrange)
        "revoke_product_adoption" -> RewardTransactionTypeUi("施工奖励 - 撤销", RewardRed)
        "revoke_product_referring" -> RewardTransactionTypeUi("推荐奖励 - 撤销", RewardRed)
        "revoke_product_closing" -> RewardTransactionTypeUi("成交奖励 - 撤销", RewardRed)
        "revoke_campaign_reward" -> RewardTransactionTypeUi("活动奖励 - 撤销", RewardRed)
        "revoke_product_adoption_share" -> RewardTransactionTypeUi("施工奖励 (服务顾问分成) - 撤销", RewardRed)
        "revoke_product_referring_share" -> RewardTransactionTypeUi("推荐奖励 (服务顾问分成) - 撤销", RewardRed)
        "revoke_product_closing_share" -> RewardTransactionTypeUi("成交奖励 (服务顾问分成) - 撤销", RewardRed)
        "revoke_campaign_reward_share" -> RewardTransactionTypeUi("活动奖励 (分成) - 撤销", RewardRed)
        "withdraw" -> RewardTransactionTypeUi("余额提现", Color(0xFFFF9500))
        "refund" -> RewardTransactionTypeUi("账户退款", Color(0xFFFF9500))
        else -> RewardTransactionTypeUi(type?.takeIf { it.isNotBlank() } ?: "账户变动", Color(0xFF1F2937))
    }
}

/**
 * Order decides the result: status is checked before approvalStatus, so status "resolved" with
 * approvalStatus "rejected" shows the issued label in green. Any other combination, including
 * nulls, is pending in orange.
 */
fun rewardFeeStatusInfo(item: ProductRewardFeeItem): RewardStatusUi {
    return when {
        item.status == "revoked" -> RewardStatusUi("已撤销", RewardRed)
        item.status == "resolved" -> RewardStatusUi("已发放", RewardGreen)
        item.approvalStatus == "rejected" -> RewardStatusUi("已拒绝", RewardRed)
        item.approvalStatus == "accepted" -> RewardStatusUi("已通过", RewardGreen)
        else -> RewardStatusUi("待审核", RewardOrange)
    }
}

/**
 * Unknown actions are returned unchanged and null becomes an empty string.
 */
fun rewardApprovalActionText(action: String?): String {
    return when (action) {
        "accept" -> "通过"
        "reject" -> "拒绝"
        "revoke" -> "撤销"
        else -> action.orEmpty()
    }
}

// Incoming categories always count as positive; otherwise outgoing, revocations, withdrawals and negative amounts are negative.
fun rewardTransactionSign(txCategory: String?, txType: String?, amount: Long): String {
    return when {
        // Kotlin's nullable equals with ignoreCase true makes a null category simply not match.
        // For example, category "in" with amount -300 gives "+", category "OUT" with amount 500
        // gives "-", and a null category with type "refund" and amount -300 reaches the amount
        // check and gives "-". Only the sign is chosen here; the amount itself is not altered.
        txCategory.equals("In", true) || txCategory.equals("Return", true) -> "+"
        txCategory.equals("Out", true) || txType?.startsWith("revoke_") == true || txType == "withdraw" -> "-"
        amount < 0 -> "-"
        else -> "+"
    }
}

/**
 * Every 'T' becomes a space, every "Z" is dropped and the result is cut to 16 characters, so
 * "yyyy-MM-ddTHH:mm:ssZ" shows as "yyyy-MM-dd HH:mm". Shorter strings come back whole, and no time
 * zone conversion is done.
 */
fun formatRewardDate(value: String?): String {
    if (value.isNullOrBlank()) return "--"
    return value.replace('T', ' ').replace("Z", "").take(16)
}

@Composable
fun RewardNavigationRow(
    title: String,
    subtitle: String? = null,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the touch area and ripple cover the padded region too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column the remaining width, which keeps the arrow at the right
        // edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = Color(0xFF273142),
                fontSize = 14.sp
            )
            // The spacer and subtitle are both skipped when the subtitle is null or blank.
            if (!subtitle.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(3.dp))
                Text(
                    text = subtitle,
                    color = RewardSecondary,
                    fontSize = 11.sp
                )
            }
        }
        // The arrow is decorative, so it has no content description.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color(0xFFB7BEC8)
        )
    }
}

@Composable
fun RewardEmptyState(
    text: String,
    loading: Boolean,
    error: String?,
    onRetry: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 72.dp),
        contentAlignment = Alignment.Center
    ) {
        // Loading wins over an error and an error wins over the empty text; the retry link only
        // exists in the error branch.
        when {
            loading -> CircularProgressIndicator(
                modifier = Modifier.size(26.dp),
                strokeWidth = 2.dp
            )
            !error.isNullOrBlank() -> Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(error, color = RewardSecondary, fontSize = 13.sp)
                Text(
                    text = "重新加载",
                    color = RewardBlue,
                    fontSize = 13.sp,
                    modifier = Modifier.clickable(onClick = onRetry)
                )
            }
            else -> Text(text, color = RewardSecondary, fontSize = 13.sp)
        }
    }
}

@Composable
fun RewardStatusBadge(text: String, color: Color) {
    Text(
        text = text,
        color = color,
        fontSize = 10.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .background(color.copy(alpha = 0.12f), RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp)
    )
}

@Composable
fun RewardSectionDivider() {
    HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFE9EBEF))
}

@Composable
fun RewardLabelValueRow(
    label: String,
    value: String,
    emphasized: Boolean = false
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label takes the remaining width, which pushes the value to the right; emphasized
        // makes both texts semibold and turns the value green.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = if (emphasized) Color(0xFF333333) else RewardSecondary,
            fontSize = 13.sp,
            fontWeight = if (emphasized) FontWeight.SemiBold else null
        )
        Text(
            text = value,
            color = if (emphasized) RewardGreen else Color(0xFF273142),
            fontSize = 13.sp,
            fontWeight = if (emphasized) FontWeight.SemiBold else null
        )
    }
}
