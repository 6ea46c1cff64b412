/*
 * Immutable paging state whose defaults describe the first load before any items arrive.
 */
package com.cyterio.inspectionkit.view_model

data class PagingUiState<T>(
    val items: List<T> = emptyList(),
    val init: Boolean = true,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val error: String? = null
) {

}
