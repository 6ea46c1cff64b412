package com.cyterio.inspectionkit.apdm.ui.coupon

import com.cyterio.inspectionkit.apdm.data.ApdmApiException
import com.cyterio.inspectionkit.apdm.data.ApdmPlateCouponBatchRedeemLineDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlateCouponItemDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlateCouponItemsResultDto
import com.cyterio.inspectionkit.apdm.data.isApdmRefusal
import com.cyterio.inspectionkit.apdm.domain.claimableIds

internal const val CouponLoadError: String =
    "\u8bfb\u53d6\u5931\u8d25\uff1a\u4f18\u60e0\u5238\u4e0d\u5c5e\u4e8e\u672c\u5e97\u3001\u5df2\u5931\u6548\uff0c" +
        "\u6216\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5\u3002"

internal const val CouponChangedRereadError: String = "优惠券已变化，请重新扫描。"

internal const val CouponContinueError: String = "\u8bfb\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf\u3002"

internal const val CouponQrInvalidError: String =
    "\u4e8c\u7ef4\u7801\u65e0\u6548\uff0c\u8bf7\u626b\u63cf\u5ba2\u6237\u7684\u4f18\u60e0\u5238\u4e8c\u7ef4\u7801\u3002"

internal const val CouponRefusalFallback: String =
    "\u6838\u9500\u672a\u5b8c\u6210\uff0c\u8bf7\u91cd\u8bd5\u6216\u91cd\u65b0\u626b\u63cf\u3002"

val kIdle: ApdmCouponRedemptionState = ApdmCouponRedemptionState()

internal fun isDefiniteRefusal(error: Throwable): Boolean =
    error is ApdmApiException || isApdmRefusal(error)

/**
 * Applies a batch redemption locally. Any id listed in any line is removed from each item's
 * claimable ids and added to its redeemed count.
 */
internal fun afterBatch(
    coupon: ApdmPlateCouponItemsResultDto,
    lines: List<ApdmPlateCouponBatchRedeemLineDto>,
): ApdmPlateCouponItemsResultDto {
    // Ids are pooled into a set, so an id repeated across lines is consumed only once. Ids that no
    // item can claim are ignored.
    val redeemed = lines.flatMap { it.couponIds }.toSet()
    val items =
        coupon.items.map { item ->
            val remaining = item.claimableIds().filter { it !in redeemed }
            // Example: claimable [a, b, c] with redeemed {b, x} leaves [a, c], so consumed is 1
            // and redeemedQty grows by 1.
            val consumed = item.claimableIds().size - remaining.size
            item.copy(
                remainingQty = remaining.size,
                redeemedQty = item.redeemedQty + consumed,
                claimableCouponIds = remaining,
                nextCouponId = remaining.firstOrNull(),
            )
        }
    // An empty item list also counts as used up. Otherwise the existing state is kept.
    val usedUp = items.isEmpty() || items.all { it.claimableIds().isEmpty() }
    return coupon.copy(
        items = items,
        state = if (usedUp) "used_up" else coupon.state,
    )
}
