/*
 * Pairs an optional list of home suggestions with a failure flag.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.home

import com.cyterio.inspectionkit.network.ai.AiHomeSuggestion

/**
 * By default the list is null and no failure is set.
 */
data class AiHomeSuggestionsState(
  val items: List<AiHomeSuggestion>? = null,
  val failed: Boolean = false,
)
