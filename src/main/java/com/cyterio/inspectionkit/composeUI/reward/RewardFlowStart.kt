/*
 * Holds the start page that the reward host reads once, then resets.
 */
package com.cyterio.inspectionkit.composeUI.reward

/**
 * 进入奖励流程前指定要直接呈现的页面（概览 / 历史入账 / 分享里程 / 流水）
 */
object RewardFlowStart {
    @Volatile
    var pending: Page = Page.Overview

    enum class Page { Overview, History, ShareHistory, Transactions }
}
