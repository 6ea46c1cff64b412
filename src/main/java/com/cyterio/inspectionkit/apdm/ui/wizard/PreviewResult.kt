/*
 * Stores a new preview result and clears reviewed, so the new preview must be confirmed again.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignPreviewResultDto

internal class PreviewResult(
    private val result: ApdmCampaignPreviewResultDto
) : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        return it.copy(preview = result, reviewed = false)
    }
}
