/*
 * Stores each edited text in the name state unchanged; no trimming or checking happens here.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.runtime.MutableState

private class NameSetter(
    private val name: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        name.value = it
    }
}
