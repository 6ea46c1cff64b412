/*
 * A suspending function that only forwards to the controller's refreshCatalog.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

internal suspend fun refreshWizardCatalog(wizard: ApdmCampaignWizardController) {
    wizard.refreshCatalog()
}
