/*
 * Wraps a message-center refresh and a back navigation into one no-argument callback, so a screen
 * can pass both steps wherever a () -> Unit is expected.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.popBackStackToIfCurrent
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel

private class RefreshAndReturnToMessageCenter(
    private val viewModel: MessageCenterViewModel,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh(false)
        navController.popBackStackToIfCurrent("chat_detail", "message_center")
    }
}
