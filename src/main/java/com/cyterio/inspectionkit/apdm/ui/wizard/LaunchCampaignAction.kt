/*
 * Binds a campaign view to the wizard's launch call and, when invoked, hands that call as a
 * suspend block to the given executor.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignViewDto

private class LaunchCampaignAction(
    private val execute: (suspend () -> Unit) -> Unit,
    private val wizard: ApdmCampaignWizardController,
    private val view: ApdmCampaignViewDto,
) : () -> Unit {
    override fun invoke() {
        execute { wizard.launch(view) }
    }
}
