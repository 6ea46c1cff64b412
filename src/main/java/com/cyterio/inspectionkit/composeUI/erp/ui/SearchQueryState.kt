/*
 * A function object; each call creates a new mutable string state that starts empty.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class SearchQueryState() : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
