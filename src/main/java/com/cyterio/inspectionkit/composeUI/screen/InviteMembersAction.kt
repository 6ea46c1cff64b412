/*
 * Handler that starts loading contacts in the view model and then navigates to the invite_members
 * route.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel

internal class InviteMembersAction(
        private val viewModel: MessageCenterViewModel,
        private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        viewModel.loadContacts()
        navController.navigate("invite_members")
    }

}
