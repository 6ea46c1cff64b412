/*
 * Calls the load-earlier callback for every emitted value, whatever it is, because filtering is
 * done upstream.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import kotlinx.coroutines.flow.FlowCollector

/** 触顶加载更早消息（上游已过滤掉 false）。 */
private class EarlierCollector(private val onEarlier: () -> Unit) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = onEarlier()
}
