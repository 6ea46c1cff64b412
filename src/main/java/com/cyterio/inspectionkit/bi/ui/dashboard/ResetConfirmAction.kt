/*
 * A callback that only raises the reset-confirmation flag; it performs no reset itself.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.MutableState

/** 打开重置确认面板。 */
internal class ResetConfirmAction(private val confirmingReset: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmingReset.value = true
    }
}
