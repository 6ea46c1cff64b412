/*
 * Shows the list of dashboard export records, driven by a BiExportsViewModel whose state is
 * Loading, Failed or Ready. A lifecycle observer marks the view model focused and reloads it on
 * every resume, and clears focus on pause and when the screen leaves composition. In the Ready
 * state, pull-to-refresh waits for a suspending reload, and scrolling near the end asks the view
 * model for more items. ExportRow draws each record: a coloured status tag, a failure or
 * partial-data note, and, for succeeded records with a download URL, a button that runs
 * download-and-share while it shows a loading state.
 */
package com.cyterio.inspectionkit.bi.ui.export

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.bi.domain.BiDashboardExportView
import com.cyterio.inspectionkit.bi.domain.kBiExportFailureTexts
import com.cyterio.inspectionkit.bi.domain.BiExportStatus
import com.cyterio.inspectionkit.bi.ui.components.BiButtonTone
import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiPageHeader
import com.cyterio.inspectionkit.bi.ui.components.BiPageTag
import com.cyterio.inspectionkit.bi.ui.components.BiRetry
import com.cyterio.inspectionkit.bi.ui.components.BiSpinner
import com.cyterio.inspectionkit.composeUI.charts.bi.BiSurfaceCard
import com.cyterio.inspectionkit.composeUI.charts.bi.BiRpx
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import kotlinx.coroutines.launch

/**
 * 导出记录页。
 */
