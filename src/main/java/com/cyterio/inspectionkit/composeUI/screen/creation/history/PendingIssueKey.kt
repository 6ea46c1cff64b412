/*
 * Keys an issue by its issueId; a null id at index 4 gives issue-4.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import com.cyterio.inspectionkit.model.PendingIssue

internal object PendingIssueKey: Function2<Int, PendingIssue, Any> {
    override fun invoke(index: Int, item: PendingIssue): Any =
        item.issueId ?: "issue-$index"
}
