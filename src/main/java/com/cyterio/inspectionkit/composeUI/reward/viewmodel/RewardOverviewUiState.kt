/*
 * Holds the reward overview's first-load and refresh flags, the loaded account and the last error.
 */
package com.cyterio.inspectionkit.composeUI.reward.viewmodel

import com.cyterio.inspectionkit.composeUI.reward.model.RewardAccount

data class RewardOverviewUiState(
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val account: RewardAccount? = null,
    val errorMessage: String? = null,
)
