/*
 * Supplies a new Compose mutable state for the severity filter, initially ALL, on every
 * invocation.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.functions.Function0

private object CurrentFilterState : Function0<MutableState<SeverityFilter>> {
    override fun invoke(): MutableState<SeverityFilter> {
        return mutableStateOf(SeverityFilter.ALL)
    }
}
