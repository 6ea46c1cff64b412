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
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.activity.ReportActivity
import com.cyterio.inspectionkit.activity.SiteInfoActivity
import com.cyterio.inspectionkit.composeUI.AppSearchTopBar
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.CustomIssueBottomSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.HideSitesBottomSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.ModalOption
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.SelectionBottomSheet
import com.cyterio.inspectionkit.composeUI.SetupSystemBar
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.ElevationButton
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.noRippleClickable
import com.cyterio.inspectionkit.composeUI.siteGridItems
import com.cyterio.inspectionkit.model.ExpandTemplate
import com.cyterio.inspectionkit.model.ui.UISite
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.CustomIssueResult
import com.cyterio.inspectionkit.view_model.InspectionViewModel
import kotlinx.coroutines.launch

/** Columns of the site grids, shared by the list and the tab scroll arithmetic. */
private const val SITE_COLUMNS = 4

/**
 * Inspection flow screen: one grid of sites per template group (tabs jump between them), the
 * custom issues as a last grid, and floating buttons to add a custom issue or preview the report.
 * The "+" in the bar offers adding a custom issue or cancelling the flow; tapping a group header
 * that has hidden sites lists them in a sheet.
 */
@Composable
fun FlowSiteScreen(
    viewModel: InspectionViewModel,
    onBack: () -> Unit,
    onAdd: () -> Unit,
    onGroupTakePhoto: (String) -> Unit,
    onSignClick: () -> Unit,
    onAssignClick: () -> Unit,
) {
    val vm = viewModel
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
    val showSelectionSheet = remember { mutableStateOf(false) }
    val showCustomIssueSheet = remember { mutableStateOf(false) }
    // Null or empty means the hide-sites sheet is closed.
    val clickedModeSiteTemplateName = remember { mutableStateOf<String?>(null) }
    // The buttons step aside while the list is being scrolled.
    val showButtons by remember { derivedStateOf { !lazyListState.isScrollInProgress } }

    LaunchedEffect(vm) {
        vm.customIssueResult.collect { result ->
            when (result) {
                // On error only a dialog is shown, and the sheet stays open.
                is CustomIssueResult.Error -> ToastUtil.showDialogTips(result.message)
                // Add, update and delete all end the same way: close the sheet, then clear the
                // current issue.
                CustomIssueResult.AddSuccess,
                CustomIssueResult.UpdateSuccess,
                CustomIssueResult.DeleteSuccess -> {
                    showCustomIssueSheet.value = false
                    vm.clearCurrentIssue()
                }
                CustomIssueResult.Default -> {}
            }
        }
    }

    // A cancelled flow leaves the screen.
    LaunchedEffect(vm) {
        vm.cancelFlowState.collect { cancelled -> if (cancelled) onBack() }
    }

    // Sites that are hidden with abnormalLevel 0 are dropped from each group, but a hidden site
    // with a non-zero level stays visible. If the filter removes everything, the full list is used
    // instead, so a group never renders empty.
    val processedCategories = remember(uiTemps.value) {
        uiTemps.value.map { template ->
            val shown = template.data.filter { !(it.abnormalLevel == 0 && it.isHide) }
            Pair(template, shown.ifEmpty { template.data })
        }
    }
    val uiIssues = remember(issues.value) { issues.value.map { UISite.fromIssue(it) } }

    Scaffold(
        topBar = {
            AppSearchTopBar(
                onBackClick = onBack,
                onSearchClick = onAdd,
                actions = {
                    IconButton(onClick = { showSelectionSheet.value = true }) {
                        Icon(Icons.Filled.Add, contentDescription = "添加", tint = Color.White)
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
            Column(modifier = Modifier.fillMaxSize()) {
                // Group tabs and the current technician.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Colors.colorBlue)
                        .padding(start = 8.dp, end = 8.dp, bottom = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    CategoryTabs(
                        categories = uiTemps.value,
                        selectedTabIndex = selectedTabIndex.intValue,
                        onTabClick = { index ->
                            selectedTabIndex.intValue = index
                            scope.launch {
                                lazyListState.animateScrollToItem(
                                    headerIndexOf(processedCategories.map { it.second.size }, index)
                                )
                            }
                        },
                        modifier = Modifier.weight(1f)
                    )
                    Text(
                        text = "技师:${tech.value?.name ?: ""}",
                        modifier = Modifier
                            .widthIn(max = 140.dp)
                            .clickable(onClick = onAssignClick),
                        color = Color.White,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Colors.mainBg),
                    // Room below the last grid for the floating buttons.
                    contentPadding = PaddingValues(bottom = 96.dp),
                    state = lazyListState,
                ) {
                    processedCategories.forEach { (template, sites) ->
                        // A whole group counts as hidden if any one of its entries is hidden; its
                        // header then opens the hidden-sites sheet.
                        val isHide = template.data.any { it.isHide }
                        siteGridItems(
                            categoryName = template.name,
                            sites = sites,
                            columns = SITE_COLUMNS,
                            showMore = isHide,
                            onMoreClick = { clickedModeSiteTemplateName.value = template.name },
                            onItemClick = { toInspectionScreen(context, vm, it.id) }
                        )
                    }
                    // The custom-issue grid is skipped while there are none. Clicks look the issue
                    // up by id at click time, and an unmatched id does nothing.
                    if (issues.value.isNotEmpty()) {
                        siteGridItems(
                            categoryName = "自定义故障",
                            sites = uiIssues,
                            columns = SITE_COLUMNS,
                            onItemClick = { item ->
                                issues.value.find { it.id == item.id }?.let {
                                    vm.setCurrentIssue(it)
                                    showCustomIssueSheet.value = true
                                }
                            }
                        )
                    }
                }
            }
            AnimatedVisibility(
                visible = showButtons,
                enter = fadeIn() + slideInVertically(initialOffsetY = { it }),
                exit = fadeOut() + slideOutVertically(targetOffsetY = { it }),
                modifier = Modifier.align(Alignment.BottomCenter),
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(32.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ElevationButton(
                        modifier = Modifier,
                        label = "自定义故障",
                        onClick = {
                            vm.setCurrentIssue(null)
                            showCustomIssueSheet.value = true
                        },
                        colors = CardDefaults.cardColors(
                            containerColor = Color.White,
                            contentColor = Colors.color666
                        )
                    )
                    ElevationButton(
                        modifier = Modifier,
                        label = "预览报告",
                        onClick = { previewReport(context, vm) }
                    )
                }
            }
        }
    }

    if (showCustomIssueSheet.value) {
        CustomIssueBottomSheet(
            vm = vm,
            onDismiss = {
                // Closing the sheet and clearing the issue together leaves nothing selected for
                // the next opening.
                showCustomIssueSheet.value = false
                vm.clearCurrentIssue()
            },
            onDelete = { issueId ->
                // Nothing is deleted until the dialog is confirmed.
                GlobalDialogManager.show(
                    DialogData(
                        content = "确定要删除此故障吗？此操作不可恢复",
                        confirmColor = Colors.exception,
                        onConfirm = { vm.deleteCustomIssue(issueId) }
                    )
                )
            },
            onAddPhoto = onGroupTakePhoto,
            onRetryUpload = { vm.retryUpload(it) }
        )
    }

    if (showSelectionSheet.value) {
        SelectionBottomSheet(
            title = "",
            options = listOf(
                ModalOption("添加自定义故障", Colors.colorBlue),
                ModalOption("取消当前检测流程", Colors.exception)
            ),
            onDismissRequest = { showSelectionSheet.value = false },
            onConfirm = { option -> onSelectionOption(option, vm, showSelectionSheet, showCustomIssueSheet) }
        )
    }

    // The hide-sites sheet is open while a group name is set. If no group has that name, the sheet
    // gets an empty list. Unlike the grid filter, this keeps every hidden site whatever its level.
    if (!clickedModeSiteTemplateName.value.isNullOrEmpty()) {
        val template = uiTemps.value.find { it.name == clickedModeSiteTemplateName.value }
        HideSitesBottomSheet(
            sites = template?.data?.filter { it.isHide } ?: emptyList(),
            onDismissRequest = { clickedModeSiteTemplateName.value = null },
            onSiteClick = { site ->
                toInspectionScreen(context, vm, site.id)
                clickedModeSiteTemplateName.value = null
            }
        )
    }
}

/** Index of group [tab]'s header in the list: every earlier group has a header and its rows. */
internal fun headerIndexOf(groupSizes: List<Int>, tab: Int): Int =
    groupSizes.take(tab).sumOf { 1 + (it + SITE_COLUMNS - 1) / SITE_COLUMNS }

/** Opens the site's inspection page; a site id the cache does not know opens nothing. */
private fun toInspectionScreen(context: Context, vm: InspectionViewModel, id: Int) {
    val site = UserCache.cache.sites[id] ?: return
    SiteInfoActivity.startActivity(
        context,
        site,
        mediaCaptureRequiredSiteIds = vm.mediaCaptureRequiredSiteIds,
    )
}

/**
 * The report opens only when every required site has a result and there is some inspection data.
 */
private fun previewReport(context: Context, vm: InspectionViewModel) {
    vm.findMissingRequiredSite()?.let {
        ToastUtil.showDialogTips("$it-是必检项目")
        return
    }
    if (vm.checkHasInspectionData()) {
        ReportActivity.startActivity(context)
    } else {
        ToastUtil.showDialogTips("暂无任何检测数据")
    }
}

/** The "+" sheet's options, matched by label; the sheet closes for every option. */
private fun onSelectionOption(
    option: String,
    vm: InspectionViewModel,
    showSelectionSheet: MutableState<Boolean>,
    showCustomIssueSheet: MutableState<Boolean>,
) {
    showSelectionSheet.value = false
    if (option == "添加自定义故障") {
        vm.setCurrentIssue(null)
        showCustomIssueSheet.value = true
    } else if (option == "取消当前检测流程") {
        // Cancelling the flow waits for the user to confirm in the dialog.
        GlobalDialogManager.show(
            DialogData(
                content = "确定要取消当前检测流程吗？",
                confirmColor = Colors.exception,
                onConfirm = { vm.cancelFlow() }
            )
        )
    }
}

/**
 * Shows one tab per group in list order. The index passed to onTabClick is the group's position
 * in categories.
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
