/*
 * Renders the dashboard's to-do block inside a lazy list item, 20 dp below the item above it.
 * Review and lead taps go straight to the navigator. An undelivered tap either opens a campaign or
 * sets a flag that the caller owns and observes.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.apdm.data.ApdmDashboardResultDto
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

@Composable
internal fun LazyItemScope.DashboardTodoItem(
    dashboard: ApdmDashboardResultDto,
    navigator: PrilevioAiNavigator,
    openCampaign: (String, String) -> Unit,
    undeliveredOpen: MutableState<Boolean>,
) {
    // singleOrNull gives null for an empty list as well as for several entries, so zero
    // undelivered entries also set undeliveredOpen to true.
    Box(modifier = Modifier.padding(top = 20.dp), contentAlignment = Alignment.TopStart) {
        //未送达：只有 1 条时直接打开对应活动，否则把 undeliveredOpen 置为 true。
        DashboardTodo(
            todo = dashboard.todo,
            onReviews = navigator::openInbox,
            onLeads = navigator::openLeads,
            onUndelivered = {
                val only = dashboard.todo.undelivered.singleOrNull()
                if (only != null) openCampaign(only.campaignId, "undelivered")
                else undeliveredOpen.value = true
            },
        )
    }
}
