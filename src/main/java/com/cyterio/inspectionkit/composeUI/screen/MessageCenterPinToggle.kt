/*
 * Handles a pin or unpin request for one message-center thread. Invoked with the wanted flag, it
 * launches a coroutine that calls the repository. On success it patches the locally held current
 * thread and refreshes the view model's list; on failure it shows a short toast with the error
 * message or a fixed fallback text.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class MessageCenterPinToggle(
    private val scope: CoroutineScope,
    private val repository: ChatRepository,
    private val item: MessageCenterItem,
    private val viewModel: MessageCenterViewModel,
    private val currentThread: MutableState<MessageCenterItem?>,
    private val context: Context
) :
    Function1<Boolean, Unit> {
    override fun invoke(pinned: Boolean) {
        scope.launch {
            // runCatching routes any exception from pinThread into the failure branch instead of
            // letting it escape the launched coroutine.
            runCatching {
                repository.pinThread(
                    threadId = item.threadId,
                    on = pinned
                )
            }.onSuccess {
                // When no thread is held, the value stays null. Otherwise the open conversation
                // shows the new pinned flag without waiting for the refresh.
                currentThread.value = currentThread.value?.copy(pinned = pinned)
                viewModel.refresh(false)
            }.onFailure { error ->
                ToastUtil.showShort(context, error.message ?: "置顶设置失败")
            }
        }
    }
}
