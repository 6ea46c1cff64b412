/*
 * Four outcome string constants, with no collecting set, unlike the mode object.
 */
package com.cyterio.inspectionkit.apdm.data

/**
 * 批次操作反馈的状态词。
 */
object ApdmCampaignOutcome {
    const val Launched = "launched"
    const val Paused = "paused"
    const val Resumed = "resumed"
    const val Stopped = "stopped"
}
