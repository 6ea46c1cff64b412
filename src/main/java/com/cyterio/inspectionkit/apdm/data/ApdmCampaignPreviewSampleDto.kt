/*
 * Pairs a previewed audience candidate with its kind, an optional variant and its outbound
 * messages.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignPreviewSampleDto(
    val candidate: ApdmAudienceCandidateDto,
    val kind: String,
    val variantId: String? = null,
    private val messages: List<RpaOutboundMessageDto>? = null,
) {
    /**
     * Null messages read as an empty list.
     */
    val outbound: List<RpaOutboundMessageDto>
        get() = messages.orEmpty()
}
