/*
 * Sets the menu state to true; calling again while open changes nothing.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.MutableState

private class SetMenuOpenAction(private val menu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        menu.value = true
    }
}
