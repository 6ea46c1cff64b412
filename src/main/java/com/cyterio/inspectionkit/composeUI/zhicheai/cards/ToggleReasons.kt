/*
 * Flips the shared reasons flag, which expands or collapses the exclusion reason rows.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState

internal class ToggleReasons(private val reasons: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { reasons.value = !reasons.value }
}
