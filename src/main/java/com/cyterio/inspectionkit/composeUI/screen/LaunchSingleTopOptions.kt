/*
 * Navigation option block; single-top means navigating to the current top destination reuses it
 * instead of stacking a copy.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavOptionsBuilder

@Suppress("FunctionName")
private fun LaunchSingleTopOptions(navigate: NavOptionsBuilder) {
    navigate.launchSingleTop = true
}
