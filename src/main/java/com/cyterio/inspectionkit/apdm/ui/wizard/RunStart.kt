package com.cyterio.inspectionkit.apdm.ui.wizard

internal object RunStart : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        // Clears any earlier error so it isn't shown during the run.
        return it.copy(busy = true, error = null)
    }
}
