/*
 * Immutable pair of display text and a Compose Color, compared by value.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import androidx.compose.ui.graphics.Color

data class RewardTransactionTypeUi(val text: String, val color: Color)
