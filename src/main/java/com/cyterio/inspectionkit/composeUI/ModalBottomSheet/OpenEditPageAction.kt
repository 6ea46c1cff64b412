/*
 * Sets the shared page state to EDIT, and Compose recomposes whatever reads that MutableState.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

private class OpenEditPageAction(
    private val currentPageState: MutableState<CustomIssuePage>
) : () -> Unit {
    override fun invoke() { currentPageState.value = CustomIssuePage.EDIT }
}
