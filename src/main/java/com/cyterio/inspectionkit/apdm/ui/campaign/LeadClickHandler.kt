package com.cyterio.inspectionkit.apdm.ui.campaign

/**
 * Opens the lead: holds the lead id + callback and calls the callback with the id.
 */
internal class LeadClickHandler(
    private val onLead: (String) -> Unit,
    private val leadId: String,
) : () -> Unit {
    /**
     * Every call passes the same lead id given at construction.
     */
    override fun invoke() = onLead(leadId)
}
