/*
 * Sets reviewed only when a preview exists and no step is dirty; otherwise reviewed becomes false.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

internal class ReviewedState(
    private val value: Boolean
) : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        return it.copy(reviewed = value && it.preview != null && it.dirty.isEmpty())
    }
}
