/*
 * Collects order numbers whose view summaries should load: visible row indexes plus the next two
 * are kept within the items' range, mapped to tasks with a finished report, and reduced to
 * distinct non-null order numbers, paired with the current scroll flag.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.view_model.PagingUiState

internal class VisibleOrderNos(
    private val listState: LazyListState,
    private val uiState: State<PagingUiState<TaskInfo>>
) : () -> Pair<Boolean, List<String>> {
    override fun invoke(): Pair<Boolean, List<String>> {
        // Visible indexes outside items.indices are dropped so later lookups stay in range.
        val visibleIndexes = listState.layoutInfo.visibleItemsInfo
            .map { it.index }
            .filter { it in uiState.value.items.indices }
        val lastVisibleIndex = visibleIndexes.maxOrNull()
        // Also includes the two items right after the last visible one.
        val loadIndexes = if (lastVisibleIndex == null) {
            emptyList()
        } else {
            (visibleIndexes + ((lastVisibleIndex + 1)..(lastVisibleIndex + 2)))
                .filter { it in uiState.value.items.indices }
                .distinct()
        }
        val orderNos = loadIndexes
            .mapNotNull { uiState.value.items.getOrNull(it) }
            .filter { task -> task.hasFinishedReport() }
            .mapNotNull { task -> task.orderNo }
            .distinct()
        return listState.isScrollInProgress to orderNos
    }
}
