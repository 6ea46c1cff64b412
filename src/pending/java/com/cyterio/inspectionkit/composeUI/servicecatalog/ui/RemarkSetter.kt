/*
 * Stores each remark edit in the remark state as typed, without trimming.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.runtime.MutableState

private class RemarkSetter(
    private val remark: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        remark.value = it
    }
}
