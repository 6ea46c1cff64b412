/*
 * Adapts openLead to a (String) -> Unit by binding the nav controller and passing each lead string
 * through unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController

internal class OpenLeadHandler(
    private val navController: NavHostController
) : (String) -> Unit {

    override fun invoke(lead: String) {
        openLead(navController, lead)
    }
}
