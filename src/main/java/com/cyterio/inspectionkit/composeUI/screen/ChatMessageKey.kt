/*
 * Keys each chat row by its message id and ignores the list index.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationMessageItem

private val ChatMessageKey: (index: Int, item: ChatConversationMessageItem) -> Any
    get() = { _, item -> item.id }
