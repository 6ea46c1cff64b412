/*
 * Builds a three-screen navigation graph that starts at the tag screen, then moves to the param
 * screen and then to the result screen, with the same slide-and-fade animations on every
 * destination. The tag screen gets its own SearchOrderViewModel tied to its own back stack entry.
 * The param and result screens both look up the param entry, so they share a single view model
 * instance. Forward moves go through safeNavigate.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.cyterio.inspectionkit.composeUI.screen.RoutScreen
import com.cyterio.inspectionkit.composeUI.screen.SearchParamScreen
import com.cyterio.inspectionkit.composeUI.screen.SearchResultScreen
import com.cyterio.inspectionkit.composeUI.screen.SearchTagScreen
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

/**
 * Forward enter slides the new screen in from a full width to the right while fading in over 350
 * ms. The pop pair mirrors the forward pair, so going back reads as the reverse motion.
 */
private val iOSEnter: EnterTransition = slideInHorizontally(animationSpec = tween(350)) { it } +
        fadeIn(animationSpec = tween(350))

/**
 * The outgoing screen moves left by only half its width, so at 400 px wide it stops at -200 px
 * while it fades out over 250 ms.
 */
private val iOSExit: ExitTransition = slideOutHorizontally(animationSpec = tween(250)) { -it / 2 } +
        fadeOut(animationSpec = tween(250))

private val iOSPopEnter: EnterTransition = slideInHorizontally(animationSpec = tween(300)) { -it } +
        fadeIn(animationSpec = tween(300))

private val iOSPopExit: ExitTransition = slideOutHorizontally(animationSpec = tween(250)) { it } +
        fadeOut(animationSpec = tween(250))

/**
 * launchSingleTop keeps a repeated call, such as a quick double tap, from stacking a second copy
 * of a route that is already on top.
 */
fun NavController.safeNavigate(route: String) {
    navigate(route) {
        launchSingleTop = true
    }
}

@Composable
fun AppNavHost() {
    val navController = rememberNavController()
    NavHost(
        navController = navController,
        startDestination = RoutScreen.SearchTag.route
    ) {

        composable(
            RoutScreen.SearchTag.route,
            enterTransition = { iOSEnter },
            exitTransition = { iOSExit },
            popEnterTransition = { iOSPopEnter },
            popExitTransition = { iOSPopExit }
        ) {
            // The entry is remembered per composable entry, so the view model stays scoped to this
            // tag entry across recompositions.
            val entry = remember(it) { navController.getBackStackEntry(RoutScreen.SearchTag.route) }
            val searchOrderVM: SearchOrderViewModel = viewModel(entry)
            SearchTagScreen(searchOrderVM) {
                navController.safeNavigate(RoutScreen.SearchParam.route)
            }
        }
        composable(
            RoutScreen.SearchParam.route,
            enterTransition = { iOSEnter },
            exitTransition = { iOSExit },
            popEnterTransition = { iOSPopEnter },
            popExitTransition = { iOSPopExit }
        ) {
            // Param and result screens share the view model scoped to the param entry
            val entry = remember(it) { navController.getBackStackEntry(RoutScreen.SearchParam.route) }
            val searchOrderVM: SearchOrderViewModel = viewModel(entry)
            SearchParamScreen(
                searchOrderVM,
                {
                    // createParam is called on the param-scoped view model, which is the same
                    // instance the result screen gets.
                    navController.safeNavigate(RoutScreen.SearchResult.route)
                    searchOrderVM.createParam()
                },
                {
                    navController.popBackStackIfCurrent(RoutScreen.SearchParam.route)
                }
            )
        }
        composable(
            RoutScreen.SearchResult.route,
            enterTransition = { iOSEnter },
            exitTransition = { iOSExit },
            popEnterTransition = { iOSPopEnter },
            popExitTransition = { iOSPopExit }
        ) {
            // This resolves the param entry, not the result entry, so SearchParam must still be on
            // the back stack, or getBackStackEntry throws.
            val entry = remember(it) { navController.getBackStackEntry(RoutScreen.SearchParam.route) }
            val searchOrderVM: SearchOrderViewModel = viewModel(entry)
            SearchResultScreen(searchOrderVM) {
                navController.popBackStackIfCurrent(RoutScreen.SearchResult.route)
            }
        }
    }
}
