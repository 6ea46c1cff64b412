/*
 * Callable that passes the captured lead's id to onOpenLead when invoked.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.Lead

internal class OpenLeadAction(
    private val onOpenLead: (String) -> Unit,
    private val lead: Lead
) : () -> Unit {
    override fun invoke() = onOpenLead(lead.id)
}
