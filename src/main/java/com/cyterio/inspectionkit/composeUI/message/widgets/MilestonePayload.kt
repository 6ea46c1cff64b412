/*
 * Milestone payload with a title defaulting to empty and optional icon and color.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

data class MilestonePayload(
    val title: String = "",
    val icon: String? = null,
    val color: String? = null
)
