/*
 * Three string codes for variant applicability, with a set for membership checks.
 */
package com.cyterio.inspectionkit.apdm.data

object ApdmCampaignVariantApplicability {
    const val Confirmed = "confirmed"
    const val Estimated = "estimated"
    const val All = "all"
    val all = setOf(Confirmed, Estimated, All)
}
