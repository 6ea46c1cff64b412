/*
 * Renders the home task list: a blue header with a menu button, tag tabs or a centred title, an
 * optional store/personal scope switch and a search button, above a paged list of task cards.
 * Header choices go into TaskListViewModel through setTag and setTechnicianId, and the list draws
 * the view model's uiState, with new-style cards also taking per-order entries from
 * viewSummaryMap. Effects refresh the list when the screen is active and initialised, drop a tag
 * that has left the tag list, and pass each new visible-items key to
 * homeScreenLoadVisibleSummaries. Pull-to-refresh sets a flag that goes with the next such load.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.common.compose.PagingList
import com.cyterio.inspectionkit.composeUI.AppSystemBarsEffect
import com.cyterio.inspectionkit.composeUI.TaskInfoItem
import com.cyterio.inspectionkit.composeUI.TaskNewItem
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.OrderUIBean
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.view_model.TaskListViewModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal const val VIEW_SUMMARY_IDLE_DELAY_MS = 200L

/**
 * Fills the header and also colours the text of the selected scope segment, so that text matches
 * the header behind the switch.
 */
private val HomeHeaderBlue = Color(0xFF0077FF)

/**
 * 首页页面
 *
 * 功能:
 * 1. 加载并显示任务列表
 * 2. 标签筛选功能
 * 3. 任务状态展示（新版/老版卡片）
 * 4. 下拉刷新和加载更多
 *
 * @param taskVM 任务列表ViewModel
 * @param tags 标签列表
 * @param showOldCard 是否显示老版任务卡片
 * @param onTaskClick 任务点击回调
 * @param onSearchClick 搜索按钮点击回调
 * @param currentUser 当前登录用户
 */
