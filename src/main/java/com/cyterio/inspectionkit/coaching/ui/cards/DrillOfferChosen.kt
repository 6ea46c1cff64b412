/*
 * Each invoke creates a new state for the chosen format text, starting at null.
 */
package com.cyterio.inspectionkit.coaching.ui.cards

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object DrillOfferChosen : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> = mutableStateOf(null)
}
