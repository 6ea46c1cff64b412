/*
 * Sends a mute or unmute request for one thread through the repository. On success it copies the
 * new flag into the shown thread and reloads the message center. On failure it shows a short toast
 * with the error message, or a fixed fallback text.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel

internal suspend fun applyThreadMute(
        repository: ChatRepository,
        thread: MessageCenterItem,
        muted: Boolean,
        viewModel: MessageCenterViewModel,
        currentThread: MutableState<MessageCenterItem?>,
        context: Context
) {
    runCatching { repository.muteThread(thread.threadId, muted) }
            .onSuccess {
                // A null current thread stays null, so only the list refresh applies.
                currentThread.value = currentThread.value?.copy(muted = muted)
                viewModel.refresh(initialize = true)
            }
            .onFailure {
                // Rethrown so that coroutine cancellation propagates and shows no toast.
                if (it is CancellationException) throw it
                ToastUtil.showShort(
                        context,
                        it.message ?: "免打扰设置失败"
                )
            }
}
