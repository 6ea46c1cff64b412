/*
 * A sealed set of four states for a summary run, so an exhaustive when must handle each one.
 */
package com.cyterio.inspectionkit.apdm.domain

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignSummaryResultDto

/**
 * 复盘总结的执行状态：空闲、进行中、完成或失败。
 */
sealed interface ApdmSummaryRun {
    data object Idle : ApdmSummaryRun
    /**
     * Defaults let a run start with no steps and no text yet.
     */
    data class Running(val steps: List<String> = emptyList(), val text: String = "") : ApdmSummaryRun
    data class Done(val summary: ApdmCampaignSummaryResultDto) : ApdmSummaryRun
    data class Failed(val message: String) : ApdmSummaryRun
}
