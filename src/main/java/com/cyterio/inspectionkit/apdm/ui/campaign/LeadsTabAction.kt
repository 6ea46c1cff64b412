package com.cyterio.inspectionkit.apdm.ui.campaign

/**
 * The Leads tab's open-compose action: no-op.
 */
internal object LeadsTabAction : () -> Unit {
    /**
     * Does nothing, so opening compose from the Leads tab has no effect.
     */
    override fun invoke() {}
}
