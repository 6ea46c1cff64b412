/*
 * Configures a navigation argument as an optional nullable string that is null when the route
 * leaves it out.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object OptionalStringArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
        navArgument.nullable = true
        navArgument.defaultValue = null
    }
}
