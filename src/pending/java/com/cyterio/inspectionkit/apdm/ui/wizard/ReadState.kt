package com.cyterio.inspectionkit.apdm.ui.wizard

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDetailResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignViewDto
import com.cyterio.inspectionkit.apdm.domain.wizardDefinition

internal class ReadState(
    private val view: ApdmCampaignViewDto,
    private val detail: ApdmCampaignDetailResultDto
) : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        // A campaign counts as published once its status leaves draft or it has a start time, even
        // while still draft. Edits start empty.
        return it.copy(
            campaignView = view,
            definition = wizardDefinition(view),
            isPublished = detail.summary.status != "draft" || detail.summary.startAt != null,
            retired = true,
            dirty = emptyList(),
            variants = null,
            preview = null,
            confirmed = false
        )
    }
}
