/*
 * Wraps a load-more callback as a suspend CoroutineScope block for effects.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import kotlinx.coroutines.CoroutineScope

private fun ProductRewardListLoadMore(onLoadMore: () -> Unit): suspend CoroutineScope.() -> Unit = { onLoadMore() }