@Composable
fun HomeScreen(
    taskVM: TaskListViewModel,
    tags: List<String>,
    defaultTitle: String,
    hasStoreScope: Boolean,
    currentUser: User?,
    showOldCard: Boolean,
    onSearchClick: () -> Unit,
    onTaskClick: (TaskInfo) -> Unit,
    onCreateOrderClick: () -> Unit,
    isActive: Boolean,
    onMenuClick: () -> Unit = {}
) {

    // One list state is shared by PagingList and the snapshotFlow key below, so the tracking of
    // visible items reads the same scroll position the list uses.
    val lazyScope = rememberLazyListState()
    // The remembered function reference stays the same instance across recompositions and is
    // applied per item inside remember(it) further down.
    val mapToBean = remember { OrderUIBean::mapTaskToUIBean }
    // 订阅列表UI状态
    val ui by taskVM.uiState.collectAsState()
    // 订阅订单概要 Map
    val viewSummaryMap by taskVM.viewSummaryMap.collectAsState()
    // 当前选中标签,默认显示全部
    var curTag by remember { mutableStateOf("全部") }

    // Runs each time the tags list changes. For example, with tags ["A","B"] and "B" selected, new
    // tags ["A"] set the selection back to "全部" and clear the view model filter with null, which
    // is the same mapping onTagSelected uses. When "全部" is already selected, nothing happens.
    LaunchedEffect(tags) {
        if (curTag != "全部" && !tags.contains(curTag)) {
            curTag = "全部"
            taskVM.setTag(null)
        }
    }
    // Kept as the MutableState object, not a delegated var, so homeScreenLoadVisibleSummaries
    // receives the holder itself and can read or change the flag that pull-to-refresh sets.
    val forceNextVisibleViewSummaryLoad = remember { mutableStateOf(false) }
    // Computed from hasStoreScope only on first composition, because remember has no key. Later
    // loss of store scope is handled by the effect below, not by recomputing this value.
    var taskScope by remember {
        mutableStateOf(
            if (hasStoreScope) HomeTaskScope.Store
            else HomeTaskScope.Personal
        )
    }

    // 无门店权限时只能查看个人任务
    LaunchedEffect(hasStoreScope, currentUser?.memberId) {
        // With store scope this effect does nothing. Without it, the scope is forced to Personal
        // and the list is filtered by the current member id, which is null when there is no user.
        // The effect runs again whenever that id changes.
        if (hasStoreScope) return@LaunchedEffect
        taskScope = HomeTaskScope.Personal
        taskVM.setTechnicianId(currentUser?.memberId)
    }

    // Refreshes only when the screen is active and ui.init is set, and runs again whenever either
    // value changes. This call passes true, while pull-to-refresh calls refreshCurrent with no
    // argument.
    LaunchedEffect(isActive, ui.init) {
        if (!isActive || !ui.init) return@LaunchedEffect
        /**
         * 首页切换进入后只刷新列表，订单统计完全交给PagingList的可见列表加载。
         */
        run { taskVM.refreshCurrent(true) }
    }

    // Restarts whenever ui.items changes. snapshotFlow re-reads the key whenever state it reads
    // changes, distinctUntilChanged drops repeats of the same key, and collectLatest cancels a
    // summary load still running when a new key arrives.
    LaunchedEffect(lazyScope, ui.items) {
        snapshotFlow { homeScreenVisibleKey(lazyScope, ui) }
            .distinctUntilChanged()
            .collectLatest {
                homeScreenLoadVisibleSummaries(
                    taskVM,
                    forceNextVisibleViewSummaryLoad,
                    it
                )
            }
    }
    // The header paints its background before statusBarsPadding, so the blue extends under this
    // transparent status bar.
    AppSystemBarsEffect(statusBarColor = Color.Transparent, lightStatusBar = false)
    Column(Modifier.fillMaxSize()) {
        // Maps header choices to view model filters: the tag "全部" becomes setTag(null), Store
        // scope clears the technician id and Personal sets it to the current member id.
        HomeTaskHeader(
            tags = tags,
            defaultTitle = defaultTitle,
            selectedTag = curTag,
            showScopeSwitch = hasStoreScope,
            scope = taskScope,
            onMenuClick = onMenuClick,
            onTagSelected = { tag ->
                curTag = tag
                taskVM.setTag(if (tag == "全部") null else tag)
            },
            onScopeSelected = { scope ->
                taskScope = scope
                taskVM.setTechnicianId(when (scope) {
                    HomeTaskScope.Store -> null
                    HomeTaskScope.Personal -> currentUser?.memberId
                })
            },
            onSearchClick = onSearchClick
        )
        // 主要内容区域
        Box(modifier = Modifier.fillMaxSize()) {
            // 分页列表
            PagingList(
                state = ui,
                modifier = Modifier.fillMaxSize().padding(0.dp),
                // 下拉刷新回调
                onRefresh = {
                    taskVM.refreshCurrent()
                    forceNextVisibleViewSummaryLoad.value = true
                },
                // 加载更多回调
                onLoadMore = { taskVM.loadMore() },
                listState = lazyScope,
                itemKey = taskVM::stableItemKey
            ) {
                // Keyed on the item, so the mapping runs again only when a different item object
                // reaches this slot.
                val cur = remember(it) { mapToBean(it) }
                // 根据配置显示新版或老版任务卡片
                if (showOldCard) {
                    TaskInfoItem(cur, onClick = { onTaskClick(it) })
                } else {
                    // A null orderNo or an order missing from the map gives a null summary. The
                    // old card never reads summaries.
                    val viewSummary = it.orderNo?.let { orderNo -> viewSummaryMap[orderNo] }
                    TaskNewItem(
                        bean = cur,
                        summary = viewSummary,
                        onClick = { onTaskClick(it) }
                    )
                }
            }
            // 空状态显示
            // 仅当无数据、未初始化、未刷新且无错误时显示
            if (!ui.init && ui.items.isEmpty() && !ui.isRefreshing) {
                // Shows the create-order button when ui.init is false, the list is empty, no
                // refresh is running and there is no error text; an error shows nothing here.
                if (ui.error.isNullOrEmpty()) {
                    Button(
                        colors = Colors.defaultButtonColor,
                        onClick = onCreateOrderClick,
                        modifier = Modifier.align(Alignment.BottomCenter)
                    ) { Text("新建工单") }
                }
            }
        }
    }
}

/**
 * BoxWithConstraints stacks its children, so when there are no tags the centred box is drawn first
 * and the Row lies on top of it. When tags exist, the LazyRow takes the free width and a compact
 * scope switch follows it.
 */
