/*
 * Callback that overwrites the key set held in a Compose MutableState; readers recompose, and the
 * old set is replaced, not merged.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function1

private class SelectedKeysSetter(
    private val selectedKeys: MutableState<Set<String>>,
) : Function1<Set<String>, Unit> {
    override fun invoke(keys: Set<String>) {
        selectedKeys.value = keys
    }
}
