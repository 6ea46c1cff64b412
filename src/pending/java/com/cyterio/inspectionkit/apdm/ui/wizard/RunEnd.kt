package com.cyterio.inspectionkit.apdm.ui.wizard

internal object RunEnd : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        // Only clears publishing. Any note set during the run remains.
        return it.copy(publishing = false)
    }
}
