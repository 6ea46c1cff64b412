package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.view_model.PagingUiState
import com.cyterio.inspectionkit.view_model.TaskListViewModel
import kotlinx.coroutines.delay

/** The header's tag chips, "全部" first. */
internal fun LazyListScope.homeTagItems(tags: List<String>, selectedTag: String, onTagSelected: (String) -> Unit) =
    HomeTaskHeaderTags(tags, selectedTag, onTagSelected).invoke(this)

/** Whether the list scrolls, and the order numbers of the finished-report cards in view. */
internal fun homeScreenVisibleKey(listState: LazyListState, ui: PagingUiState<TaskInfo>): Pair<Boolean, List<String>> =
    VisibleOrderNos(listState, mutableStateOf(ui)).invoke()

/**
 * Loads the report summaries of the cards in view once the list has been idle for a moment; after a
 * pull-to-refresh the next load ignores what is already loaded.
 */
internal suspend fun homeScreenLoadVisibleSummaries(
    taskVM: TaskListViewModel,
    forceNextVisibleViewSummaryLoad: MutableState<Boolean>,
    key: Pair<Boolean, List<String>>,
) {
    val (scrolling, orderNos) = key
    if (scrolling || orderNos.isEmpty()) return
    delay(VIEW_SUMMARY_IDLE_DELAY_MS)
    val force = forceNextVisibleViewSummaryLoad.value
    forceNextVisibleViewSummaryLoad.value = false
    taskVM.ensureViewSummaries(orderNos, force)
}
