package com.cyterio.inspectionkit.apdm.ui.campaign

/** The Reviews tab's open-compose action: no-op. */
internal object ReviewsTabAction : () -> Unit {
    /**
     * Does nothing, so opening compose from the Reviews tab has no effect.
     */
    override fun invoke() {}
}
