/*
 * Passes the current draft text to the send callback and does not clear the state.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.runtime.MutableState

internal fun sendDraft(sendText: (String) -> Unit, textState: MutableState<String>) {
    sendText(textState.value)
}
