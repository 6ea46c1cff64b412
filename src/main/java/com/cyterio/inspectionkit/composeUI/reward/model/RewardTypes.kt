/*
 * String codes for reward fee types; as const vals they work as compile-time constants, such as
 * when-branch labels.
 */
package com.cyterio.inspectionkit.composeUI.reward.model

/**
 * Reward fee type codes.
 */
object RewardTypes {
    const val Adoption = "adoption_fee"
    const val Referring = "referring_fee"
    const val Closing = "closing_fee"
    const val Campaign = "campaign_reward"
    const val ProductAdoption = "product_adoption"
    const val ProductReferring = "product_referring"
    const val ProductClosing = "product_closing"
    /**
     * Each share code is its base code with _share appended, e.g. product_referring plus _share.
     */
    const val ProductReferringShare = "product_referring_share"
    const val ProductAdoptionShare = "product_adoption_share"
    const val ProductClosingShare = "product_closing_share"
    const val CampaignShare = "campaign_reward_share"
}
