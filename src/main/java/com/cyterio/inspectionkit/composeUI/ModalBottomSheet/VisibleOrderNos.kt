/*
 * Lists the order numbers of the visible lazy-list rows plus the two rows after them, keeping only
 * orders with a finished report.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.model.OrderSearchResult
import com.cyterio.inspectionkit.view_model.PagingUiState

internal class VisibleOrderNos(
    private val listState: LazyListState,
    private val uiState: State<PagingUiState<OrderSearchResult>>,
) : () -> List<String> {
    override fun invoke(): List<String> {
        val items = listState.layoutInfo.visibleItemsInfo
        // Keeps only indices that map to a loaded item, so rows at or beyond items.size are
        // ignored.
        val visibleIndices = items
            .map { it.index }
            .filter { it >= 0 && it < uiState.value.items.size }
        val lastVisible = visibleIndices.maxOrNull()
        // Also include the two rows right after the last visible one
        val candidates = if (lastVisible == null) {
            // When no row is visible, no following rows are added either.
            emptyList()
        } else {
            (visibleIndices + ((lastVisible + 1)..(lastVisible + 2)))
                .filter { it >= 0 && it < uiState.value.items.size }
                .distinct()
        }

        // For example, visible rows 3–5 with 7 items give candidates 3, 4, 5 and 6. Only
        // finished-report orders with a non-null orderNo remain, with duplicates removed.
        return candidates
            .mapNotNull { index ->
                uiState.value.items.getOrNull(index)
            }
            .filter { order -> order.hasFinishedReport() }
            .mapNotNull { order -> order.orderNo }
            .distinct()
    }
}
