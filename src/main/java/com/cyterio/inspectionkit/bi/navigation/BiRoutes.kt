/*
 * Registers the BI section's navigation destinations on a graph builder: home, dashboard list,
 * single dashboard, card, exports, dataset list and single dataset. Each destination wraps its
 * page in BiPageGate, which checks the cached user and shows a notice in place of the page when
 * the gate is closed. All pages share one back action. Moves from "bi" to a dashboard route run
 * with no animation on either side.
 */
package com.cyterio.inspectionkit.bi.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.eulerNavigateArgs
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.utils.UserCache

// Shows the content only when BI pages are open for the cached user, otherwise a notice.
@Composable
private fun BiPageGate(content: @Composable () -> Unit) {
    // Computed once and remembered for this composition; a failure while reading the cached user
    // becomes null rather than a crash, and that null is what biPagesOpen receives.
    val open = remember {
        val user = runCatching { UserCache.cache.user }.getOrNull()
        EulerFeatureGates.biPagesOpen(user)
    }
    if (open) {
        content()
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(24.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text("当前门店尚未开通经营分析，或账号不可用。")
        }
    }
}

/**
 * True when the transition starts from the BI home route; used by the dashboard enter transitions.
 */
private fun AnimatedContentTransitionScope<androidx.navigation.NavBackStackEntry>.fromBiEntry(): Boolean {
    return initialState.destination.route == "bi"
}

/**
 * Matches both the dashboard list and the single-dashboard pattern, compared as route templates,
 * not filled-in paths.
 */
private fun AnimatedContentTransitionScope<androidx.navigation.NavBackStackEntry>.toBiEntryTarget(): Boolean {
    return targetState.destination.route == "bi/dashboards/{dashboardId}" ||
        targetState.destination.route == "bi/dashboards"
}

fun NavGraphBuilder.biGraph(navigator: PrilevioAiNavigator) {
    // Pops the back stack when there is an entry to return to; otherwise, such as on a deep link
    // straight into a BI page, it opens AI home instead of leaving the user stuck.
    val back = {
        if (navigator.canGoBack()) navigator.goBack() else navigator.openAiHome()
    }
    // Returning null makes the destination fall back to the NavHost's default transition, so only
    // the exit toward a dashboard route is suppressed.
    composable(
        route = "bi",
        exitTransition = {
            if (toBiEntryTarget()) {
                ExitTransition.None
            } else {
                null
            }
        },
    ) {
        BiPageGate {
            BiHomeContent(onBack = back, navigator = navigator)
        }
    }
    // Pairs with the home exit rule, so going from "bi" to dashboards shows no animation at all.
    composable(
        route = "bi/dashboards",
        enterTransition = {
            if (fromBiEntry()) {
                EnterTransition.None
            } else {
                null
            }
        },
    ) {
        BiPageGate {
            BiDashboardsContent(navigator = navigator, onBack = back)
        }
    }
    composable(
        route = "bi/dashboards/{dashboardId}",
        arguments = listOf(navArgument("dashboardId") { type = NavType.StringType }),
        enterTransition = {
            if (fromBiEntry()) {
                EnterTransition.None
            } else {
                null
            }
        },
    ) { entry ->
        val dashboardId = entry.eulerNavigateArgs()?.getString("dashboardId").orEmpty()
        BiPageGate {
            BiDashboardContent(dashboardId = dashboardId, onBack = back, navigator = navigator)
        }
    }
    composable(
        route = "bi/dashboards/{dashboardId}/cards/{cardId}?range={range}",
        arguments = listOf(
            navArgument("dashboardId") { type = NavType.StringType },
            navArgument("cardId") { type = NavType.StringType },
            navArgument("range") {
                type = NavType.StringType
                // Nullable so the card can open without a range query.
                nullable = true
            },
        ),
    ) { entry ->
        val args = entry.eulerNavigateArgs()
        BiPageGate {
            BiCardContent(backStackEntry = args, onBack = back)
        }
    }
    // No arguments and no custom transitions, so the defaults apply.
    composable("bi/exports") {
        BiPageGate {
            BiExportsContent(onBack = back)
        }
    }
    composable("bi/datasets") {
        BiPageGate {
            BiDatasetsContent(onBack = back, navigator = navigator)
        }
    }
    composable(
        route = "bi/datasets/{datasetRef}",
        arguments = listOf(navArgument("datasetRef") { type = NavType.StringType }),
    ) { entry ->
        val datasetRef = entry.eulerNavigateArgs()?.getString("datasetRef").orEmpty()
        BiPageGate {
            BiDatasetContent(datasetRef = datasetRef, onBack = back, navigator = navigator)
        }
    }
}
