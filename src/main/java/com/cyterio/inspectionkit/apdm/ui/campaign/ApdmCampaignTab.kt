/*
 * Tab keys as plain strings, with all listing each of the five once in declared order.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

object ApdmCampaignTab {
    const val Customers = "customers"
    const val Leads = "leads"
    const val Reviews = "reviews"
    const val Content = "content"
    const val Analysis = "analysis"
    val all = listOf(Customers, Leads, Reviews, Content, Analysis)
}
