/*
 * Stores an edited draft and marks its step dirty, discarding proposal, preview and review.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto

internal class EditStep(
    private val step: String,
    private val draft: ApdmCampaignDefinitionDto
) : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        // distinct keeps each step listed only once.
        val marked = (it.dirty + step).distinct()
        return it.copy(draft = draft, dirty = marked, proposal = null, preview = null, reviewed = false)
    }
}
