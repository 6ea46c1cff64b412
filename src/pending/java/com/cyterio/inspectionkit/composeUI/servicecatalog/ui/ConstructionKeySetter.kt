/*
 * Records a choice by storing only the option's key in the given state, so the option itself must
 * be found again by key.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.runtime.MutableState

private class ConstructionKeySetter(
    private val selectedConstructionKey: MutableState<String>,
) : (ConstructionGroupOption) -> Unit {
    override fun invoke(it: ConstructionGroupOption) {
        selectedConstructionKey.value = it.key
    }
}
