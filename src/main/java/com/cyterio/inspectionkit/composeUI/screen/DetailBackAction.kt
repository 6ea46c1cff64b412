/*
 * Calls onDetailBack with the thread of a Detail-mode sheet, so mode must be
 * OrderChatSheetMode.Detail when invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.MessageCenterItem

private class DetailBackAction(
    private val onDetailBack: Function1<MessageCenterItem, Unit>,
    private val mode: OrderChatSheetMode
) : Function0<Unit> {
    override fun invoke() {
        onDetailBack((mode as OrderChatSheetMode.Detail).thread)
    }
}
