/*
 * Back handler that passes the chat_detail route to popBackStackIfCurrent on the held controller.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.popBackStackIfCurrent

internal class PopChatDetailAction(
        private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStackIfCurrent("chat_detail")
    }

}
