/*
 * Forwards each emitted string list to the wrapped collector and drops empty ones, so the
 * collector never receives an empty list.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyFilterCollector(
    private val collector: FlowCollector<List<String>>,
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        if (value.isNotEmpty()) collector.emit(value)
    }
}
