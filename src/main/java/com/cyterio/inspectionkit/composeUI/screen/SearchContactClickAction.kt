/*
 * Binds one contact to a click callback, giving a no-argument action that passes that contact when
 * invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.MessageContactItem

private class SearchContactClickAction(
    private val onContactClick: (MessageContactItem) -> Unit,
    private val contact: MessageContactItem,
) : () -> Unit {
    override fun invoke() {
        onContactClick(contact)
    }
}