@Composable
private fun HomeTaskHeader(
    tags: List<String>,
    defaultTitle: String,
    selectedTag: String,
    showScopeSwitch: Boolean,
    scope: HomeTaskScope,
    onMenuClick: () -> Unit,
    onTagSelected: (String) -> Unit,
    onScopeSelected: (HomeTaskScope) -> Unit,
    onSearchClick: () -> Unit
) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .background(HomeHeaderBlue)
            .statusBarsPadding()
            .height(58.dp)
    ) {
        if (tags.isEmpty()) {
            // 无标签时，居中显示门店/个人切换或标题。
            val centerContentFrameWidth = maxWidth - 100.dp
            // Takes the smallest of 40% of the width, 350dp and the width minus 100dp (not below
            // 0). At 360dp this gives min(144, 350, 260) = 144dp. The 100dp reserve leaves at
            // least 50dp on each side, enough for the 10dp padding plus the 38dp menu or 40dp
            // search button.
            val headerContentWidth = minOf(maxWidth * 0.4f, 350.dp, centerContentFrameWidth.coerceAtLeast(0.dp))
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(headerContentWidth),
                contentAlignment = Alignment.Center
            ) {
                if (showScopeSwitch) {
                    HomeTaskScopeSwitch(
                        selected = scope,
                        onSelect = onScopeSelected,
                        modifier = Modifier.fillMaxWidth(),
                        large = true
                    )
                } else {
                    Text(
                        defaultTitle,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                }
            }
        }
        Row(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                onClick = onMenuClick,
                modifier = Modifier.size(38.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.Menu,
                    contentDescription = "工作台菜单",
                    tint = Color.White
                )
            }
            // 标签滚动列表
            if (tags.isNotEmpty()) {
                LazyRow(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(0.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    homeTagItems(tags, selectedTag, onTagSelected)
                }
                if (showScopeSwitch) {
                    Spacer(Modifier.width(8.dp))
                    HomeTaskScopeSwitch(
                        selected = scope,
                        onSelect = onScopeSelected
                    )
                }
            } else {
                // Without tags this spacer pushes the search button to the right edge, leaving the
                // centre to the overlaid box.
                Spacer(Modifier.weight(1f))
            }

            IconButton(onSearchClick, Modifier.size(40.dp)) {
                Icon(
                    Icons.Filled.Search,
                    contentDescription = "搜索",
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Two-segment toggle. The large form is 32dp tall and its segments split the width through weight;
 * the compact form is 26dp tall with fixed 36dp segments. The 2dp inner padding fits the 28dp
 * large segment exactly inside the 32dp frame.
 */
@Composable
private fun HomeTaskScopeSwitch(
    selected: HomeTaskScope,
    onSelect: (HomeTaskScope) -> Unit,
    large: Boolean = false,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .height(if (large) 32.dp else 26.dp)
            .border(
                BorderStroke(1.dp, Color.White),
                shape = RoundedCornerShape(if (large) 10.dp else 7.dp)
            )
            .padding(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val isStoreSelected = selected == HomeTaskScope.Store
        // The click lambda is remembered per onSelect, so the segment gets the same lambda
        // instance until the callback changes.
        HomeTaskScopeButton(
            modifier = if (large) Modifier.weight(1f) else Modifier.width(36.dp),
            large = large,
            text = "门店",
            selected = isStoreSelected,
            onClick = remember(onSelect) { { onSelect(HomeTaskScope.Store) } }
        )
        val isPersonalSelected = selected == HomeTaskScope.Personal
        HomeTaskScopeButton(
            modifier = if (large) Modifier.weight(1f) else Modifier.width(36.dp),
            large = large,
            text = "个人",
            selected = isPersonalSelected,
            onClick = remember(onSelect) { { onSelect(HomeTaskScope.Personal) } }
        )
    }
}

/**
 * A selected segment is a white fill with blue text, and an unselected one is transparent with
 * white text. Tapping the segment that is already selected still calls onClick.
 */
@Composable
private fun HomeTaskScopeButton(
    modifier: Modifier,
    large: Boolean,
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .height(if (large) 28.dp else 20.dp)
            .background(
                if (selected) Color.White else Color.Transparent,
                RoundedCornerShape(if (large) 8.dp else 5.dp)
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = if (selected) HomeHeaderBlue else Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Returns true as soon as any one of the four stage statuses equals 2, checked in this order. Any
 * other value in all four gives false.
 */
internal fun TaskInfo.hasFinishedReport(): Boolean {
    return preInspectionStatus == 2 ||
        inspectionStatus == 2 ||
        constructionStatus == 2 ||
        deliveryCheckStatus == 2
}
