/*
 * Declares the reward endpoints for Retrofit: an account lookup, an offset-paged transaction list,
 * and two POST searches that return cursor-paged results. Every method suspends, so calls must run
 * from a coroutine, and each response is wrapped in Base.
 */
package com.cyterio.inspectionkit.composeUI.reward.network

import com.cyterio.inspectionkit.composeUI.reward.model.CampaignRewardOrderGroup
import com.cyterio.inspectionkit.composeUI.reward.model.CampaignRewardSearchRequest
import com.cyterio.inspectionkit.composeUI.reward.model.CursorResult
import com.cyterio.inspectionkit.composeUI.reward.model.ProductRewardRecord
import com.cyterio.inspectionkit.composeUI.reward.model.ProductRewardSearchRequest
import com.cyterio.inspectionkit.composeUI.reward.model.RewardAccount
import com.cyterio.inspectionkit.composeUI.reward.model.RewardTransaction
import com.cyterio.inspectionkit.network.Base

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RewardApiService {

    /**
     * The leading slash makes Retrofit resolve each path from the host root, dropping any path in
     * the base URL.
     */
    @GET("/api/members/{memberId}/account")
    suspend fun getAccount(@Path("memberId") memberId: Long): Base<RewardAccount>

    /**
     * offset and limit become query parameters, e.g. .../transactions?offset=20&limit=20.
     */
    @GET("/api/members/{memberId}/account/transactions")
    suspend fun getTransactions(
        @Path("memberId") memberId: Long,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Base<List<RewardTransaction>>

    @POST("/api/members/campaign-rewards/search")
    suspend fun searchCampaignRewards(
        @Body request: CampaignRewardSearchRequest
    ): Base<CursorResult<CampaignRewardOrderGroup>>

    @POST("/api/members/fee-items/search")
    suspend fun searchProductRewards(
        @Body request: ProductRewardSearchRequest
    ): Base<CursorResult<ProductRewardRecord>>
}
