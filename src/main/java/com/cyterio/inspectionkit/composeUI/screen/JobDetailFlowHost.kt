/*
 * Shows two screens whose stack follows the view model's state rather than the user's navigation.
 * The incoming state's productConfirmation field decides which screen is shown. When it is set, a
 * launched effect pushes the confirmation route, and when it turns null the effect pops back to
 * the job detail route. The detail screen always gets the state with that field cleared, so only
 * the second route renders confirmation data, forwarding it and the shared callbacks to
 * ProductConfirmationScreen.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.cyterio.inspectionkit.composeUI.AppSystemBarsEffect
import com.cyterio.inspectionkit.product.ui.ProductConfirmationScreen
import com.cyterio.inspectionkit.view_model.JobViewModel

/**
 * Used for both the system bars and the page background so the bars blend into the confirmation
 * screen.
 */
private val ProductConfirmationBackground = Color(0xFFF7F7F7)

@Composable
fun JobDetailFlowHost(
    vm: JobViewModel,
    state: JobDetailUiState,
    callbacks: JobDetailCallbacks
) {
    val navController = rememberNavController()
    // Observed as state so that any route change, including a system back pop, reruns the sync
    // effect below.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val confirmationState = state.productConfirmation

    // Keep the confirmation route in sync with the overlay state.
    LaunchedEffect(confirmationState?.sessionId, backStackEntry?.destination?.route) {
        val currentRoute = backStackEntry?.destination?.route
        if (confirmationState != null) {
            // Checking the current route stops the effect from navigating again when it reruns
            // after the confirmation route has become current.
            if (currentRoute != "construction_product_confirmation") {
                navController.navigate("construction_product_confirmation") {
                    // launchSingleTop keeps a second copy of the route off the stack if a navigate
                    // call comes while it is already on top.
                    launchSingleTop = true
                }
            }
        } else if (currentRoute == "construction_product_confirmation") {
            // Pops only when the confirmation is on top, so a null state while the detail screen
            // is showing leaves the start destination alone.
            navController.popBackStack()
        }
    }

    // All transitions are None, so the screens swap instantly with no animation.
    NavHost(
        navController = navController,
        startDestination = "construction_job_detail",
        modifier = Modifier.fillMaxSize(),
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None }
    ) {
        composable("construction_job_detail") {
            // Passing a copy with productConfirmation set to null means the detail screen never
            // sees confirmation data.
            JobDetailScreen(
                vm = vm,
                state = state.copy(productConfirmation = null),
                callbacks = callbacks
            )
        }
        composable("construction_product_confirmation") {
            // The route can still be composed for a frame after the state turns null, before the
            // effect's pop runs, so nothing is drawn then.
            if (confirmationState != null) {
                AppSystemBarsEffect(
                    statusBarColor = ProductConfirmationBackground,
                    lightStatusBar = true,
                    navigationBarColor = ProductConfirmationBackground,
                    lightNavigationBar = true
                )
                // Back only dismisses while editing; otherwise it is swallowed.
                BackHandler {
                    if (confirmationState.isEdit) {
                        callbacks.onProductConfirmationDismiss()
                    }
                }
                // The background fills behind the system bars, while the padding keeps the content
                // clear of them.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ProductConfirmationBackground)
                        .statusBarsPadding()
                        .navigationBarsPadding(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Index changes are reported through the callback and come back as
                    // currentIndex in the next state, so the view model owns the shown position.
                    ProductConfirmationScreen(
                        initialItems = confirmationState.items,
                        currentIndex = confirmationState.currentIndex,
                        jobName = state.title,
                        isEdit = confirmationState.isEdit,
                        defaultCloser = confirmationState.defaultCloser,
                        onOpenDetail = callbacks.onOpenProductDetail,
                        onDismiss = callbacks.onProductConfirmationDismiss,
                        onSubmit = callbacks.onProductConfirmationSubmit,
                        onIndexChange = callbacks.onProductConfirmationIndexChange,
                        onSubmitted = callbacks.onProductConfirmationSubmitted,
                        onChangePersistedCloser = callbacks.onProductCloser
                    )
                }
            }
        }
    }
}
