package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardLoading
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice

/** Loading and notice contents shared by the plan cards. */
public object PlanCardLoadContents {
    /**
     * Entries come in pairs. Each ...Loading lambda is a loading state, and the ...Notice after it
     * is the notice shown when that read fails.
     */
    internal var uploadLoading: @Composable ColumnScope.() -> Unit = {
        CardLoading("正在准备…")
    }

    /**
     * Unlike the other notices, this one sends the user to the attachment button instead of
     * reopening the chat.
     */
    internal var uploadNotice: @Composable ColumnScope.() -> Unit = {
        CardNotice("没有读取到上传入口，可以用输入框旁的附件按钮发送客户表格。")
    }

    internal var audienceLoading: @Composable ColumnScope.() -> Unit = {
        CardLoading("正在读取客户…")
    }

    /**
     * These notices pass no second argument, while the coupon notices pass true.
     */
    internal var audienceNotice: @Composable ColumnScope.() -> Unit = {
        CardNotice("没有读取到这批客户，请稍后重新打开对话。")
    }

    internal var couponLoading: @Composable ColumnScope.() -> Unit = {
        CardLoading("正在列出优惠券活动…")
    }

    internal var couponNotice: @Composable ColumnScope.() -> Unit = {
        CardNotice("没有读取到优惠券活动，请稍后重新打开对话。")
    }

    internal var messagesLoading: @Composable ColumnScope.() -> Unit = {
        CardLoading("正在读取文案…")
    }

    internal var messagesNotice: @Composable ColumnScope.() -> Unit = {
        CardNotice("没有读取到这些文案，请稍后重新打开对话。")
    }

    internal var campaignLoading: @Composable ColumnScope.() -> Unit = {
        CardLoading("正在读取活动预览…")
    }

    internal var campaignNotice: @Composable ColumnScope.() -> Unit = {
        CardNotice("没有读取到这份活动预览，请稍后重新打开对话。")
    }
}
