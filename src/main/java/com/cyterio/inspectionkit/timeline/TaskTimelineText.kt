/*
 * Timeline text as ordered styled spans; the String constructor wraps one default-styled span.
 */
package com.cyterio.inspectionkit.timeline

data class TaskTimelineText(val spans: List<TaskTimelineTextSpan>) {
    constructor(text: String) : this(listOf(TaskTimelineTextSpan(text)))
}
