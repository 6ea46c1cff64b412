/*
 * Save handler for the room-name input. It holds everything updateRoomTitle needs and forwards the
 * typed text to it. It builds a fresh DetailTitleChangedAction from the same thread, view model
 * and title states, so a completed rename feeds back into the header and list.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel
import kotlinx.coroutines.CoroutineScope

internal class UpdateRoomTitleAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val repository: ChatRepository,
    private val thread: MessageCenterItem,
    private val viewModel: MessageCenterViewModel,
    private val detailTitle: MutableState<String>,
    private val currentThread: MutableState<MessageCenterItem?>
) : (String?) -> Unit {
    override fun invoke(text: String?) {
        // A null input becomes an empty string, so the rename path only ever receives a non-null
        // title.
        updateRoomTitle(
                scope, context, repository, thread, text.orEmpty(), DetailTitleChangedAction(
                viewModel, detailTitle, currentThread, thread
        )
        )
    }

}
