/*
 * Read-only properties that every preview result must expose; only the coupon summary may be null.
 */
package com.cyterio.inspectionkit.apdm.data

/** 预览结果共用的字段。 */
interface ApdmPreviewFields {
    val counts: ApdmCampaignPreviewCountsDto
    val samplesList: List<ApdmCampaignPreviewSampleDto>
    val warningsList: List<String>
    val variantExampleCount: Int
    val coupon: ApdmCouponCampaignSummaryDto?
    val asOf: String
}
