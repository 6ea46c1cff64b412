package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody

// RewardFeed 的消息解析模型。
data class RewardFeedTransaction(
    val id: String,
    val txCategory: String?,
    val txType: String?,
    val amount: Long,
    val remark: String?,
    val extra: String?
)
