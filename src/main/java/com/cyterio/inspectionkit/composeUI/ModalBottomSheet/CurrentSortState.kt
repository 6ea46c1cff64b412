/*
 * Supplies a new Compose mutable state for the sort type, initially BY_COUNT, on every invocation.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.functions.Function0

private object CurrentSortState : Function0<MutableState<SortType>> {
    override fun invoke(): MutableState<SortType> {
        return mutableStateOf(SortType.BY_COUNT)
    }
}
