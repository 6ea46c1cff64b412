/*
 * A suspend action rather than a function type, so it can run only from a coroutine; it opens the
 * thread item fixed at construction.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel
import com.cyterio.inspectionkit.view_model.MessageCenterItem

class OpenThread(
    private val conversationViewModel: ChatConversationViewModel,
    private val item: MessageCenterItem
) {

    suspend operator fun invoke() {
        conversationViewModel.openThread(item)
    }
}
