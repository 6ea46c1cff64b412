/*
 * Wraps a Boolean flow so that collectors receive only its true values, which NearEndFilter lets
 * through.
 */
package com.cyterio.inspectionkit.coaching.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NearEndFlow(
    private val upstream: Flow<Boolean>,
    ) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(NearEndFilter(collector))
    }
}
