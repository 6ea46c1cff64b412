/*
 * Shows a paged list inside a pull-to-refresh container, with an empty-state placeholder drawn
 * over it when there is nothing to show. PagingList reads isRefreshing, items and init from the
 * given PagingUiState. A pull gesture launches onRefresh, and a keyed effect watches the list's
 * scroll state to decide when to call onLoadMore. The refresh callback and the load-more collector
 * share one composition-bound coroutine scope and the same listState. EmptyStateView is the
 * standalone placeholder: an icon, a gap and a label, all centered.
 */
package com.example.common.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.Indicator
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.view_model.PagingUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * 通用分页列表组件（基于 Material3 + Compose）
 *
 * 该组件封装了常见的分页加载场景，包括：
 * 下拉刷新、上拉加载更多以及空状态展示。
 *
 * @param T 列表项的数据类型
 *
 * @param state 分页列表 UI 状态，包含：
 *              - 列表数据（items）
 *              - 刷新中标志（isRefreshing）
 *              - 页面初始化标志（init）
 *
 * @param modifier 外层容器的 Modifier
 *
 * @param onRefresh 下拉刷新时的回调
 * @param onLoadMore 上拉加载更多时的回调
 *
 * @param listState LazyColumn 的滚动状态，默认通过 rememberLazyListState() 创建
 *
 * @param itemKey 列表项的 key 生成函数，可为空
 *
 * @param itemContent 列表项 UI 的渲染内容
 *
 * 设计说明：
 *
 * - 组件使用 `PullToRefreshBox` 作为下拉刷新容器。
 * - `LazyColumn` 内部通过 `pagingItems` 生成列表项。
 * - 当 `state.init == false`、不在刷新中且列表为空时，在列表之上显示空状态布局。
 * - 列表滚动状态或条目数量变化时，重新监听滚动位置以触发加载更多。
 */
@Composable
fun <T> PagingList(
    state: PagingUiState<T>,
    modifier: Modifier = Modifier,
    onRefresh: suspend () -> Unit,
    onLoadMore: suspend () -> Unit,
    listState: LazyListState = rememberLazyListState(),
    itemKey: ((T) -> Any)? = null,
    itemContent: @Composable (T) -> Unit,
) {
    // This scope lives only as long as this composable, so coroutines launched from it are
    // cancelled when PagingList leaves composition. It is needed because PullToRefreshBox's
    // onRefresh is a plain lambda, while onRefresh and onLoadMore are suspend functions.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    val pullToRefreshState = rememberPullToRefreshState()

    // The same isRefreshing flag drives both the container and the custom indicator. The indicator
    // also receives whether items is empty.
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = { coroutineScope.launch { onRefresh() } },
        modifier = modifier,
        state = pullToRefreshState,
        indicator = { Indicator(state.isRefreshing, state.items.isEmpty()) },
        content = {
            LazyColumn(
                modifier = Modifier.Companion.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(10.dp),
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The same state, optional key function and item renderer are passed straight
                // through to pagingItems.
                pagingItems(
                    itemKey = itemKey,
                    state = state,
                    itemContent = itemContent
                )
            }

            if (!state.init && !state.isRefreshing && state.items.isEmpty()) {
                // It is placed after the LazyColumn in the same content block, so it is drawn on
                // top of the empty list rather than replacing it.
                EmptyStateView()
            }
        },
    )

    // The effect restarts when listState or the item count changes. Each restart builds a new
    // flow, so distinctUntilChanged starts with no previous value. For example, after a page grows
    // the list from 20 to 40 items, reaching the new end counts as a fresh emission rather than a
    // repeat.
    LaunchedEffect(listState, state.items.size) {
        // snapshotFlow re-runs pagingEndReached whenever snapshot state it reads changes, turning
        // scroll position into a flow. distinctUntilChanged then drops repeated results produced
        // while scrolling.
        snapshotFlow { pagingEndReached(listState) }
            .distinctUntilChanged()
            .pagingEndFilter()
            .collect(
                pagingLoadMoreCollector(
                    listState = listState,
                    state = state,
                    coroutineScope = coroutineScope,
                    onLoadMore = onLoadMore
                )
            )
    }
}


/**
 * Every parameter has a default, so callers can show the standard placeholder with no arguments or
 * override only the text, tint or padding.
 */
@Composable
fun EmptyStateView(
    label: String = "暂无搜索结果",
    color: Color = Colors.color999,
    paddingValues: PaddingValues = PaddingValues(40.dp)
) {
    Box(
        modifier = Modifier.Companion.fillMaxSize().padding(paddingValues),
        contentAlignment = Alignment.Companion.Center
    ) {
        Column(
            horizontalAlignment = Alignment.Companion.CenterHorizontally
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.icon_empty),
                contentDescription = "",
                tint = color
            )
            // The divider is transparent, so it serves only as an 8dp vertical gap between the
            // icon and the label.
            HorizontalDivider(thickness = 8.dp, color = Color.Transparent)
            Text(
                text = label,
                color = color,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
