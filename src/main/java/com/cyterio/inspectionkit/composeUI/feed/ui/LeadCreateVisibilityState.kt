/*
 * Each invocation creates a new, unshared Compose boolean state that starts as false.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object LeadCreateVisibilityState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
    return mutableStateOf(false)
    }
}
