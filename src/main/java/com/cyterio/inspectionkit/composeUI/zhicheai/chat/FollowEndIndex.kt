/*
 * Returns the last item index to scroll to when end-following is on, the user isn't scrolling and
 * content lies below; otherwise null.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.foundation.lazy.LazyListState

/**
 * 跟随底部：用户停了再回到末尾 → 返回末尾 index；否则 null（避免打断滑动）。
 */
internal class FollowEndIndex(
    private val scroll: AiChatScrollConnection,
    private val list: LazyListState
) : () -> Int? {
    override fun invoke(): Int? =
        if (scroll.followEnd && !list.isScrollInProgress && list.canScrollForward)
            list.layoutInfo.totalItemsCount - 1
        else null
}
