/*
 * Wraps a navigation controller in a no-argument callback that calls popBackStackIfCurrent with
 * the invite_members route.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.popBackStackIfCurrent

class MessageCenterInviteMembersBack2(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStackIfCurrent("invite_members")
    }
}
