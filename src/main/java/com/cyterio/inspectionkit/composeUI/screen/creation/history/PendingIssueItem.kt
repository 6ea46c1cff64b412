/*
 * Shows one pending-issue row of a lazy list by index. The row is marked added when its issueId is
 * in addedPendingIssueIds, and taps are passed to onTogglePendingIssue.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.model.PendingIssue

internal class PendingIssueItem(
    private val items: List<PendingIssue>,
    private val addedPendingIssueIds: Set<String?>,
    private val onTogglePendingIssue: (PendingIssue) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val issue = items[index]
        PendingIssueRow(
            index = index,
            issue = issue,
            added = addedPendingIssueIds.contains(issue.issueId),
            onToggle = { onTogglePendingIssue(issue) }
        )
    }
}
