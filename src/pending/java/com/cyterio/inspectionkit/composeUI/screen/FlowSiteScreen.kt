package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.SiteInfoActivity
import com.cyterio.inspectionkit.composeUI.AppSearchTopBar
import com.cyterio.inspectionkit.composeUI.SetupSystemBar
import com.cyterio.inspectionkit.composeUI.noRippleClickable
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.CustomIssueBottomSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.HideSitesBottomSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.ModalOption
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.SelectionBottomSheet
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.ExpandTemplate
import com.cyterio.inspectionkit.model.ui.UISite
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.CustomIssueResult
import com.cyterio.inspectionkit.view_model.InspectionViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Inspection flow screen: category tabs, one card per template, a bottom bar with the inspected
 * count, add-issue and report actions, plus sheets for custom issues, options and hidden sites.
 */
@Composable
fun FlowSiteScreen(
    vm: InspectionViewModel,
    onBackClick: () -> Unit = {},
    onSearchClick: () -> Unit = {},
    onAddPhoto: (String) -> Unit,
    onCancelFlow: () -> Unit,
    onSelectTech: () -> Unit
) {
    val context = LocalContext.current
    // White status bar icons are used because the bar is colorBlue.
    SetupSystemBar(Colors.colorBlue, darkIcons = false)
    val uiTemps = vm.uiSite.collectAsState()
    val issues = vm.issues.collectAsState()
    val tech = vm.technician.collectAsState()
    val lazyListState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Changes only on tab clicks; scrolling the list by hand does not move the selected tab.
    val selectedTabIndex = remember { mutableIntStateOf(0) }
    val canScroll by remember {
        derivedStateOf {
            lazyListState.layoutInfo.totalItemsCount == 0 || lazyListState.canScrollForward
        }
    }
    val showSelectionSheet = remember { mutableStateOf(false) }
    val showCustomIssueSheet = remember { mutableStateOf(false) }
    // Null or empty means the hide-sites sheet is closed.
    val clickedModeSiteTemplateName = remember { mutableStateOf<String?>(null) }

    // 监听自定义故障结果
    LaunchedEffect(vm) {
        // This collector is keyed on vm, so it runs for the screen's lifetime. Success and Error
        // both close the custom issue sheet; onSubmit does not close it by itself.
        vm.customIssueResult.collect { result ->
            when (result) {
                is CustomIssueResult.Success -> {
                    showCustomIssueSheet.value = false
                }

                is CustomIssueResult.Error -> {
                    showCustomIssueSheet.value = false
                }
            }
        }
    }

    // cancelFlowState starts as false. Because the effect is keyed on the value, onBackClick runs
    // once each time it changes to true, not on every recomposition while it stays true.
    val cancelFlow = vm.cancelFlowState.collectAsState(initial = false)
    LaunchedEffect(cancelFlow.value) {
        if (cancelFlow.value) {
            onBackClick()
        }
    }

    // 打开检测部位详情
    fun toInspectionScreen(
        context: Context,
        vm: InspectionViewModel,
        id: Int
    ) {
        // If the cache has no site for this id, no screen is opened.
        val site = UserCache.getCache().sites[id]
        site?.let {
            SiteInfoActivity.startActivity(
                context,
                it,
                requiredMediaTypes = vm.mediaCaptureRequiredSiteIds,
            )
        }
    }

    Scaffold(
        topBar = {
            AppSearchTopBar(
                userName = "",
                hint = "搜索检测部位...",
                containerColor = Colors.colorBlue,
                onBackClick = onBackClick,
                onSearchClick = onSearchClick,
                moreActions = {
                    // + 按钮组件
                    IconButton(onClick = {
                        showSelectionSheet.value = true
                    }) {
                        Icon(
                            Icons.Filled.Add,
                            contentDescription = "添加",
                            tint = Colors.colorMain
                        )
                    }
                }

            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // 主要内容区
            Column(modifier = Modifier.fillMaxSize()) {
                // 顶部栏（分类标签 + 当前技师）
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Colors.colorBlue)
                        .padding(start = 8.dp, end = 8.dp, bottom = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Tab index i scrolls to list item i. This only works because siteTemps is
                    // mapped from uiTemps.value one-to-one in the same order, with one LazyColumn
                    // item per template. Reordering or skipping templates in siteTemps breaks that
                    // mapping.
                    CategoryTabs(
                        categories = uiTemps.value,
                        selectedTabIndex = selectedTabIndex.value,
                        onTabClick = { index ->
                            selectedTabIndex.value = index
                            scope.launch {
                                // 计算 index 对应的 item 位置
                                lazyListState.animateScrollToItem(index = index)
                            }
                        },
                        modifier = Modifier.weight(1f)
                    )

                    // 当前技师
                    Text(
                        text = "技师:${tech.value?.name ?: ""}",
                        modifier = Modifier
                            .widthIn(max = 140.dp)
                            .clickable {
                                onSelectTech()
                            },
                        color = Color.White,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // 使用 remember 缓存计算结果
                val issueSites = remember(issues.value) {
                    issues.value.map { UISite.fromIssue(it) }
                }
                // Sites that are hidden with abnormalLevel 0 are dropped from each template, but a
                // hidden site with a non-zero level stays visible. If the filter removes
                // everything, the full list is used instead, so a template never renders empty.
                // For example, 3 sites that are all hidden at level 0 filter to none, and all 3
                // are shown.
                val siteTemps = remember(uiTemps.value) {
                    uiTemps.value.map { template ->
                        val site = template.data.filter {
                            !(it.abnormalLevel == 0 && it.isHide)
                        }
                        val data = site.ifEmpty { template.data }
                        Pair(template, data)
                    }
                }
                // 检测部位列表
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Colors.mainBg),
                    // 添加底部内边距，为底部按钮留出空间
                    contentPadding = PaddingValues(bottom = 240.dp),
                    state = lazyListState,
                    verticalArrangement = Arrangement.spacedBy(1.dp)
                ) {
                    // Template ids serve as item keys and must be unique across the list, because
                    // LazyColumn rejects duplicate keys.
                    items(
                        count = siteTemps.size,
                        key = { index -> siteTemps[index].first.id },
                        contentType = { "template" }
                    ) { index ->
                        val (template, sites) = siteTemps[index]

                        // The offset only applies to the template that owns the quick-selected
                        // site. takeIf turns both "not found" (-1) and position 0 into 0. For
                        // example, a match at position 3 gives 3, and a missing site gives 0.
                        val scrollToIndex =
                            when (vm.quickSelectSiteId.value != null && vm.quickSelectTemplateId.value == template.id) {
                                true -> {
                                    // 计算滚动偏移量
                                    sites.indexOfFirst { site -> site.id == vm.quickSelectSiteId.value }
                                        .takeIf { it > 0 } ?: 0
                                }

                                else -> 0
                            }
                        UISiteScreenItem(
                            uiTemplate = template,
                            sites = sites,
                            issues = issueSites,
                            autoScrollToTemplate = scrollToIndex,
                            onCardTitleClick = {
                                toInspectionScreen(context, vm, it)
                            },
                            onSiteRequested = { request ->
                                val siteId = request.site.id ?: return@UISiteScreenItem
                                vm.queueSiteRequest(siteId = siteId)
                            },
                            onSiteRequestCancel = { request ->
                                request.requestId?.let(vm::cancelSiteRequest)
                            },
                            onCardLongClick = { templateName ->
                                clickedModeSiteTemplateName.value = templateName
                            },
                            onRequestCapturedMedia = { siteId, mediaType ->
                                vm.requestCapturedSiteMedia(siteId, mediaType)
                            },
                            onIssueUpdated = { issue ->
                                vm.updateIssue(issue)
                            },
                            onIssueDeleted = { issue ->
                                vm.deleteIssue(issue)
                            }
                        )
                    }

                }
            }
            // 底部悬浮按钮
            AnimatedVisibility(
                visible = true,
                enter = fadeIn() + slideInVertically(initialOffsetY = { it }),
                exit = fadeOut() + slideOutVertically(targetOffsetY = { it }),
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(
                        bottom = 0.dp
                    ),
            ) {
                // The surface row follows the quick-selected site; the id may be null when nothing
                // is selected.
                val selectedQuickSiteId = vm.quickSelectSiteId.value
                val surfaceIds = vm.getSurfaceIds(selectedQuickSiteId)

                Surface(
                    tonalElevation = 8.dp,
                    shadowElevation = 20.dp,
                    color = Colors.mainBg
                ) {
                    Column(modifier = Modifier.padding(4.dp)) {
                        // 新增按钮 + 左侧百分比文本
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // 展示部位检测百分比
                            val totalPercentage by remember(vm.jobStatsFlow) {
                                // The stats value itself is ignored; each emission only triggers a
                                // recount from UserCache. A site counts as inspected when its UI
                                // site status is 0 and it is not hideId, and a null UI site does
                                // not count. The total still includes every site, so 10 sites with
                                // 4 matching gives "4/10".
                                vm.jobStatsFlow.map { stats ->
                                    val sign =
                                        context.getString(R.string.inspection_type_sign)
                                    val sites = UserCache.allSites
                                    val total = sites.size
                                    val inspected = sites.count {
                                        UserCache.getUiSite(
                                            sign = sign,
                                            id = it.id
                                        )?.status == 0 && it.id != UserCache.hideId
                                    }
                                    "$inspected/$total"
                                }
                                    .distinctUntilChanged()
                            }.collectAsStateWithLifecycle(initialValue = "0/0")

                            Text(
                                totalPercentage,
                                style = MaterialTheme.typography.titleMedium,
                                modifier = Modifier
                                    .padding(
                                        start = 0.dp,
                                        end = 0.dp,
                                        top = 1.dp,
                                        bottom = 1.dp
                                    )
                            )
                            // Pushes the add and report buttons to the right edge, leaving the
                            // count on the left.
                            Spacer(modifier = Modifier.weight(1f))


                            IconButton(
                                onClick = {
                                    // 添加故障
                                    showCustomIssueSheet.value = true
                                },
                                modifier = Modifier
                                    .size(48.dp)
                                    .border(
                                        1.dp,
                                        Colors.colorMain,
                                        RoundedCornerShape(6.dp)
                                    )
                                    .padding(4.dp) // 缩小内边距
                            ) {
                                Icon(
                                    Icons.Filled.Add,
                                    contentDescription = "添加",
                                    tint = Colors.colorMain
                                )
                            }

                            Spacer(modifier = Modifier.width(12.dp))

                            // 生成报告按钮
                            val loading = vm.uploadLoading.collectAsState()
                            Box(
                                modifier = Modifier
                                    .height(48.dp) // 保持高度
                                    .width(100.dp)  // 设置宽度
                                    .shadow(8.dp, RoundedCornerShape(6.dp))
                                    .background(
                                        Color.Black,
                                        RoundedCornerShape(6.dp)
                                    )
                                    .noRippleClickable {
                                        // A non-null loading value means a report is in progress,
                                        // so taps are ignored until it returns to null. This
                                        // prevents starting a second generation.
                                        if (loading.value == null) {
                                            vm.generateReport()
                                        }
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // Uses the same null check as the click guard, so the spinner is
                                // shown exactly while taps are ignored.
                                if (loading.value != null) {
                                    CircularProgressIndicator(
                                        color = Color.White,
                                        modifier = Modifier.size(28.dp),
                                        strokeWidth = 2.dp
                                    )
                                } else {
                                    Text(
                                        "生成报告",
                                        color = Color.White,
                                        fontSize = 16.sp,
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.width(2.dp))
                        }
                        // surface组件（左右拉动）
                        SurfaceScrollableRow(
                            surfaceIds = surfaceIds,
                            vm = vm
                        )
                        Spacer(modifier = Modifier.height(VERTICAL_SPACING - 2.dp))
                    }
                }

            }
        }
        // Stays open until dismissed or until customIssueResult reports a result.
        if (showCustomIssueSheet.value) {
            CustomIssueBottomSheet(
                vm = vm,
                onDismiss = { showCustomIssueSheet.value = false },
                onSubmit = { customIssues ->
                    vm.submitCustomIssues(customIssues)
                },
                onAddPhoto = { path -> onAddPhoto(path) },
                onRemovePhoto = { imagePath ->
                    vm.removeCustomIssuePhoto(imagePath)
                }
            )
        }
        if (showSelectionSheet.value) {
            val selectionOptions = listOf(
                ModalOption(
                    text = "添加自定义故障",
                    color = Colors.colorBlue
                ),
                ModalOption(
                    text = "取消当前检测流程",
                    color = Color.Red
                )
            )
            SelectionBottomSheet(
                title = "",  // 可选，如果有标题的话
                options = selectionOptions,
                onDismiss = { showSelectionSheet.value = false },
                onOptionSelected = { option ->
                    showSelectionSheet.value = false
                    when (option.text) {
                        "添加自定义故障" -> {
                            // 添加故障
                            showCustomIssueSheet.value = true
                        }

                        "取消当前检测流程" -> vm.cancelFlowInspection()
                    }
                }
            )
        }
        // The hide-sites sheet is open while a template name is set; long-pressing a card sets it.
        // If no template has that name, the sheet gets an empty list.
        if (clickedModeSiteTemplateName.value.isNullOrEmpty().not()) {
            val hideSites = uiTemps.value.find { item ->
                item.name == clickedModeSiteTemplateName.value
            }
            // Unlike the list filter, this keeps every hidden site whatever its abnormalLevel.
            val sites = hideSites?.data?.filter { site -> site.isHide } ?: emptyList()
            HideSitesBottomSheet(
                hideSites = sites,
                onDismiss = { clickedModeSiteTemplateName.value = null },
                onConfirm = { ids ->
                    clickedModeSiteTemplateName.value = null
                    vm.showSite(ids, context)
                }
            )
        }
    }
}

/**
 * Shows one tab per template in list order. The index passed to onTabClick is the template's
 * position in categories.
 */
@Composable
private fun CategoryTabs(
    categories: List<ExpandTemplate>,
    selectedTabIndex: Int,
    onTabClick: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        categories.forEachIndexed { index, folder ->
            val isSelected = index == selectedTabIndex
            // The selected tab gets a thicker white border; the others blend in with mainBg.
            val borderWidth = if (isSelected) 1.dp else 0.5.dp
            val borderColor = if (isSelected) Color.White else Colors.mainBg
            Box(
                modifier = Modifier
                    .border(
                        width = borderWidth,
                        color = borderColor,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(horizontal = 10.dp, vertical = 4.dp)
                    .noRippleClickable { onTabClick(index) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = folder.name,
                    color = Color.White,
                    fontSize = if (isSelected) 12.sp else 11.sp,
                    fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal
                )
            }
        }
    }
}
