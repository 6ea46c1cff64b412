/*
 * Draws the last section of a chat detail list. It shows a 12dp band in the divider colour, then
 * one danger row. Owners see "dissolve group chat" and trigger onDismissRoom. Everyone else sees
 * "leave group chat" and triggers onLeaveRoom.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class ChatDetailDangerItem(
    private val isOwner: Boolean,
    private val onDismissRoom: () -> Unit,
    private val onLeaveRoom: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(12.dp)
                .background(ChatDetailDivider)
        )
        DangerActionRow(
            text = if (isOwner) "解散群聊" else "退出群聊",
            onClick = remember(isOwner, onDismissRoom, onLeaveRoom) {
                { if (isOwner) onDismissRoom() else onLeaveRoom() }
            },
        )
    }

}
