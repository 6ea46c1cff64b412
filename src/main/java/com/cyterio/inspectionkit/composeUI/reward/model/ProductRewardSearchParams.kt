/*
 * Search filter holding a single flag, which defaults to false.
 */
package com.cyterio.inspectionkit.composeUI.reward.model

data class ProductRewardSearchParams(
    val isServiceAgentShare: Boolean = false,
)
