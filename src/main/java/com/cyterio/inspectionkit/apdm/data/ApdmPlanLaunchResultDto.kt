/*
 * Launch outcome giving the campaign id, its status and its start value, all as plain strings.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmPlanLaunchResultDto(
    val campaignId: String,
    val status: String,
    val startAt: String,
)
