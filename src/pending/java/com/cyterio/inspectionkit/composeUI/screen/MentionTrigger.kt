/*
 * Holds a mention's start and end positions and its query text.
 */
package com.cyterio.inspectionkit.composeUI.screen

private data class MentionTrigger(
    val start: Int,
    val end: Int,
    val query: String,
)
