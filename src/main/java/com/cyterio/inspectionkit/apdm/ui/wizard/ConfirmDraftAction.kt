/*
 * Packages confirmation of one preview as a no-argument callback, where each invocation hands the
 * suspend call wizard.confirm(preview) to the supplied execute runner.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignPreviewResultDto

private class ConfirmDraftAction(
    private val execute: (suspend () -> Unit) -> Unit,
    private val wizard: ApdmCampaignWizardController,
    private val preview: ApdmCampaignPreviewResultDto,
) : () -> Unit {
    override fun invoke() {
        execute { wizard.confirm(preview) }
    }
}
