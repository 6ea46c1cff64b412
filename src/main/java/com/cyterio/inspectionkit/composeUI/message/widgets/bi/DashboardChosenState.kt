/*
 * State factory: each invoke creates a fresh MutableState starting at null, never a shared
 * instance.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object DashboardChosenState : () -> MutableState<String?> {

    override fun invoke(): MutableState<String?> = mutableStateOf(null)
}
