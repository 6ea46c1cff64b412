package com.cyterio.inspectionkit.composeUI.zhicheai.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One workshop-tools entry: which tool row, its resolved title, a display icon and an accent colour.
 * [kind] is the routing discriminant; [title] is localised for display.
 */
data class AiWorkshopTool(
  val kind: AiWorkshopToolKind,
  val title: String,
  val icon: ImageVector,
  val color: Color,
) {
  constructor(kind: AiWorkshopToolKind) : this(kind, kind.title, kind.icon, kind.color)
}
