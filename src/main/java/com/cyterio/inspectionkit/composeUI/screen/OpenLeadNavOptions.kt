/*
 * Opens a lead single-top, so repeated opens reuse the top entry.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavOptionsBuilder

internal val OpenLeadNavOptions: NavOptionsBuilder.() -> Unit = { launchSingleTop = true }
