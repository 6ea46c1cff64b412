/*
 * Builds and shows the rename dialog for a group chat through GlobalDialogManager. Its OK button
 * is an UpdateRoomTitleAction made from the same scope, context, repository, thread, view model
 * and title states. That action passes the input to updateRoomTitle, and then
 * DetailTitleChangedAction updates the header and list. The hint text says an empty name restores
 * the default name, which matches the blank-title fallback in DetailTitleChangedAction.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel
import kotlinx.coroutines.CoroutineScope

internal class DetailTitleDialogAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val repository: ChatRepository,
    private val thread: MessageCenterItem,
    private val viewModel: MessageCenterViewModel,
    private val detailTitle: MutableState<String>,
    private val currentThread: MutableState<MessageCenterItem?>
) : () -> Unit {
    override operator fun invoke() {
        // The dialog data is rebuilt on every invoke, so each opening gets its own action
        // instance.
        GlobalDialogManager.show(
                DialogData(
                        title = "修改群聊名称",
                        content = "留空将恢复为默认的成员名称",
                        contentColor = Colors.colorBlue,
                        okText = "保存",
                        onOk = UpdateRoomTitleAction(
                                scope,
                                context,
                                repository,
                                thread,
                                viewModel,
                                detailTitle,
                                currentThread
                        ),
                        inputTextWatcher = true
                )
        )
    }

}
