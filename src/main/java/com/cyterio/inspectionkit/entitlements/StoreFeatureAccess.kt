package com.cyterio.inspectionkit.entitlements

/**
 * 某 [com.cyterio.inspectionkit.model.StoreFeature] 的访问判定态：
 *  - [Unknown]（权益未知，列表为 null）→ 默认放行，不误锁；
 *  - [Missing]（权益已加载却无该 feature 行）→ 不可用；
 *  - 含 [trialEndsAt] 的 [enabled]（试用）→ 可用，并携带试用到期。
 *
 * 是否可用（[enabled]）与试用提示（[isTrial]）取自同一个值，保证两者一致。
 */
data class StoreFeatureAccess(val enabled: Boolean, val trialEndsAt: String?) {
    /** 试用判定 —[enabled] 且 [trialEndsAt] 非空（[Missing] 因 enabled=false 恒 false）。 */
    val isTrial: Boolean get() = enabled && trialEndsAt != null

    companion object {
        /** 放行 —权益未知时不误锁。 */
        val Unknown = StoreFeatureAccess(enabled = true, trialEndsAt = null)

        /** 不可用 —权益已加载却无该 feature 行。 */
        val Missing = StoreFeatureAccess(enabled = false, trialEndsAt = null)
    }
}
