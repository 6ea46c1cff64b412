/*
 * Launches a coroutine on the given scope that makes one dashboard the default, then bumps the
 * reload counter and notifies the caller, or stores the failure message.
 */
package com.cyterio.inspectionkit.bi.ui.picker

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary
import com.cyterio.inspectionkit.bi.ui.dashboard.BiSetDefault

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class BiDashboardPickerSetDefaultAction(private val scope: CoroutineScope, private val setDefault: BiSetDefault, private val item: BiDashboardSummary, private val onDefaultChanged: () -> Unit, private val defaultError: MutableState<String?>, private val reload: MutableIntState) : () -> Unit {
    override fun invoke() {
        scope.launch {
            defaultError.value = null          // a new attempt clears the previous error first
            // A null result ends the attempt silently: no error, no reload, no callback.
            val result = setDefault.setDefault(item.id) ?: return@launch
            if (result.isFailure) {
                // A failure whose exception has no message leaves the error null.
                defaultError.value = result.exceptionOrNull()?.message
                return@launch
            }
            reload.intValue += 1               // re-fetch the list
            onDefaultChanged()
        }
    }
}
