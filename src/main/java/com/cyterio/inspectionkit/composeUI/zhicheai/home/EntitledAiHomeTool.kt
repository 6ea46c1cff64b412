package com.cyterio.inspectionkit.composeUI.zhicheai.home

import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiTool

/**
 * One entitled home tool.
 *
 * [tool] is the shared tool identity; [trialEndsAt] mirrors [AiWorkshopTools.trialEndsAt]: the
 * membership trial end, else null (no countdown).
 */
data class EntitledAiHomeTool(
  val tool: PrilevioAiTool,
  val trialEndsAt: String?,
)
