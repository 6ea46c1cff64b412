/*
 * Holds five fixed composable lambdas, each run in a LazyItemScope so a lazy list can place it as
 * an item of the message search sheet. Four render a section heading through SearchSectionTitle,
 * and one shows SearchEmptyState.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsMessageSearchBottomSheetKt {
    internal val lambda1: @Composable LazyItemScope.() -> Unit = {
        SearchSectionTitle(title = "最近聊天")
    }

    internal val lambda2: @Composable LazyItemScope.() -> Unit = {
        SearchSectionTitle(title = "聊天")
    }

    internal val lambda3: @Composable LazyItemScope.() -> Unit = {
        SearchSectionTitle(title = "联系人")
    }

    /**
     * Unlike the other heading lambdas, this one adds a placeholder line under its title, drawn in
     * SearchMutedText at 15.sp with 28.dp horizontal and 12.dp vertical padding.
     */
    internal val lambda4: @Composable LazyItemScope.() -> Unit = {
        SearchSectionTitle(title = "聊天记录")
        Text(
            text = "消息内容搜索待接入",
            modifier = Modifier.padding(horizontal = 28.dp, vertical = 12.dp),
            color = SearchMutedText,
            fontSize = 15.sp,
        )
    }

    internal val lambda5: @Composable LazyItemScope.() -> Unit = {
        SearchEmptyState()
    }
}
