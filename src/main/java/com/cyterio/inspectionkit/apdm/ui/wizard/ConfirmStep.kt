/*
 * Applies a confirmed campaign view. The draft is rebuilt from the view through wizardDefinition,
 * identity is frozen, and proposal, preview and review are cleared.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignViewDto
import com.cyterio.inspectionkit.apdm.domain.wizardDefinition

internal class ConfirmStep(
    private val view: ApdmCampaignViewDto
) : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        val next = wizardDefinition(view)
        return it.copy(
            campaign = view,
            draft = next,
            identityFrozen = true,
            proposal = null,
            preview = null,
            reviewed = false
        )
    }
}
