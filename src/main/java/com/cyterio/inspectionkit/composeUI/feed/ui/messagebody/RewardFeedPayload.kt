/*
 * Reward amount, balance and transaction list built by toRewardFeedPayload.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody

data class RewardFeedPayload(
    val amount: Long,
    val balance: Long,
    val transactions: List<RewardFeedTransaction>
)
