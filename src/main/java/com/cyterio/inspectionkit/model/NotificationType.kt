/*
 * Maps each notification kind to the string value that identifies it, and classifies raw type
 * strings as reward related or not.
 */
package com.cyterio.inspectionkit.model

enum class NotificationType(val value: String) {
    GlobalMessageNotification(value = "globalMessage"),
    TestNotification(value = "test"),
    CustomNotification(value = "custom"),
    TaskAssignedNotification(value = "task-assigned"),
    TaskFlowStatusChangeNotification(value = "task-flow-status-change"),
    TaskStatusChangeNotification(value = "task-status-change"),
    ReworkRequestNotification(value = "rework-request"),
    ProductReferringRewardDepositedNotification(value = "product-referring-reward-deposited"),
    CampaignRewardDepositedNotification(value = "campaign-reward-deposited"),
    MemberAccountWithdrawNotification(value = "member-account-withdraw-notification"),
    ProductReferralRewardFeedNotification(value = "org:product-referral-reward-deposited"),
    CampaignRewardFeedNotification(value = "org:campaign-reward-deposited"),
    MemberAccountWithdrawFeedNotification(value = "org:member-account-withdraw"),
    ;

    companion object {
        /**
         * Built once from six entries as their string values, so lookups compare raw strings. The
         * org: feed variants are separate strings, and each one is listed.
         */
        private val rewardTypes = setOf(
            ProductReferringRewardDepositedNotification,
            CampaignRewardDepositedNotification,
            MemberAccountWithdrawNotification,
            ProductReferralRewardFeedNotification,
            CampaignRewardFeedNotification,
            MemberAccountWithdrawFeedNotification,
        ).map(NotificationType::value).toSet()

        /**
         * Exact, case-sensitive membership test: "campaign-reward-deposited" gives true, while
         * "task-assigned" or any unknown string gives false.
         */
        fun isReward(type: String) = rewardTypes.contains(type)
    }
}
