/*
 * Row types for a flattened timeline list: a header per section and an event per item, with
 * first/last flags marking position among sections or within a section.
 */
package com.cyterio.inspectionkit.timeline

sealed interface TaskTimelineCell {
    val key: String

    data class SectionHeader(
        override val key: String,
        val section: TaskTimelineSection,
        val first: Boolean,
        val last: Boolean
    ) : TaskTimelineCell

    data class Event(
        override val key: String,
        val sectionType: TaskTimelineSectionType,
        val item: TaskTimelineItem,
        val first: Boolean,
        val last: Boolean,
        val lastSection: Boolean
    ) : TaskTimelineCell
}
