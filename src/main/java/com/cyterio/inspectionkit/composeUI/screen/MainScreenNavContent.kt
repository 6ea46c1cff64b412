/*
 * Renders the body of the main screen's navigation host for one chosen destination, wiring each
 * destination's composable slot to shared screen state. Each branch gets callbacks: drawer
 * callbacks set drawerOpen to true, and navigation callbacks pass route names to navController.
 * Business destinations and most AI tabs are wrapped in StoreFeatureGate with their matching
 * StoreFeature. The dashboards and coaching tabs also share tabStackCanPop.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.entitlements.ui.StoreFeatureGate
import com.cyterio.inspectionkit.model.StoreFeature

/**
 * Extracted content lambda for MainScreen's nav host: renders the selected
 * destination inside its own saveable state.
 */
internal class MainScreenNavContent(
    val saveableStateHolder: SaveableStateHolder,
    val selectedDestination: MainDestination,
    val inStoreContent: @Composable (drawerAction: () -> Unit) -> Unit,
    val historyContent: @Composable (drawerAction: () -> Unit) -> Unit,
    val messageCenterContent: @Composable (drawerAction: () -> Unit, navigateTo: (String) -> Unit) -> Unit,
    val mineContent: @Composable (navigate: () -> Unit) -> Unit,
    val prilevioAiNavigator: PrilevioAiNavigator,
    val drawerUserName: String,
    val drawerOpen: MutableState<Boolean>,

    val maintenanceContent: @Composable (drawerAction: () -> Unit, navigateTo: (String) -> Unit) -> Unit,
    val navController: NavHostController,
    val leadsContent: @Composable (drawerAction: () -> Unit, navigateTo: (String) -> Unit) -> Unit,
    val reservationsContent: @Composable (drawerAction: () -> Unit, createReservation: () -> Unit, navigateTo: (String) -> Unit) -> Unit,
    val tabStackCanPop: MutableState<Boolean>,
    val profileName: String,
) {
    /**
     * As an operator extension on AnimatedContentScope, an instance can be called directly as a
     * nav destination's content; the branch comes from selectedDestination, fixed when the
     * instance is built.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Keying by destination name gives each tab its own saved state within the same holder, so
        // going InStore, then History, then back to InStore restores InStore's rememberSaveable
        // values.
        saveableStateHolder.SaveableStateProvider(selectedDestination.name) {
            when (selectedDestination) {
                MainDestination.InStore -> {
                    // remember keeps one lambda instance across recompositions, so the slot
                    // receives a stable argument; the lambda can only open the drawer.
                    inStoreContent(remember { { drawerOpen.value = true } })
                }

                MainDestination.History -> {
                    historyContent(remember { { drawerOpen.value = true } })
                }

                // Mine's callback always goes to the Profile route, using the enum name as the
                // route string.
                MainDestination.Mine -> {
                    mineContent { navController.navigate(MainDestination.Profile.name) }
                }

                // Route strings from the message center go to navController unchanged.
                MainDestination.MessageCenter -> {
                    messageCenterContent(
                        remember { { drawerOpen.value = true } },
                        { route -> navController.navigate(route) },
                    )
                }

                // MaintenanceContent receives the slot, drawer state and controller, so the
                // callbacks are built there rather than here.
                MainDestination.Maintenance ->
                    StoreFeatureGate(StoreFeature.MaintenancePlan) {
                        MaintenanceContent(maintenanceContent, drawerOpen, navController)
                    }

                MainDestination.Leads ->
                    StoreFeatureGate(StoreFeature.Lead) {
                        LeadsContent(leadsContent, drawerOpen, navController)
                    }

                // Creating a reservation uses NavigateToReservationCreateAction, while each route
                // string the slot emits is opened through openReservation.
                MainDestination.Reservations ->
                    StoreFeatureGate(StoreFeature.Reservation) {
                        reservationsContent(
                            remember { { drawerOpen.value = true } },
                            NavigateToReservationCreateAction(navController)
                        ) { openReservation(navController, it) }
                    }

                // AiHome is the only AI tab here without a StoreFeatureGate.
                MainDestination.AiHome -> {
                    PrilevioAiScreen(prilevioAiNavigator, drawerUserName)
                }

                MainDestination.AiMarketing -> {
                    StoreFeatureGate(StoreFeature.Apdm) {
                        AiMarketingTab(prilevioAiNavigator)
                    }
                }

                // tabStackCanPop is the same MutableState passed to the coaching tab, so whichever
                // tab is showing writes it.
                MainDestination.AiDashboards -> {
                    StoreFeatureGate(StoreFeature.Bi) {
                        BiDashboardsContent(prilevioAiNavigator, tabStackCanPop)
                    }
                }

                MainDestination.AiCoaching -> {
                    StoreFeatureGate(StoreFeature.Coaching) {
                        CoachingContent(prilevioAiNavigator, profileName, tabStackCanPop)
                    }
                }

                // Any other destination renders nothing here.
                else -> Unit
            }
        }
    }
}