@Composable
fun BiExportListScreen(onBack: () -> Unit) {
    // The factory lambda runs only when this owner has no BiExportsViewModel yet, so
    // recompositions reuse the same instance and its loaded pages.
    val viewModel: BiExportsViewModel = viewModel { BiExportsViewModel() }
    // Collection stops while the lifecycle is below STARTED, so state changes made while paused
    // are drawn only after the screen returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val rpx = rememberBiRpx()
    val scope = rememberCoroutineScope()
    // Kept apart from the view model's Loading state, so a pull shows the refresh indicator over
    // the current list instead of replacing it with the spinner.
    var refreshing by remember { mutableStateOf(false) }

    // 页面恢复时标记聚焦并重新加载，暂停时取消聚焦。
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so a new owner gets a new observer, and onDispose removes the old
    // one first.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    viewModel.setFocused(true)
                    // Also runs on first display, because a newly added observer is sent the
                    // events that bring it up to the owner's current state, including ON_RESUME.
                    viewModel.reloadAsync()
                }
                Lifecycle.Event.ON_PAUSE -> viewModel.setFocused(false)
                else -> Unit
            }
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            // Clears focus even when the screen leaves composition without an ON_PAUSE event.
            viewModel.setFocused(false)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PrilevioAiColors.background),
        verticalArrangement = Arrangement.Top,
    ) {
        BiPageHeader(title = "导出记录", onBack = onBack)

        // Binding the state to s lets the Failed and Ready branches smart-cast and read message
        // and items.
        when (val s = state) {
            BiExportsState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                BiSpinner()
            }
            is BiExportsState.Failed -> Column(
                modifier = Modifier.fillMaxSize().padding(rpx.dp(24)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(rpx.dp(10), Alignment.CenterVertically),
            ) {
                Text(
                    text = s.message,
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = rpx.sp(13),
                )
                // The retry button uses the non-suspending reloadAsync, while pull-to-refresh
                // below awaits reload.
                BiRetry("重新加载", viewModel::reloadAsync)
            }
            is BiExportsState.Ready -> {
                PullToRefreshBox(
                    isRefreshing = refreshing,
                    onRefresh = {
                        scope.launch {
                            refreshing = true
                            // Any exception from reload is caught here, so the next line still
                            // clears the refresh indicator.
                            runCatching { viewModel.reload() }
                            refreshing = false
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                ) {
                    val listState = rememberLazyListState()
                    // derivedStateOf re-evaluates only when the list state it reads changes, and
                    // nearEnd triggers recomposition only when its Boolean result flips.
                    val nearEnd by remember { derivedStateOf { NearEndCheck(listState)() } }
                    // 滚动到接近底部时加载下一页
                    LaunchedEffect(nearEnd, s.items.size) {
                        // The effect is keyed on the item count too, so it runs again after a page
                        // arrives: with 20 items near the end, loadMore grows the list to 40, and
                        // if the view is still near the end, loadMore is called again.
                        if (nearEnd) {
                            viewModel.loadMore()
                        }
                    }

                    // A Ready state with no items shows a hint instead of the list, so the
                    // remembered listState is not attached to any LazyColumn.
                    if (s.items.isEmpty()) {
                        Column(
                            modifier = Modifier.fillMaxSize().padding(rpx.dp(24)),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(rpx.dp(10), Alignment.CenterVertically),
                        ) {
                            Icon(
                                imageVector = BiDashIcons.fileDown,
                                contentDescription = null,
                                modifier = Modifier.size(28.dp),
                                tint = PrilevioAiColors.mutedForeground,
                            )
                            Text(
                                text = "还没有导出过看板。在看板的「导出 PDF」中导出。",
                                color = PrilevioAiColors.mutedForeground,
                                fontSize = rpx.sp(13),
                                textAlign = TextAlign.Center,
                            )
                        }
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(rpx.dp(16)),
                            verticalArrangement = Arrangement.spacedBy(rpx.dp(12)),
                        ) {
                            items(s.items) { item ->
                                ExportRow(item, viewModel)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one export record as a card. It reads status, failure, failedCardCount and downloadUrl to
 * decide which lines and actions appear, and passes the view model on to the download call.
 */
@Composable
internal fun ExportRow(item: BiDashboardExportView, viewModel: BiExportsViewModel) {
    val rpx = rememberBiRpx()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Kept per row, so one row's download indicator does not affect the other rows.
    var downloading by remember { mutableStateOf(false) }
    // Used as an expression with no else branch, so every BiExportStatus value must have a colour
    // here.
    val statusColor = when (item.status) {
        BiExportStatus.Queued -> PrilevioAiColors.mutedForeground
        BiExportStatus.Running -> PrilevioAiColors.blue
        BiExportStatus.Succeeded -> PrilevioAiColors.green
        BiExportStatus.Failed -> PrilevioAiColors.red
    }
    BiSurfaceCard {
        Column(modifier = Modifier.padding(rpx.dp(14)), verticalArrangement = Arrangement.spacedBy(rpx.dp(8))) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(rpx.dp(8))) {
                // The weight with fill = false lets a long name shrink and end in an ellipsis
                // without pushing the status tag off the row.
                Text(
                    text = item.dashboardName,
                    color = PrilevioAiColors.foreground,
                    fontSize = rpx.sp(14),
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
                // getValue throws NoSuchElementException if a status has no entry in
                // kBiExportStatusTexts.
                BiPageTag(kBiExportStatusTexts.getValue(item.status), statusColor)
            }
            Text(
                text = biExportFacts(item),
                color = PrilevioAiColors.mutedForeground,
                fontSize = rpx.sp(12),
            )
            Text(
                text = biExportTimes(item),
                color = PrilevioAiColors.mutedForeground,
                fontSize = rpx.sp(12),
            )
            // 失败原因
            val failure = item.failure
            // A failure reason takes priority over the card count. The count line appears only
            // when there is no failure and the count is above zero, so a count of null or 0 shows
            // nothing.
            if (failure != null) {
                Text(
                    text = kBiExportFailureTexts.getValue(failure),
                    color = PrilevioAiColors.red,
                    fontSize = rpx.sp(12),
                )
            } else if (item.failedCardCount != null && item.failedCardCount!! > 0) {
                // 部分卡片没有取到数据
                Text(
                    text = "${item.failedCardCount} 张卡片没有取到数据，PDF 中以提示代替。",
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = rpx.sp(12),
                )
            }
            // 操作
            if (item.status == BiExportStatus.Succeeded) {
                // The action row appears only for succeeded exports; queued, running and failed
                // records show no actions.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                    if (item.downloadUrl != null) {
                        BiButton(
                            label = "下载",
                            icon = BiDashIcons.download,
                            tone = BiButtonTone.Primary,
                            loading = downloading,
                            onClick = {
                                scope.launch {
                                    // Set before the call so the button shows loading while the
                                    // suspending download-and-share runs in this row's coroutine
                                    // scope.
                                    downloading = true
                                    try {
                                        exportDownloadAndShare(viewModel, item, context, mutableStateOf(true))
                                    } finally {
                                        // In finally, so the loading state resets whether the call
                                        // returns, throws or is cancelled.
                                        downloading = false
                                    }
                                }
                            },
                        )
                    } else {
                        // A succeeded export with no download URL shows this notice instead of a
                        // button.
                        Text(text = "文件暂不可下载", color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(12))
                    }
                }
            }
        }
    }
}
