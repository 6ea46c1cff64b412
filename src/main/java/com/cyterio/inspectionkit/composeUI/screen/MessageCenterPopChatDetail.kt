/*
 * Wraps a single popBackStackIfCurrent call for the "chat_detail" route as a no-argument callback
 * that holds only the navigation controller.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.popBackStackIfCurrent

private class MessageCenterPopChatDetail(private val navController: NavHostController) :
    Function0<Unit> {
    override fun invoke() {
        navController.popBackStackIfCurrent("chat_detail")
    }
}
