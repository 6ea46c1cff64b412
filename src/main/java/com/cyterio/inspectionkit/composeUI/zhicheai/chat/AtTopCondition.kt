/*
 * Reports the list as at its top only when item 0 is first, scrolled under 40 px, and the list has
 * items.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.foundation.lazy.LazyListState

/** 判断列表是否到顶（接近第 0 项）：距离顶 <40px 即视为到顶。 */
private class AtTopCondition(private val list: LazyListState) : () -> Boolean {
    override fun invoke(): Boolean =
        list.firstVisibleItemIndex == 0 &&
            list.firstVisibleItemScrollOffset < 40 &&
            list.layoutInfo.totalItemsCount > 0
}
