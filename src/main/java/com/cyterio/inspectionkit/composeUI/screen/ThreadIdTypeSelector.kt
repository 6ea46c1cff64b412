/*
 * Type selector that returns the thread's threadId, so for a given thread it yields the same value
 * as ThreadIdKeySelector.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.MessageCenterItem

private class ThreadIdTypeSelector : (MessageCenterItem) -> Any? {
    override fun invoke(thread: MessageCenterItem): Any? = thread.threadId
}
