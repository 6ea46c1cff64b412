/*
 * Builds the app's single navigation host from the state and content lambdas held by a
 * MainNavHostContent receiver. The host opens on the tabbed main screen, and each other route
 * shows one full-screen page that gets the same navController to move on or pop back. Routes are
 * plain strings, so navigate calls must use exactly this text.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.cyterio.inspectionkit.apdm.navigation.apdmGraph
import com.cyterio.inspectionkit.bi.navigation.biGraph
import com.cyterio.inspectionkit.coaching.navigation.coachingGraph
import com.cyterio.inspectionkit.posterstudio.PosterStudioScreen

@Composable
internal operator fun MainNavHostContent.invoke() {
    NavHost(
        navController = navController,
        startDestination = "main_content",
        modifier = Modifier.fillMaxSize()
    ) {
        composable("main_content") {
            // All tab contents and shared tab state are passed in together; mdmUserName gets the
            // same profileName the coaching graph receives as userName.
            MainContent(
                saveableStateHolder = saveableStateHolder,
                selectedDestination = selectedDestination,
                inStoreContent = inStoreContent,
                historyContent = historyContent,
                messageCenterContent = messageCenterContent,
                mineContent = mineContent,
                prilevioAiNavigator = prilevioAiNavigator,
                drawerUserName = drawerUserName,
                drawerOpenState = drawerOpenState,
                maintenanceContent = maintenanceContent,
                navController = navController,
                leadsContent = leadsContent,
                reservationsContent = reservationsContent,
                tabStackCanPopState = tabStackCanPopState,
                mdmUserName = profileName
            )
        }

        // leadId has no declared argument, so it is parsed as a string and this route matches only
        // when that segment is filled.
        composable("lead_detail/{leadId}") {
            LeadDetailContent(
                leadDetailContent = leadDetailContent,
                navController = navController
            )
        }

        composable("reservation_create") {
            ReservationCreateContent(
                reservationCreateContent = reservationCreateContent,
                navController = navController
            )
        }

        composable("reservation_detail/{reservationId}") {
            ReservationDetailContent(
                reservationDetailContent = reservationDetailContent,
                navController = navController
            )
        }

        composable("rewards") {
            RewardContent(
                rewardContent = rewardContent,
                navController = navController
            )
        }

        // The Mine tab opens the member's rewards under the Profile destination's name.
        composable(MainDestination.Profile.name) {
            // The back action given to rewardContent pops this entry, returning to whichever
            // screen opened it.
            rewardContent { navController.popBackStack() }
        }

        // Optional query arguments for opening a specific chat session
        composable(
            route = "ai/chat?sessionId={sessionId}&bundleId={bundleId}&requestId={requestId}",
            arguments = listOf("sessionId", "bundleId", "requestId").map {
                // Each argument is a nullable string defaulting to null, so plain ai/chat or any
                // subset of the query still matches, leaving missing values null.
                navArgument(it) {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            }
        ) {
            AiChatContent(prilevioAiNavigator = prilevioAiNavigator)
        }

        composable("ai/posters") {
            PosterStudioScreen(onBack = prilevioAiGoBack)
        }
        // These nested graphs add their routes to this same host and share prilevioAiNavigator and
        // prilevioAiGoBack with the AI screens above.
        coachingGraph(
            navigator = prilevioAiNavigator,
            userName = profileName,
            onBack = prilevioAiGoBack
        )
        apdmGraph(
            navigator = prilevioAiNavigator,
            onBack = prilevioAiGoBack
        )
        // Unlike the coaching and APDM graphs, the BI graph is given no back action here.
        biGraph(
            navigator = prilevioAiNavigator
        )
    }
}
