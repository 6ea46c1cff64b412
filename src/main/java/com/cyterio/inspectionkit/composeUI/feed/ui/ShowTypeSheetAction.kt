/*
 * No-argument callback that sets the shared showTypeSheet flag to true; it never clears it.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.runtime.MutableState

private class ShowTypeSheetAction(
    private val showTypeSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showTypeSheet.value = true
    }
}
