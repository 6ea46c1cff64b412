/*
 * Binds one thread to a click callback, so the callback later receives exactly that thread when
 * invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.MessageCenterItem

private class ThreadClickAfterHideAction(
    private val onThreadClick: (MessageCenterItem) -> Unit,
    private val thread: MessageCenterItem,
) : () -> Unit {
    override fun invoke() {
        onThreadClick(thread)
    }
}
