/*
 * Holds a message author's numeric id, name and optional avatar, all with defaults.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class LeadMessageAuthor(
    val id: Int = 0,
    val name: String = "",
    val avatar: String? = null,
)
