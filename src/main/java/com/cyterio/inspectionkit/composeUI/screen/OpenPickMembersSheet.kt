/*
 * Callback that sets the shared order chat sheet mode to PickMembers; calling it again leaves the
 * mode unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

private class OpenPickMembersSheet(private val orderChatSheetMode: MutableState<OrderChatSheetMode>) :
    () -> Unit {
    override fun invoke() {
        orderChatSheetMode.value = OrderChatSheetMode.PickMembers
    }
}
