/*
 * Combines search filters with an optional nextKey and a limit that defaults to 10.
 */
package com.cyterio.inspectionkit.composeUI.reward.model

data class ProductRewardSearchRequest(
    val params: ProductRewardSearchParams,
    val nextKey: String? = null,
    val limit: Int = 10,
)
