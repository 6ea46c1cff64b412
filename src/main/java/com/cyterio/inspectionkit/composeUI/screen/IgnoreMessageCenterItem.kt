/*
 * Shared callback that takes a MessageCenterItem and discards it with no effect.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.MessageCenterItem

private object IgnoreMessageCenterItem : Function1<MessageCenterItem, Unit> {
    override fun invoke(it: MessageCenterItem) {
    }
}
