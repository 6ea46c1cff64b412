/*
 * Adapter from an order click to a task-card callback: it converts the OrderUIBean with
 * toChatTaskCard and forwards the result.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.OrderUIBean
import com.cyterio.inspectionkit.view_model.ChatConversationTaskCardItem

internal class OpenTaskCardAction(
        private val onOpenTaskCard: (ChatConversationTaskCardItem) -> Unit
) : (OrderUIBean) -> Unit {
    override fun invoke(order: OrderUIBean) = onOpenTaskCard(order.toChatTaskCard())
}
