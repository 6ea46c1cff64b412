/*
 * State of the transaction list: loaded items, first-load and next-page flags, whether more pages
 * exist, and the last error message.
 */
package com.cyterio.inspectionkit.composeUI.reward.viewmodel

import com.cyterio.inspectionkit.composeUI.reward.model.RewardTransaction

data class RewardTransactionsUiState(
    val items: List<RewardTransaction> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val errorMessage: String? = null,
)
