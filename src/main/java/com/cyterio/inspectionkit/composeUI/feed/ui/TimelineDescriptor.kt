package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.ui.graphics.Color

/**
 * Describes a single timeline entry.
 */
internal data class TimelineDescriptor(
  val category: String,
  val title: String,
  val subtitle: String? = null,
  val accent: Color,
  val compactHeader: Boolean = false,
)
