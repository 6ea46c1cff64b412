/*
 * Shows the confirmation dialog before a group chat is dismissed. The warning text is red, and it
 * says that afterwards no member can send messages in the chat. Confirming runs
 * DismissRoomConfirmAction with the same scope, context, repository, thread, view model and nav
 * controller, and that action calls dismissRoom. Nothing is dismissed until OK is pressed.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel
import kotlinx.coroutines.CoroutineScope

internal class DismissRoomDialogAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val repository: ChatRepository,
    private val thread: MessageCenterItem,
    private val viewModel: MessageCenterViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override operator fun invoke() {
        GlobalDialogManager.show(
                DialogData(
                        title = "解散群聊",
                        content = "解散后所有成员都无法继续在此群聊中发送消息，确定要解散吗？",
                        contentColor = Colors.red,
                        okText = "解散",
                        onOk = DismissRoomConfirmAction(
                                scope, context, repository, thread, viewModel, navController
                        )
                )
        )
    }

}
