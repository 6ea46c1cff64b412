/*
 * Flattens a timeline document into one cell list: for each section, a header, then an event for
 * each item, each followed directly by its associated items.
 */
package com.cyterio.inspectionkit.timeline

fun TaskTimelineDocument.toCells(): List<TaskTimelineCell> = buildList {
    sections.forEachIndexed { sectionIndex, section ->
        this += TaskTimelineCell.SectionHeader(
            key = "section/${section.key}",
            section = section,
            first = sectionIndex == 0,
            last = sectionIndex == sections.lastIndex,
        )
        // Each item is followed directly by its associated items
        val flattenedItems = section.items.flatMap { listOf(it) + it.associatedItems }
        // Flags use flattened positions: items A (with associate B) and C yield A first and C
        // last; associates of associates are not expanded.
        flattenedItems.forEachIndexed { eventIndex, item ->
            this += TaskTimelineCell.Event(
                key = item.key,
                sectionType = section.type,
                item = item,
                first = eventIndex == 0,
                last = eventIndex == flattenedItems.lastIndex,
                lastSection = sectionIndex == sections.lastIndex,
            )
        }
    }
}
