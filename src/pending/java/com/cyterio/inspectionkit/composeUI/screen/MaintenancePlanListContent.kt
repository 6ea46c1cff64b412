/*
 * Fills a lazy column from the screen's UI state and gives each group card three callbacks:
 * opening the group, opening a lead bundle and selecting an action item. The class is itself the
 * LazyListScope builder, so the column calls invoke, and the state reads inside the item lambdas
 * happen during composition. The shared lead-bundle and action-item MutableStates are only passed
 * on to the helpers that build those callbacks.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanDetail
import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailUiState
import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailViewModel

/**
 * Builds the grouped list of the maintenance-plan screen: one card per group, divided by an
 * 8dp spacer, followed by the list footer.
 */
internal class MaintenancePlanListContent(
    private val uiState: State<MaintenancePlanDetailUiState>,
    private val vm: MaintenancePlanDetailViewModel,
    private val context: Context,
    private val onOpenLead: (String) -> Unit,
    private val leadBundleItem: MutableState<UIMaintenancePlanDetail?>,
    private val actionItem: MutableState<UIMaintenancePlanDetail?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The item count is read when invoke runs, but each item reads the group list again at
        // composition; keys come from groupKeyOf so items keep their identity when groups shift.
        lazyColumn.items(count = uiState.value.groups.size, key = groupKeyOf(uiState)) { index ->
            val group = uiState.value.groups[index]
            val groupOpen = groupOpenAction(vm, context, group)
            val leadBundle = leadBundleAction(vm, onOpenLead, leadBundleItem)
            // Only this callback is wrapped in remember, so it survives recomposition of the item,
            // while groupOpen and leadBundle are rebuilt each time.
            val actionSelected = remember { actionItemSelected(actionItem) }
            MaintenancePlanGroupCard(group, groupOpen, leadBundle, actionSelected)
            // Spacers go only between groups: with three groups lastIndex is 2, so only indices 0
            // and 1 get one, and an empty list gets none.
            if (index < uiState.value.groups.lastIndex) {
                Box(
                    Modifier.fillMaxWidth().height(8.dp)
                        .background(MaintenancePlanColors.groupDivider),
                )
            }
        }
        // The second footer flag is true only once no more pages remain and at least one group
        // exists, so an empty list never gets it.
        lazyColumn.item { MaintenancePlanListFooter(uiState.value.isLoadingMore, !uiState.value.hasMore && uiState.value.groups.isNotEmpty()) }
    }
}
