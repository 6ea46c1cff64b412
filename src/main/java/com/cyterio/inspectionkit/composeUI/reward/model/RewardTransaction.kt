/*
 * One reward transaction: its amount, the overall balance and four per-kind balances stored with
 * it, and optional text fields; the creation time stays an unparsed string.
 */
package com.cyterio.inspectionkit.composeUI.reward.model

data class RewardTransaction(
    val id: String = "",
    val txCategory: String? = null,
    val txType: String? = null,
    val amount: Long = 0L,
    val balance: Long = 0L,
    val referringCommissionFeeBalance: Long = 0L,
    val adoptionCommissionFeeBalance: Long = 0L,
    val closingCommissionFeeBalance: Long = 0L,
    val campaignRewardBalance: Long = 0L,
    val remark: String? = null,
    val extra: String? = null,
    val createdAt: String? = null,
)
