/*
 * Draws the item's medias through ShowMediaItem in list order, all at the same size. An empty list
 * draws nothing.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

import com.cyterio.inspectionkit.composeUI.ShowMediaItem
import com.cyterio.inspectionkit.timeline.TaskTimelineItem

/**
 * The item's medias inside the event row's FlowRow.
 */
@Composable
internal fun TaskTimelineItem.TimelineMediaItems(mediaSize: Dp) {
    medias.forEach {
        ShowMediaItem(it.url, mediaSize)
    }
}
