package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

import com.cyterio.inspectionkit.composeUI.ShowMediaItem
import com.cyterio.inspectionkit.timeline.TaskTimelineItem

private class TimelineItemMedias(
    private val item: TaskTimelineItem,
    private val mediaSize: Dp
) : @androidx.compose.runtime.Composable (FlowRowScope.() -> Unit) {
    @Composable
    override fun invoke(scope: FlowRowScope) {
        with(scope) {
            // Every media gets the same mediaSize, order follows item.medias, and an empty list
            // renders nothing.
            item.medias.forEach {
                ShowMediaItem(it.url, mediaSize)
            }
        }
    }
}
