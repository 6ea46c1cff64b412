/*
 * Wraps the reward network API in suspend calls that return the unwrapped payload or throw.
 * Account and transaction calls add the member id from the user cache. The two reward searches
 * build cursor-paged requests from a share flag, an optional next key and a limit. Every call goes
 * through unwrap, so a failed response or missing payload surfaces as IllegalStateException, as
 * does a missing member id.
 */
package com.cyterio.inspectionkit.composeUI.reward.data

import com.cyterio.inspectionkit.composeUI.reward.model.CampaignRewardOrderGroup
import com.cyterio.inspectionkit.composeUI.reward.model.CampaignRewardSearchParams
import com.cyterio.inspectionkit.composeUI.reward.model.CampaignRewardSearchRequest
import com.cyterio.inspectionkit.composeUI.reward.model.CursorResult
import com.cyterio.inspectionkit.composeUI.reward.model.ProductRewardRecord
import com.cyterio.inspectionkit.composeUI.reward.model.ProductRewardSearchParams
import com.cyterio.inspectionkit.composeUI.reward.model.ProductRewardSearchRequest
import com.cyterio.inspectionkit.composeUI.reward.model.RewardAccount
import com.cyterio.inspectionkit.composeUI.reward.model.RewardTransaction
import com.cyterio.inspectionkit.composeUI.reward.network.RewardApiFactory
import com.cyterio.inspectionkit.composeUI.reward.network.RewardApiService
import com.cyterio.inspectionkit.utils.UserCache

/**
 * The service defaults to one built by RewardApiFactory; callers may pass another RewardApiService
 * instead.
 */
class RewardRepository(
    private val api: RewardApiService = RewardApiFactory.create()
) {

    suspend fun getAccount(): RewardAccount = api.getAccount(memberId()).unwrap()

    /**
     * nextKey defaults to null and limit to 10; the share flag is sent as isServiceAgentShare
     * inside the request params.
     */
    suspend fun searchProductRewards(
        isShare: Boolean,
        nextKey: String? = null,
        limit: Int = 10
    ): CursorResult<ProductRewardRecord> {
        return api.searchProductRewards(
            ProductRewardSearchRequest(
                params = ProductRewardSearchParams(isServiceAgentShare = isShare),
                nextKey = nextKey,
                limit = limit
            )
        ).unwrap()
    }

    /**
     * Same cursor request shape as the product search, but the flag is sent as isShare in
     * CampaignRewardSearchParams.
     */
    suspend fun searchCampaignRewards(
        isShare: Boolean,
        nextKey: String? = null,
        limit: Int = 10
    ): CursorResult<CampaignRewardOrderGroup> {
        return api.searchCampaignRewards(
            CampaignRewardSearchRequest(
                params = CampaignRewardSearchParams(isShare = isShare),
                nextKey = nextKey,
                limit = limit
            )
        ).unwrap()
    }

    /**
     * Offset paging instead of a cursor; memberId() runs while the arguments are evaluated, so a
     * missing user fails before any request is made.
     */
    suspend fun getTransactions(offset: Int, limit: Int = 20): List<RewardTransaction> {
        return api.getTransactions(memberId(), offset, limit).unwrap()
    }

    // Member id of the cached user; fails when it is missing or not positive.
    private fun memberId(): Long {
        // A null user or null member id becomes 0, which the check rejects; a negative id such as
        // -3 is rejected the same way.
        val id = UserCache.cache.user?.memberId?.toLong() ?: 0L
        check(id > 0L) { "未获取到当前员工信息" }
        return id
    }
}
