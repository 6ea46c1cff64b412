/*
 * Supplies fixed composable pieces for the coupon cards: two loading indicators, two load-failure
 * notices asking the user to retry later, and a green confirmed badge. Each is a mutable internal
 * lambda, so code in the same module can read or replace it.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardLoading
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCardBadge

/** Shared card contents used by the coupon cards. */
public object `ComposableSingletons$CouponCardsKt` {
    internal var lambda_1: @Composable ColumnScope.() -> Unit = {
        CardNotice("优惠券活动没有加载出来，请稍后重试。", true)
    }

    internal var lambda_2: @Composable ColumnScope.() -> Unit = {
        CardLoading("正在读取优惠券活动…")
    }

    /**
     * Same text and flag as lambda_1.
     */
    internal var lambda_3: @Composable ColumnScope.() -> Unit = {
        CardNotice("优惠券活动没有加载出来，请稍后重试。", true)
    }

    internal var lambda_4: @Composable ColumnScope.() -> Unit = {
        CardLoading("正在读取门店的优惠券活动…")
    }

    /**
     * The only entry here with a RowScope receiver, so it must be invoked inside a Row rather than
     * a Column.
     */
    internal var lambda_5: @Composable RowScope.() -> Unit = {
        ChatCardBadge("已确认", PrilevioAiColors.green)
    }
}
