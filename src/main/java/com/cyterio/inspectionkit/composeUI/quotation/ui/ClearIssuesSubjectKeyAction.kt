/*
 * Callable object that sets the issues-subject key state back to null each time it is invoked.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

private class ClearIssuesSubjectKeyAction(
    private val issuesSubjectKeyState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        issuesSubjectKeyState.value = null
    }
}
