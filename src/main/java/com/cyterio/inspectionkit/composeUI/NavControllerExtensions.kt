/*
 * Pops only when the current destination's route equals expectedRoute, so a call made after
 * navigation has moved elsewhere does nothing and returns false.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.navigation.NavController

fun NavController.popBackStackIfCurrent(expectedRoute: String): Boolean {
    if (currentDestination?.route != expectedRoute) {
        return false
    }

    return popBackStack()
}

fun NavController.popBackStackToIfCurrent(
    expectedRoute: String,
    targetRoute: String,
    inclusive: Boolean = false
): Boolean {
    if (currentDestination?.route != expectedRoute) {
        return false
    }

    return popBackStack(targetRoute, inclusive)
}
