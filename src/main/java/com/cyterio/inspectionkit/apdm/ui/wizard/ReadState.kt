/*
 * Resets wizard state from a freshly read campaign. The draft is rebuilt from the view, authorized
 * is set, and dirty steps, proposal, preview and review are cleared.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDetailResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignViewDto
import com.cyterio.inspectionkit.apdm.domain.wizardDefinition

internal class ReadState(
    private val view: ApdmCampaignViewDto,
    private val detail: ApdmCampaignDetailResultDto
) : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        // Identity is frozen once the status is not "draft" or a start time is set; for example, a
        // draft with a null startAt stays editable.
        return it.copy(
            campaign = view,
            draft = wizardDefinition(view),
            identityFrozen = detail.summary.status != "draft" || detail.summary.startAt != null,
            authorized = true,
            dirty = emptyList(),
            proposal = null,
            preview = null,
            reviewed = false
        )
    }
}
