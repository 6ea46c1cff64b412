package com.cyterio.inspectionkit.composeUI.feed.ui

/** Tab entry pairing a value with its display label. */
data class FeedTabItem<T>(val value: T, val label: String)
