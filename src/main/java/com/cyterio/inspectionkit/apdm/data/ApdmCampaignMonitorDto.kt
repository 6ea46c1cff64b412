/*
 * Per-campaign monitoring snapshot of audience and outcome counters; only nextSendAt and queued
 * have defaults, so every other field must be supplied.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignMonitorDto(
    val campaignId: String,
    val title: String,
    val status: String,
    val audience: Int,
    val attempted: Int,
    val reached: Int,
    val unreachable: Int,
    val declined: Int,
    val replied: Int,
    val leads: Int,
    val nextSendAt: String? = null,
    /**
     * 当前可消化任务数
     */
    val queued: Int = 0,
    /**
     * 正在发送的账号数
     */
    val liveSendingAccounts: Int
)
