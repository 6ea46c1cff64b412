/*
 * Holds policy day counts: follow-up delays, late grace, cross-campaign cooldown and conversation
 * window.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmPolicyDto(
    val followUpDelaysDays: List<Int>,
    val lateFollowUpGraceDays: Int,
    val crossCampaignCooldownDays: Int,
    val conversationWindowDays: Int,
)
