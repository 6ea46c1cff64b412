/*
 * Each call sets the shared MutableState flag to true. If the flag is already true, a repeat call
 * leaves it unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

internal class ShowMoreSheetOpen(
    private val showMoreSheetDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMoreSheetDelegate.value = true
    }
}
