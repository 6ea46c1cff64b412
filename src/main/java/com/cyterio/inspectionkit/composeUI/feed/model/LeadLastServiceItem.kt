/*
 * Wraps one service item name, used in the items list of LeadLastServiceInfo.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class LeadLastServiceItem(
    val name: String = ""
)
