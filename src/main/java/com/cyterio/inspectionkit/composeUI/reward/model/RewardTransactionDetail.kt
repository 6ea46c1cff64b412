/*
 * Closed set of per-scene detail shapes, so a when over a RewardTransactionDetail can be
 * exhaustive.
 */
package com.cyterio.inspectionkit.composeUI.reward.model

/** Detail payload of a reward transaction, one shape per scene. */
sealed interface RewardTransactionDetail {
    /**
     * Fields in both shapes default to null, so any of them may be missing.
     */
    data class Campaign(
        val campaignName: String? = null,
        val licensePlateNo: String? = null,
    ) : RewardTransactionDetail

    data class ProductReferral(
        val licensePlateNo: String? = null,
        val vehicleName: String? = null,
        val subject: String? = null,
        val productName: String? = null,
        val qty: Int? = null,
    ) : RewardTransactionDetail
}
