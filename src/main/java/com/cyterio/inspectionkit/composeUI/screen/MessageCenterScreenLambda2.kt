/*
 * Shows the empty-messages illustration from the inbox package; it takes no parameters and keeps
 * no state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.inbox.EmptyMessagesIcon

/** Lambda-2 for MessageCenterScreen.kt */
internal object MessageCenterScreenLambda2 {
    @Composable
    fun Content() {
        EmptyMessagesIcon()
    }
}
