package com.cyterio.inspectionkit.composeUI.feed.model

/** 账户流水快照 */
data class OrgMemberAccountTxSnapshot(
    val id: String = "",
    val accountId: String = "",
    val userId: Int = 0,
    val memberId: Int = 0,
    val fundSourceType: String? = null,
    val fundSourceId: String? = null,
    val fundSourceName: String? = null,
    val txCategory: String? = null,
    val txType: String? = null,
    val amount: Double = 0.0,
    val balance: Double = 0.0,
    val balanceId: String? = null,
    val referringCommissionFeeBalance: Double = 0.0,
    val adoptionCommissionFeeBalance: Double = 0.0,
    val closingCommissionFeeBalance: Double = 0.0,
    val campaignRewardBalance: Double = 0.0,
    val remark: String? = null,
    val extra: String? = null,
    val createdAt: String = "",
    val productReferralId: String? = null,
    val feeItemId: String? = null,
)
