/*
 * Fills a lazy list with timeline cells, one slot per cell in list order, then adds an empty
 * trailing item. Each cell is drawn as a section header or an event row depending on its subtype.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyListScope

import com.cyterio.inspectionkit.timeline.TaskTimelineCell

private class TaskEventTimelineItems(private val cells: List<TaskTimelineCell>) :
    (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Compose requires every key to be unique, so two cells with the same key fail at runtime.
        scope.items(
            count = cells.size,
            key = { index ->
                val cell = cells[index]
                cell.key
            },
            contentType = {
                null
            },
            itemContent = @androidx.compose.runtime.Composable { index ->
                val cell = cells[index]
                // A cell of any other subtype still takes a slot and a key but draws nothing.
                when (cell) {
                    is TaskTimelineCell.SectionHeader -> TimelineSectionHeader(cell)
                    is TaskTimelineCell.Event -> TimelineEventRow(cell)
                    else -> {}
                }
            }
        )
        scope.item {
        }
    }
}
