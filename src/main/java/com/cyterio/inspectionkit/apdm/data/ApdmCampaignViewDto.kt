/*
 * Bundles one campaign's versioned state with nested audience, content, schedule, policy and
 * variants.
 */
package com.cyterio.inspectionkit.apdm.data

/**
 * Only the coupon campaign and poster template ids may be omitted; both default to null.
 */
data class ApdmCampaignViewDto(
    val id: String,
    val version: Int,
    val status: String,
    val title: String,
    val kind: String,
    val mode: String,
    val audience: ApdmAudienceDto,
    val content: ApdmContentDto,
    val couponCampaignId: String? = null,
    val posterTemplateAttachmentId: String? = null,
    val reviewEnabled: Boolean,
    val schedule: ApdmScheduleDto,
    val policy: ApdmPolicyDto,
    val variants: List<ApdmVariantDto>,
)
