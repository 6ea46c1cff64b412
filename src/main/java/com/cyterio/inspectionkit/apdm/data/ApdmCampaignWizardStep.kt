/*
 * Four campaign wizard step codes; the list keeps them in order, basics to schedule.
 */
package com.cyterio.inspectionkit.apdm.data

object ApdmCampaignWizardStep {
    const val Basics = "basics"
    const val Audience = "audience"
    const val Content = "content"
    const val Schedule = "schedule"
    val all = listOf(Basics, Audience, Content, Schedule)
}
