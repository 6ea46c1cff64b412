/*
 * Holds one immutable snapshot of the campaign wizard's state: the loaded campaign and its draft,
 * the current step, options, imports, proposal, preview and status flags.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignPreviewResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignVariantProposalDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignViewDto
import com.cyterio.inspectionkit.apdm.data.ApdmWizardOptionsDto

/**
 * Defaults give an empty, unauthorized state on the basics step with no error; because every field
 * is a val, updates go through copy.
 */
data class ApdmWizardState(
    val campaign: ApdmCampaignViewDto? = null,
    val draft: ApdmCampaignDefinitionDto? = null,
    val authorized: Boolean = false,
    val identityFrozen: Boolean = false,
    val step: String = "basics",
    val dirty: List<String> = emptyList(),
    val options: ApdmWizardOptionsDto? = null,
    val imports: List<WizardImport> = emptyList(),
    val nextImportId: String? = null,
    val proposal: ApdmCampaignVariantProposalDto? = null,
    val preview: ApdmCampaignPreviewResultDto? = null,
    val reviewed: Boolean = false,
    val busy: Boolean = false,
    val error: String? = null,
)
