/*
 * Builds a lazy-list item that shows a notice card, choosing one of two fixed messages by whether
 * the attempt history state reports a failure.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice

private fun attemptNoticeItem(
    state: State<AttemptHistoryState>,
    ): @Composable LazyItemScope.() -> Unit = {
    CardNotice(when (state.value.failed) {
        true -> "\u7ec3\u4e60\u8bb0\u5f55\u6ca1\u5237\u65b0\u6210\u529f\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002"
        false -> "\u6ca1\u80fd\u518d\u7ec3\u4e00\u6b21\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002"
    }, true)
}
