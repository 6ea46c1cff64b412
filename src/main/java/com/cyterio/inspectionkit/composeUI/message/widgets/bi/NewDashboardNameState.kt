/*
 * Each invoke creates a fresh MutableState for a name, starting as an empty string.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object NewDashboardNameState : () -> MutableState<String> {

    override fun invoke(): MutableState<String> = mutableStateOf("")
}
