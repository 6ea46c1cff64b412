/*
 * Click action that only turns the held importAsNew flag on; it never resets it.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.MutableState

private class ImportAsNewOn(
    private val importAsNew: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() { importAsNew.value = true }
}
