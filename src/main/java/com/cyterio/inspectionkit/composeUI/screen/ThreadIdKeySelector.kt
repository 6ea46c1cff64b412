/*
 * Key selector that uses a thread's threadId as its key.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.MessageCenterItem

private class ThreadIdKeySelector : (MessageCenterItem) -> Any {
    override fun invoke(thread: MessageCenterItem): Any = thread.threadId
}
