/*
 * Collects first-visible-index values and asks for earlier messages whenever the list sits at
 * index 0 or 1, near the top.
 */
package com.cyterio.inspectionkit.composeUI.screen

import kotlinx.coroutines.flow.FlowCollector

private fun EarlierMessagesTrigger(
    onLoadEarlierMessages: () -> Unit
): FlowCollector<Int> = FlowCollector { firstVisibleIndex ->
    if (firstVisibleIndex <= 1) onLoadEarlierMessages()
}
