/*
 * Shows one conversation as a standalone screen by calling MessageCenterHost with
 * standaloneConversation enabled. It passes the room id, the optional initial thread and the lead,
 * service-record and task-card callbacks through unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import com.cyterio.inspectionkit.view_model.ChatConversationTaskCardItem
import com.cyterio.inspectionkit.view_model.MessageCenterItem

/**
 * 单聊入口：用 [roomId] 直接打开会话，
 * 本质就是 [MessageCenterHost] 的 conversationOnly 本地模式。
 */
@Composable
fun ChatConversationHost(
    roomId: String?,
    initialThread: MessageCenterItem?,
    onBack: () -> Unit,
    onOpenLead: (customerId: String) -> Unit,
    onOpenServiceRecord: (ServiceRecordEntryParams) -> Unit,
    onOpenTaskCard: (ChatConversationTaskCardItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // onBack fills both the main-back and standalone-back callbacks, so either exit route returns
    // to the caller in the same way.
    MessageCenterHost(
        modifier = modifier,
        standaloneConversation = true,
        initialRoomId = roomId,
        initialThread = initialThread,
        onBackToMain = onBack,
        onStandaloneConversationBack = onBack,
        onOpenLead = onOpenLead,
        onOpenServiceRecord = onOpenServiceRecord,
        onOpenTaskCard = onOpenTaskCard
    )
}
