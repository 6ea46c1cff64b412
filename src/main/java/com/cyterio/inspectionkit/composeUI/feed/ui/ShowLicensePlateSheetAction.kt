/*
 * No-argument callback that sets the shared showLicensePlateSheet flag to true; repeated calls
 * leave it true.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.runtime.MutableState

private class ShowLicensePlateSheetAction(
    private val showLicensePlateSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showLicensePlateSheet.value = true
    }
}
