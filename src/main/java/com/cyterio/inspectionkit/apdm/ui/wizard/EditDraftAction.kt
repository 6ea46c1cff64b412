/*
 * Wraps the wizard's edit call for one fixed step as a plain function that takes a draft.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto

internal class EditDraftAction(
    private val wizard: ApdmCampaignWizardController,
    private val step: String,
) : (ApdmCampaignDefinitionDto) -> Unit {
    override fun invoke(draft: ApdmCampaignDefinitionDto) {
        // Any exception from edit is caught here and not rethrown.
        runCatching { draft.apply { wizard.edit(step, this) } }
    }
}
