/*
 * Sets the shared MutableState flag to true, so Compose readers of showMoreSheet recompose.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

private class OpenMoreSheetAction(private val showMoreSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showMoreSheet.value = true
    }
}
