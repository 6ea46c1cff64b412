package com.cyterio.inspectionkit.apdm.ui.wizard

internal object RunEnd : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        // Only clears busy. Any error set during the run remains.
        return it.copy(busy = false)
    }
}
