/*
 * Describes one campaign's activity: its kind, id, title, status and counts from audience down to
 * new leads.
 */
package com.cyterio.inspectionkit.network.ai

/**
 * Only sessionId may be null; every other field must be given.
 */
data class AiHomeCampaignActivity(
    val kind: String,
    val campaignId: String,
    val title: String,
    val status: String,
    val audience: Int,
    val attempted: Int,
    val replied: Int,
    val newLeads: Int,
    val sessionId: String? = null,
    val activityAt: String
)
