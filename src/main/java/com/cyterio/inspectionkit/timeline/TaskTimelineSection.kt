/*
 * A titled, typed group of timeline items shown under one header.
 */
package com.cyterio.inspectionkit.timeline

data class TaskTimelineSection(
    val key: String,
    val type: TaskTimelineSectionType,
    val title: String,
    val items: List<TaskTimelineItem>,
)
