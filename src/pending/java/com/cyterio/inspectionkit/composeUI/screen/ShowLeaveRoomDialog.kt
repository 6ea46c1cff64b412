/*
 * Asks for confirmation before leaving a group chat. It shows a red-text dialog through
 * GlobalDialogManager, and only the confirm action calls leaveRoom with the scope, context,
 * repository and thread. The trailing lambda given to leaveRoom refreshes the message center and
 * pops back from chat_detail toward message_center.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.popBackStackToIfCurrent
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel
import kotlinx.coroutines.CoroutineScope

private class ShowLeaveRoomDialog(
    private val scope: CoroutineScope,
    private val context: Context,
    private val chatRepository: ChatRepository,
    private val thread: MessageCenterItem,
    private val viewModel: MessageCenterViewModel,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        GlobalDialogManager.show(DialogData(
            title = "退出群聊",
            msg = "退出后将不再接收此群聊消息，确定要退出吗？",
            msgColor = Colors.red,
            buttonText = "退出",
            onConfirm = {
                leaveRoom(
                    scope = scope,
                    context = context,
                    repository = chatRepository,
                    thread = thread,
                ) {
                    // This block is handed to leaveRoom as its last argument, so whether and when
                    // it runs is decided by leaveRoom.
                    viewModel.refresh(false)
                    navController.popBackStackToIfCurrent("chat_detail", "message_center")
                }
            },
        ))
    }
}
