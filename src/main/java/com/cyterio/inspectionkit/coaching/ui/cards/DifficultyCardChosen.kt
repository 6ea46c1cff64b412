/*
 * Each invoke creates a new state starting at null; keep it across recomposition, for example with
 * remember.
 */
package com.cyterio.inspectionkit.coaching.ui.cards

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * 已选级别；null = 未选。
 */
private object DifficultyCardChosen : () -> MutableState<Int?> {
    override fun invoke(): MutableState<Int?> = mutableStateOf(null)
}
