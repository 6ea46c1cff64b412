package com.cyterio.inspectionkit.timeline

/**
 * 时间线上的一个"可渲染卡片"。
 */
data class TaskTimelineItem(
    val key: String,
    val author: String,
    val title: TaskTimelineText,
    val taglines: List<TaskTimelineText> = emptyList(),
    val timestamp: String,
    val medias: List<TaskTimelineMedia> = emptyList(),
    val associatedItems: List<TaskTimelineItem> = emptyList(),

    val sourceEventId: Int,
    val copyValue: String? = null,
)
