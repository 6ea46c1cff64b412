/*
 * Wraps a source flow of string lists; collecting it collects the source through
 * NonEmptyFilterCollector, so empty lists never reach the caller's collector.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class NonEmptyFilterFlow(
    private val source: Flow<List<String>>,
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        source.collect(NonEmptyFilterCollector(collector))
    }
}
