/*
 * Construct items split into repair items and legacy-issue items.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.data

import com.cyterio.inspectionkit.model.ConstructItem

data class TaskWorkItemGroups(
    val repairs: List<ConstructItem>,
    val legacy: List<ConstructItem>
)
