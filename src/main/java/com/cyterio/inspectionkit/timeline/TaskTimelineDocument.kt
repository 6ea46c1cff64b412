/*
 * Root of a timeline; toCells flattens its ordered sections into rows.
 */
package com.cyterio.inspectionkit.timeline

data class TaskTimelineDocument(val sections: List<TaskTimelineSection> = emptyList())
