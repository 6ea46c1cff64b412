/*
 * Shows the rewards screen, whose only callback closes it by handing popBackStackToIfCurrent the
 * rewards route and main_content.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.popBackStackToIfCurrent

internal class RewardsRouteContent(
    private val rewardContent: RewardDetailContent,
    private val navController: NavHostController,
) : AnimatedComposeNavContent {
    @Composable
    override operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The create and detail reservation screens use the same helper and the same main_content
        // target, so all three close the same way.
        rewardContent {
            navController.popBackStackToIfCurrent(
                "rewards",
                "main_content",
            )
        }
    }
}
