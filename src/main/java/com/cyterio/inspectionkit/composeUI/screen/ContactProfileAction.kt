/*
 * Click handler for a chat member: it turns the member into a contact item and stores it in the
 * shared state before navigating to the contact_profile route.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.view_model.MessageContactItem

internal class ContactProfileAction(
        private val navController: NavHostController,
        private val currentContact: MutableState<MessageContactItem?>
) : (ChatDetailMember) -> Unit {
    override fun invoke(it: ChatDetailMember) {
        currentContact.value = it.toContactItem()
        navController.navigate("contact_profile")
    }

}
