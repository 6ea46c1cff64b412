/*
 * Completion handler for a room rename: it stores the raw title for the detail header, patches the
 * shown thread's title and reloads the message center list.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel

internal class DetailTitleChangedAction(
        private val viewModel: MessageCenterViewModel,
        private val detailTitle: MutableState<String>,
        private val currentThread: MutableState<MessageCenterItem?>,
        private val thread: MessageCenterItem
) : (String) -> Unit {
    override fun invoke(title: String) {
        detailTitle.value = title
        // A blank title such as "  " sets the shown thread back to thread.title, while detailTitle
        // keeps the blank text.
        currentThread.value = currentThread.value?.copy(title = title.ifBlank { thread.title })
        viewModel.refresh(initialize = true)
    }

}
