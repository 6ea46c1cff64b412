package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonObject

/**
 * Campaign wizard calls, each run in its own [scoped] block. Reads, the two mutation tiers
 * (non-nullable and the null-writing [saveWizardStep]) and ai calls.
 */
open class ApdmWizardRepository(
  private val reads: ApdmApiService = ApdmApiFactory.reads,
  private val writes: ApdmApiService = ApdmApiFactory.writes,
  private val nullWrites: ApdmApiService = ApdmApiFactory.nullWrites,
  private val ai: () -> ApdmApiService = { ApdmApiFactory.ai }
) {

  open suspend fun options(afterCouponCampaignId: String?, limit: Int): ApdmWizardOptionsDto =
    scoped { apdmResponse(reads.getWizardOptions(afterCouponCampaignId, limit)) }

  // The service takes limit before the cursor, so the arguments are passed in that order.
  open suspend fun listImports(afterImportId: String?, limit: Int): ApdmImportViewListDto =
    scoped { apdmResponse(reads.listImports(limit, afterImportId)) }

  open suspend fun getImport(importId: String): ApdmImportViewDto =
    scoped { apdmResponse(reads.getImport(importId)) }

  open suspend fun detail(campaignId: String): ApdmCampaignDetailResultDto =
    scoped { apdmResponse(reads.getCampaign(campaignId)) }

  open suspend fun preview(campaignId: String, expectedVersion: Int): ApdmCampaignPreviewResultDto =
    scoped { apdmResponse(reads.getCampaignPreview(campaignId, expectedVersion)) }

  open suspend fun create(kind: String, mode: String?, title: String?): ApdmCampaignViewDto =
    scoped {
      apdmResponse(writes.createCampaign(ApdmCreateCampaignBody(kind, mode, title)))
    }

  /** Saves a wizard step through the null-writing service. */
  open suspend fun saveWizardStep(
    campaignId: String, step: String, expectedVersion: Int, data: JsonObject
  ): ApdmCampaignViewDto = scoped {
    // Unlike create, confirm and start, this goes through nullWrites, the null-writing tier named
    // in the class doc; the step data is sent through that tier.
    apdmResponse(nullWrites.saveWizardStep(campaignId, step, ApdmWizardStepBody(expectedVersion, data)))
  }

  /** Confirms the draft at the expected version. */
  open suspend fun confirm(campaignId: String, expectedVersion: Int): ApdmCampaignViewDto =
    scoped {
      // The expected version travels in the body.
      apdmResponse(writes.confirmCampaign(campaignId, ApdmExpectedVersionBody(expectedVersion)))
    }

  /** Starts the campaign at the expected version. */
  open suspend fun start(campaignId: String, expectedVersion: Int): ApdmCampaignStateResultDto =
    scoped {
      apdmResponse(writes.startCampaign(campaignId, ApdmExpectedVersionBody(expectedVersion)))
    }

  /** Asks the ai service to write the outreach variants. */
  open suspend fun writeVariants(
    campaignId: String, expectedVersion: Int, instructions: String?
  ): ApdmCampaignVariantProposalDto = scoped {
    // The ai lambda runs on every call, not when the repository is built, so the service is looked
    // up each time variants are written.
    apdmResponse(ai().writeVariants(campaignId, ApdmWriteVariantsBody(expectedVersion, instructions.orEmpty())))
  }
}
