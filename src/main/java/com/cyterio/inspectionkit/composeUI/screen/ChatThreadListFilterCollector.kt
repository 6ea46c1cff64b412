package com.cyterio.inspectionkit.composeUI.screen

import kotlinx.coroutines.flow.FlowCollector

// Passes only true values on to the downstream collector.
private class ChatThreadListFilterCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    /**
     * The downstream emit runs inside this call, so upstream waits for it.
     */
    override suspend fun emit(value: Boolean) {
        if (value) {
            collector.emit(value)
        }
    }
}
