package com.cyterio.inspectionkit.composeUI.reward.network

import com.cyterio.inspectionkit.network.RetrofitClient

/** Factory for constructing the reward API client. */
object RewardApiFactory {
    /**
     * Retrofit's create returns a new proxy per call, so callers may keep one.
     */
    fun create(): RewardApiService =
        RetrofitClient.getInstance().create(RewardApiService::class.java)
}
