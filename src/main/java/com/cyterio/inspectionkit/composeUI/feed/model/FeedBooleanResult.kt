/*
 * Groups three outcome flags (changed, ok, deleted), each false unless set.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class FeedBooleanResult(
    val changed: Boolean = false,
    val ok: Boolean = false,
    val deleted: Boolean = false,
)
