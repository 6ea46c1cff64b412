/*
 * Renders the "current offer" block of a marketing follow-up message: an optional coupon card
 * followed by free-form offer texts. Everything stacks in one column under a fixed header: the
 * coupon's title, optional tagline, one row per coupon item, its validity range, then each text
 * line. Nothing is emitted when there is neither a coupon nor any text.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.apdm.domain.MarketingFollowupCoupon
import com.cyterio.inspectionkit.apdm.domain.apdmFormatDateTime
import com.cyterio.inspectionkit.apdm.domain.couponBenefitText

/**
 * 当前优惠：优惠卡标题/值 + marketing 优惠文本列表。
 */
@Composable
fun OfferSection(
    coupon: MarketingFollowupCoupon?,
    texts: List<String>,
    modifier: Modifier = Modifier,
) {
    // The whole section, header included, is skipped only when both inputs are absent, so the
    // header still appears when only texts are given.
    if (coupon == null && texts.isEmpty()) return
    Column(modifier = modifier.padding(top = 14.dp)) {
        Text("当前优惠", color = DesignRoles.textSecondary, fontSize = 12.sp, fontWeight = FontWeight.Medium)
        coupon?.let { c ->
            Text(
                c.title,
                color = DesignRoles.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 21.sp,
                modifier = Modifier.padding(top = 4.dp),
            )
            // The null-or-empty check is what makes the `!!` below non-throwing, and it also drops
            // empty taglines.
            if (!c.tagline.isNullOrEmpty()) {
                Text(c.tagline!!, color = DesignRoles.textSecondary, fontSize = 13.sp)
            }
            Column(
                modifier = Modifier.padding(top = 6.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                c.items.forEach { item ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // The weight makes the label take the leftover width, pushing the benefit
                        // text to the row's end.
                        Text(item.label, color = DesignRoles.textPrimary, fontSize = 13.sp, modifier = Modifier.weight(1f))
                        // A null unit falls back to 次, so qty 3 with no unit reads "<benefit> ·
                        // 3次".
                        Text(
                            "${couponBenefitText(item.benefit)} · ${item.qty}${item.qtyUnit ?: "次"}",
                            color = DesignRoles.textSecondary, fontSize = 13.sp,
                        )
                    }
                }
            }
            Text(
                "有效期 ${apdmFormatDateTime(c.startsAt)} 至 ${apdmFormatDateTime(c.endsAt)}",
                color = DesignRoles.textTertiary, fontSize = 12.sp,
                modifier = Modifier.padding(top = 6.dp),
            )
        }
        // Texts always follow the coupon block, each with 4dp top padding.
        texts.forEach { t ->
            Text(t, color = DesignRoles.textPrimary, fontSize = 13.sp, lineHeight = 19.sp, modifier = Modifier.padding(top = 4.dp))
        }
    }
}
