/*
 * A serializable template with a name and a list of UISite entries.
 */
package com.cyterio.inspectionkit.model

import com.cyterio.inspectionkit.model.ui.UISite
import kotlinx.serialization.Serializable

@Serializable
data class ExpandTemplate(
    val name: String,
    val data: List<UISite> = listOf()
)
