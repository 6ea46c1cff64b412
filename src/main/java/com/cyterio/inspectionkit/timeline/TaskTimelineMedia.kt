/*
 * One image or video attached to a timeline item, optionally with a cover.
 */
package com.cyterio.inspectionkit.timeline

data class TaskTimelineMedia(val id: String, val type: TaskTimelineMediaType, val url: String, val coverUrl: String? = null)
