/*
 * Changes only the current step and leaves draft, dirty marks and preview as they are.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

internal class MoveStep(
    private val step: String
) : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        return it.copy(step = step)
    }
}
