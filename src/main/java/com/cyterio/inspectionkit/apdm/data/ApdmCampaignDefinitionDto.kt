/*
 * Immutable value describing one campaign definition, the type carried by the detail result's
 * nullable draft; coupon and poster references default to null.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignDefinitionDto(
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
    val variants: List<ApdmVariantDto>
)
