/*
 * Applies a save result. The view becomes the campaign, the draft is read from the ref when invoke
 * runs, and dirty shrinks to the remaining steps.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignViewDto
import kotlin.jvm.internal.Ref

internal class SaveStep(
    private val view: ApdmCampaignViewDto,
    private val next: Ref.ObjectRef<ApdmCampaignDefinitionDto>,
    private val remaining: List<String>
) : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        return it.copy(
            campaign = view,
            draft = next.element,
            dirty = remaining,
            proposal = null,
            preview = null,
            reviewed = false
        )
    }
}
