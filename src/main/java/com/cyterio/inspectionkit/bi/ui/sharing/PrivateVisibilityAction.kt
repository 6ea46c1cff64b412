/*
 * Sets the draft visibility to Private; the change lives only in the shared draft state, which
 * ConfirmAction also receives.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.bi.domain.BiDashboardVisibility

private class PrivateVisibilityAction(
    private val draftVisibility: MutableState<BiDashboardVisibility>
) : () -> Unit {
    override fun invoke() {
        draftVisibility.value = BiDashboardVisibility.Private
    }
}
