package com.cyterio.inspectionkit.composeUI.zhicheai.home

/** The render-ready workshop-tools model consumed by the AI home top bar. */
data class AiWorkshopTools(
  val tools: List<AiWorkshopTool>,
  /** The membership trial end, or `null` when there is no countdown. */
  val trialEndsAt: String?,
)
