/*
 * Loads the campaign when an ID is given; otherwise opens the catalog.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

internal suspend fun ApdmCampaignWizardController.initializeCampaign(campaignId: String?) {
    if (campaignId != null) load(campaignId) else run { page, _ -> catalog(page) }
}
