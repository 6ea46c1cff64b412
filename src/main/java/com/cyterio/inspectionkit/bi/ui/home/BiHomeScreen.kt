/*
 * Routes into the BI area by watching an entry state from a view model. A Ready state navigates to
 * a dashboard when it carries an id, or to a list when it does not. Until then the screen shows a
 * header over a spinner, or a retry action on failure. A NotEnabled state replaces all of this
 * with its own screen.
 */
package com.cyterio.inspectionkit.bi.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.cyterio.inspectionkit.bi.ui.BiViewModelFactory
import com.cyterio.inspectionkit.bi.ui.components.BiPageHeader
import com.cyterio.inspectionkit.bi.ui.components.BiRetry
import com.cyterio.inspectionkit.bi.ui.components.BiSpinner
import com.cyterio.inspectionkit.bi.ui.dashboard.BiNotEnabled
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

@Composable
fun BiHomeScreen(
    onBack: () -> Unit,
    onReplaceWithDashboard: (String) -> Unit,
    onReplaceWithList: () -> Unit
) {
    // The fixed key keeps one view model for this screen across recompositions, built by the
    // factory without arguments.
    val viewModel: BiHomeViewModel = viewModel(key = "bi-home", factory = BiViewModelFactory { BiHomeViewModel() })
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on state, so the effect restarts on each new state; an equal Ready value does not
    // restart it or repeat navigation.
    LaunchedEffect(state) {
        when (val current = state) {
            is BiEntryState.Ready -> {
                val id = current.dashboardId
                // A null id sends the user to the list instead.
                if (id != null) {
                    onReplaceWithDashboard(id)
                } else {
                    onReplaceWithList()
                }
            }
            else -> Unit
        }
    }

    if (state is BiEntryState.NotEnabled) {
        BiNotEnabled(title = "数据看板", onBack = onBack)
        // Returning early skips the header and body, since BiNotEnabled supplies its own title and
        // back action.
        return
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PrilevioAiColors.background)
    ) {
        BiPageHeader(title = "数据看板", onBack = onBack)
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            when (state) {
                // Loading and Ready both fall through to the spinner; Ready shows it only until
                // the effect navigates away.
                BiEntryState.Failed -> BiRetry(onRetry = viewModel::retry)
                else -> BiSpinner()
            }
        }
    }
}
