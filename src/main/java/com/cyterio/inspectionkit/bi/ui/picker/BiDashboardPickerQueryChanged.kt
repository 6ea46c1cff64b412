/*
 * Writes each new filter text into the query state, replacing the previous value.
 */
package com.cyterio.inspectionkit.bi.ui.picker

import androidx.compose.runtime.MutableState

private class BiDashboardPickerQueryChanged(private val query: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) { query.value = text }
}
