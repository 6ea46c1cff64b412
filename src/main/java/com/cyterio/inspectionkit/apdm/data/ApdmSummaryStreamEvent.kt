/*
 * A sealed set of four event cases: streamed token text, narration text, a finished summary or a
 * failure message.
 */
package com.cyterio.inspectionkit.apdm.data

sealed interface ApdmSummaryStreamEvent {
    data class Token(val text: String) : ApdmSummaryStreamEvent
    data class Done(val summary: ApdmCampaignSummaryResultDto) : ApdmSummaryStreamEvent
    data class Failed(val message: String) : ApdmSummaryStreamEvent
    data class Narration(val text: String) : ApdmSummaryStreamEvent
}
