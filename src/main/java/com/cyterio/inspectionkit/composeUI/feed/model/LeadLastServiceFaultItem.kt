/*
 * Describes one fault entry: its name, whether it is solved, and two integer levels.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class LeadLastServiceFaultItem(
    val name: String = "",
    val solved: Boolean = false,
    val abnormalLevel: Int = 0,
    val severityLevel: Int = 0
)
