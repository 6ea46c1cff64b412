/*
 * Turns a key function of index and issue into a key lookup by index alone over the issue list.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import com.cyterio.inspectionkit.model.PendingIssue

internal class PendingIssueItemKey(
    private val key: Function2<Int, PendingIssue, Any>,
    private val items: List<PendingIssue>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
