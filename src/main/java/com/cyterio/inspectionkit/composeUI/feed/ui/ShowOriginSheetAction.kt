/*
 * No-argument callback that sets the shared showOriginSheet flag to true; it never sets it false.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.runtime.MutableState

private class ShowOriginSheetAction(
    private val showOriginSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showOriginSheet.value = true
    }
}
