package com.cyterio.inspectionkit.apdm.ui.wizard

internal object LoadReset : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        // Clears campaign data before a load. confirmed and isPublished stay unchanged.
        return it.copy(
            campaignView = null,
            definition = null,
            retired = false,
            dirty = emptyList(),
            variants = null,
            preview = null
        )
    }
}
