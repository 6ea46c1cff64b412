package com.cyterio.inspectionkit.composeUI.zhicheai.home

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Resting vs raised elevation profiles: shadow elevation and its alpha. */
internal enum class AiElevation(val elevation: Dp, val alpha: Float) {
  Card(3.dp, 0.07f),
  /**
   * Raised doubles Card's elevation, 3.dp to 6.dp, and deepens the shadow alpha from 0.07 to 0.12.
   */
  Raised(6.dp, 0.12f),
}
