package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

private class RemarkInputListener(
    private val remarkState: MutableState<String>,
) : (String) -> Unit {
    /**
     * Keeps the text untrimmed; SubmitAction trims it and turns blank into null.
     */
    override fun invoke(value: String) {
        remarkState.value = value
    }
}
