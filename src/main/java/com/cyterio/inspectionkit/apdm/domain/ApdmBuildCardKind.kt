package com.cyterio.inspectionkit.apdm.domain

/** Build card kinds and the build step each one belongs to. */
object ApdmBuildCardKind {
    const val Audience = "audience"
    const val Upload = "upload"
    const val CouponChoice = "coupon_choice"
    const val Messages = "messages"
    const val Campaign = "campaign"

    /**
     * Audience and Upload both belong to Who, and no card kind belongs to What or When.
     */
    val steps = mapOf(
        Audience to ApdmBuildStep.Who,
        Upload to ApdmBuildStep.Who,
        CouponChoice to ApdmBuildStep.Which,
        Messages to ApdmBuildStep.Messages,
        Campaign to ApdmBuildStep.Launch,
    )
}
