/*
 * Reward account of one member: an overall balance, plus a running total and a balance for each of
 * four reward kinds.
 */
package com.cyterio.inspectionkit.composeUI.reward.model

data class RewardAccount(
    val accountId: String? = null,
    val memberId: Long = 0L,
    val balance: Long = 0L,
    val referringCommissionFeeTotal: Long = 0L,
    val adoptionCommissionFeeTotal: Long = 0L,
    val closingCommissionFeeTotal: Long = 0L,
    val campaignRewardTotal: Long = 0L,
    val referringCommissionFeeBalance: Long = 0L,
    val adoptionCommissionFeeBalance: Long = 0L,
    val closingCommissionFeeBalance: Long = 0L,
    val campaignRewardBalance: Long = 0L,
) {
    /**
     * Adds only the four totals, never the balances; e.g. totals 100, 200, 0 and 50 give 350.
     */
    val totalReward: Long
        get() = referringCommissionFeeTotal + adoptionCommissionFeeTotal + closingCommissionFeeTotal + campaignRewardTotal
}
