/*
 * Turns a contact and its list position into a colon-separated string key.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.MessageContactItem

private class ContactSearchKeySelector : (Int, MessageContactItem) -> String {
    override fun invoke(index: Int, contact: MessageContactItem): String {
        // A null app id or scope becomes an empty segment, and the trailing index keeps keys
        // distinct when two contacts share every id.
        return "search-contact:${contact.memberId}:${contact.platformUserId}:" +
            "${contact.appId.orEmpty()}:${contact.appScope.orEmpty()}:$index"
    }
}
