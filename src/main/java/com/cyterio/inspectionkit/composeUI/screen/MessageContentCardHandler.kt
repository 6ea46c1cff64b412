/*
 * A private no-op handler that accepts a contact card item and ignores it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationContactCardItem

private val MessageContentCardHandler: (ChatConversationContactCardItem) -> Unit = {}
