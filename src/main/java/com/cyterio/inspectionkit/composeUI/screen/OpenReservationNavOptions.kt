/*
 * Opens a reservation single-top, so repeated opens reuse the top entry.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavOptionsBuilder

internal val OpenReservationNavOptions: NavOptionsBuilder.() -> Unit = { launchSingleTop = true }
