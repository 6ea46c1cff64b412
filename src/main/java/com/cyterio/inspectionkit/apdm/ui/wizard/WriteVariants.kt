package com.cyterio.inspectionkit.apdm.ui.wizard

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignVariantProposalDto

internal class WriteVariants(
    private val proposal: ApdmCampaignVariantProposalDto
) : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        // Only the proposal changes. Preview and confirmation are kept as they were.
        return it.copy(proposal = proposal)
    }
}
