/*
 * Renders the profile page of the contact held in currentContact. Its back action calls
 * popBackStackIfCurrent with the contact_profile route. Sending a message asks the view model to
 * start a private chat, then opens ChatConversationActivity with the resulting thread, or shows a
 * short toast on error.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.activity.ChatConversationActivity
import com.cyterio.inspectionkit.composeUI.popBackStackIfCurrent
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel
import com.cyterio.inspectionkit.view_model.MessageContactItem

class MessageCenterNavProfile(
    private val navController: NavHostController,
    private val currentContact: MutableState<MessageContactItem?>,
    private val viewModel: MessageCenterViewModel,
    private val context: Context,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Enabled is false, so this handler does not take the system back press; the screen's
        // onBack is what pops the route.
        androidx.activity.compose.BackHandler(false) {
            navController.popBackStackIfCurrent("contact_profile")
        }
        // With no contact selected nothing is drawn, but the back handler above has already been
        // registered.
        val contact = currentContact.value ?: return
        // If the error carries no message, the toast shows a fixed fallback text instead.
        ContactProfileScreen(
            contact = contact,
            onBack = { navController.popBackStackIfCurrent("contact_profile") },
            onSendMessage = {
                viewModel.startPrivateChat(
                    contact,
                    onSuccess = { thread ->
                        ChatConversationActivity.start(context, thread)
                    },
                    onError = { ToastUtil.showShort(context, it.message ?: "私聊创建失败") }
                )
            }
        )
    }
}
