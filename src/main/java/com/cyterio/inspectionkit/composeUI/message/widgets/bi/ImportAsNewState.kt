/*
 * Each invoke creates a fresh Boolean MutableState that starts false, so the flag begins off.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object ImportAsNewState : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
