/*
 * OK handler for the dismiss-room dialog. It ignores the string it is given and calls dismissRoom
 * for the held item. It passes a DismissRoomDoneAction built from the view model and nav
 * controller as the step after dismissal.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel
import kotlinx.coroutines.CoroutineScope

internal class DismissRoomConfirmAction(
        private val scope: CoroutineScope,
        private val context: Context,
        private val repository: ChatRepository,
        private val item: MessageCenterItem,
        private val model: MessageCenterViewModel,
        private val controller: NavHostController
) : (String) -> Unit {
    /**
     * The argument is unused; only the held item decides which room is dismissed.
     */
    override fun invoke(p1: String) {
        dismissRoom(scope, context, repository, item, DismissRoomDoneAction(model, controller))
    }
}
