package com.cyterio.inspectionkit.apdm.ui.wizard

internal object LoadReset : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        // Clears campaign data before a load. reviewed and identityFrozen stay unchanged.
        return it.copy(
            campaign = null,
            draft = null,
            authorized = false,
            dirty = emptyList(),
            proposal = null,
            preview = null
        )
    }
}
