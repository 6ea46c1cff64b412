package com.cyterio.inspectionkit.composeUI.screen.creation.history

import com.cyterio.inspectionkit.model.PendingIssue

internal class PendingIssueContentType(
    private val items: List<PendingIssue>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An index outside items still throws here before null is returned.
        items[index]
        // All pending issue rows share the same content type.
        return null
    }
}
