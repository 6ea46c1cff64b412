/*
 * Holds the display-ready text, accent colors and media snapshots for one feed message.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.presentation

import com.cyterio.inspectionkit.composeUI.feed.model.FeedMediaSnapshot

/**
 * Subtitle and previewAccent may be null, and medias defaults to an empty list.
 */
data class FeedMessagePresentation(
    val category: String,
    val title: String,
    val subtitle: String? = null,
    val preview: String,
    val accent: FeedAccent,
    val previewAccent: FeedAccent? = null,
    val medias: List<FeedMediaSnapshot> = emptyList(),
)
