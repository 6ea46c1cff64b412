/*
 * Shows a nearly full-height modal bottom sheet where the user searches for an order and picks it
 * to send as a task card, backed by TaskCardPickerViewModel. TaskCardPickerBottomSheet hosts the
 * sheet and sends every close through one hide-then-onDismiss path. TaskCardPickerContent reads
 * the view model's paging state, keyword and summary map, calls open(type), debounces searches and
 * requests visible summaries after a refresh. For the Report type, picking an order swaps the list
 * for a second screen that asks for a report type, whose value goes to onTaskSelected; other types
 * send 0 at once. The remaining helpers build the search field, icons, report-type rows and an
 * order's display title.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.example.common.compose.PagingList
import com.cyterio.inspectionkit.composeUI.TaskNewItem
import com.cyterio.inspectionkit.model.OrderSearchResult
import com.cyterio.inspectionkit.model.OrderUIBean
import com.cyterio.inspectionkit.model.ViewSummary
import com.cyterio.inspectionkit.view_model.ChatTaskCardPickerType
import com.cyterio.inspectionkit.view_model.TaskCardPickerViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * The report types on the second screen, shown in this order; each value, 0 to 4, is what
 * onTaskSelected receives as its third argument.
 */
private val ChatReportTypeOptions = listOf(
    ChatReportTypeOption("整体报告", 0),
    ChatReportTypeOption("预检报告", 1),
    ChatReportTypeOption("检测报告", 2),
    ChatReportTypeOption("施工报告", 3),
    ChatReportTypeOption("交车报告", 4)
)

/**
 * Shows the sheet fully expanded, with the half-open stop skipped. A pick only calls
 * onTaskSelected and does not close the sheet here, so closing after a pick is left to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TaskCardPickerBottomSheet(
    type: ChatTaskCardPickerType,
    viewModel: TaskCardPickerViewModel,
    onDismiss: () -> Unit,
    onTaskSelected: (OrderSearchResult, ChatTaskCardPickerType, Int) -> Unit
) {
    val modalSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    // Close path shared by swipe-down, scrim tap and the close button: hide() suspends until the
    // slide-out animation ends, so onDismiss runs only afterwards and the caller can remove the
    // sheet without cutting the animation short.
    val dismissSheet: () -> Unit = {
        coroutineScope.launch {
            modalSheetState.hide()
            onDismiss()
        }
    }

    ModalBottomSheet(
        onDismissRequest = dismissSheet,
        sheetState = modalSheetState,
        shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
        containerColor = Color.White,
        scrimColor = Color.Black.copy(alpha = 0.42f),
        dragHandle = { ChatTaskCardPickerDragHandle() },
    ) {
        TaskCardPickerContent(
            type = type,
            viewModel = viewModel,
            onDismiss = dismissSheet,
            onTaskSelected = onTaskSelected
        )
    }
}

/**
 * Keyed state uses remember(type), so switching picker types drops the order chosen for a report
 * and resets the last searched keyword.
 */
@Composable
private fun TaskCardPickerContent(
    type: ChatTaskCardPickerType,
    viewModel: TaskCardPickerViewModel,
    onDismiss: () -> Unit,
    onTaskSelected: (OrderSearchResult, ChatTaskCardPickerType, Int) -> Unit
) {
    val pagingState by viewModel.uiState.collectAsState()
    val searchKeyword by viewModel.keyword.collectAsState()
    val viewSummaryMap by viewModel.viewSummaryMap.collectAsState()
    val listState = rememberLazyListState()
    val orderItemMapper = remember { OrderUIBean::mapToUIBean }
    // Non-null only while the report-type screen is showing for this order in the Report flow.
    var taskForReportType by remember(type) { mutableStateOf<OrderSearchResult?>(null) }
    // Set by onRefresh and cleared by the layout effect below once it has requested the visible
    // summaries.
    var pendingLoadVisibleSummaries by remember { mutableStateOf(false) }
    // Starts at the current keyword, so the debounce effect's first run on entering composition
    // does not fire a search.
    var lastSearchKeyword by remember(type) { mutableStateOf(searchKeyword) }

    LaunchedEffect(type) {
        // Runs once for each type, and again whenever the type changes.
        viewModel.open(type)
    }

    // Debounce keyword changes before searching.
    LaunchedEffect(searchKeyword) {
        // Skips a keyword that was already searched, such as on first composition or right after a
        // type change resets lastSearchKeyword.
        if (searchKeyword == lastSearchKeyword) return@LaunchedEffect
        // A new keyword restarts this effect and cancels the pending delay, so only a keyword left
        // unchanged for 350 ms reaches search(); typing A and then AB 200 ms apart runs one
        // search, for AB.
        delay(350)
        // Recorded so that returning to the last searched keyword, for example by typing and
        // deleting a character within 350 ms, does not search again.
        lastSearchKeyword = searchKeyword
        viewModel.search()
    }

    // Restarts whenever the item list changes. After a pull-to-refresh sets the flag, this reloads
    // the summaries of the finished-report rows in view (VisibleOrderNos) once the new list has
    // laid out at least one item, then clears the flag. Null indices from an empty layout are
    // filtered out.
    LaunchedEffect(listState, pagingState.items) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .distinctUntilChanged()
            .filter { it != null }
            .collect {
                // The refresh may finish after this effect has started; because the effect is
                // keyed on the item list, it restarts when the refreshed items arrive, and the
                // empty-list check keeps the flag set until there are rows to load for.
                if (pendingLoadVisibleSummaries && pagingState.items.isNotEmpty()) {
                    viewModel.ensureViewSummaries(VisibleOrderNos(listState, mutableStateOf(pagingState))(), force = true)
                    // Clearing the flag here means one refresh leads to one forced load, not one
                    // for each later scroll.
                    pendingLoadVisibleSummaries = false
                }
            }
    }

    // While an order is chosen, this screen replaces the list entirely. The early return skips
    // composing the list, but listState and the other values remembered above stay, so the scroll
    // position survives until onBack clears the choice.
    taskForReportType?.let { task ->
        if (type == ChatTaskCardPickerType.Report) {
            val vehicleTitle = task.toReportVehicleTitle()
            ReportTypePickerContent(
                vehicleTitle = vehicleTitle,
                onBack = { taskForReportType = null },
                onReportTypeSelected = { reportType ->
                    onTaskSelected(task, type, reportType)
                }
            )
            return
        }
    }

    // fillMaxHeight(0.95f) leaves a strip of scrim above the sheet, and imePadding lifts the
    // search field and list above the soft keyboard.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.95f)
            .background(Color.White)
            .imePadding()
    ) {
        Box(modifier = Modifier.fillMaxWidth().height(46.dp)) {
            Text(
                text = type.title,
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.align(Alignment.CenterStart).padding(start = 24.dp)
            )
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 24.dp)
                    .size(32.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onDismiss),
                contentAlignment = Alignment.Center
            ) {
                ClosePickerIcon()
            }
        }

        // Each keystroke goes straight to updateKeyword; the search itself waits for the debounce
        // effect above.
        TaskSearchField(
            value = searchKeyword,
            onValueChange = viewModel::updateKeyword,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 10.dp)
        )

        // Refresh searches again and flags the one summary load handled by the effect above.
        // orderNo is both the item key and the summary lookup key.
        PagingList(
            state = pagingState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            onRefresh = {
                viewModel.search()
                pendingLoadVisibleSummaries = true
            },
            onLoadMore = { viewModel.loadMore() },
            listState = listState,
            itemKey = { item -> item.orderNo }
        ) { item ->
            val uiItem = remember(item) { orderItemMapper(item) }
            // Null until this order's summary is in viewSummaryMap; TaskNewItem receives the null
            // unchanged.
            val itemSummary: ViewSummary? = viewSummaryMap[item.orderNo]
            TaskNewItem(
                bean = uiItem,
                summary = itemSummary,
                onClick = {
                    if (type == ChatTaskCardPickerType.Report) {
                        // A Report card needs a report type first, so the order is only stored
                        // here, and the report-type screen takes over on the next recomposition.
                        taskForReportType = item
                    } else {
                        // Other card types need no report type, so 0 is sent in its place.
                        onTaskSelected(item, type, 0)
                    }
                },
                listState = listState,
            )
        }
    }
}

/**
 * True when any one of the four stage statuses equals 2; it is false only when all four differ
 * from 2.
 */
internal fun OrderSearchResult.hasFinishedReport(): Boolean =
    preInspectionStatus == 2 ||
            inspectionStatus == 2 ||
            constructionStatus == 2 ||
            deliveryCheckStatus == 2

/**
 * Second screen of the Report flow: a back arrow, the order's title on a single ellipsised line,
 * and one tappable row for each entry in ChatReportTypeOptions.
 */
@Composable
private fun ReportTypePickerContent(
    vehicleTitle: String,
    onBack: () -> Unit,
    onReportTypeSelected: (Int) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.95f)
            .background(Color.White)
            .imePadding()
            .padding(horizontal = 20.dp)
    ) {
        Spacer(modifier = Modifier.height(84.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回",
                modifier = Modifier
                    .size(28.dp)
                    .clickable(onClick = onBack),
                tint = Color(0xFF111827)
            )
            Text(
                text = "选择报告类型",
                color = Color(0xFF111827),
                fontSize = 23.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(start = 12.dp)
            )
        }
        Text(
            text = vehicleTitle,
            color = Color(0xFF9AA5B8),
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.padding(top = 32.dp, bottom = 28.dp)
        )
        // Each row passes on only its option's value; the caller pairs that value with the chosen
        // order.
        ChatReportTypeOptions.forEach { option ->
            ReportTypeRow(
                label = option.label,
                onClick = { onReportTypeSelected(option.value) }
            )
            Spacer(modifier = Modifier.height(18.dp))
        }
    }
}

/**
 * The modifier order matters: clip comes before background and clickable, so both the fill and the
 * ripple follow the 10 dp corners, and padding comes after clickable, so the padded edge is
 * tappable too.
 */
@Composable
private fun ReportTypeRow(
    label: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(76.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFF8FAFD))
            .clickable(onClick = onClick)
            .padding(horizontal = 22.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = Color(0xFF1B2637),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f)
        )
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = Color(0xFF96A3B6)
        )
    }
}

/**
 * Builds the title shown above the report types from the plate and the model, using the vehicle
 * name when the model is blank, and drops blank parts before joining with a middle dot. Plate A1
 * with a blank model and name Sedan gives A1 · Sedan, and a plate alone gives just A1. When both
 * parts are blank, it uses the order number, then a fixed label.
 */
private fun OrderSearchResult.toReportVehicleTitle(): String {
    val vehicleTitle = listOf(licensePlateNo.orEmpty(), vehicleModel.orEmpty().ifBlank { vehicleName.orEmpty() })
        .filter { it.isNotBlank() }
        .joinToString(" · ")
    return vehicleTitle.ifBlank { orderNo.orEmpty().ifBlank { "报告" } }
}

/**
 * Pill-shaped search box around a BasicTextField. The decoration box draws the placeholder only
 * while the value is blank, so input made only of spaces still shows it.
 */
@Composable
private fun TaskSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .height(46.dp)
            .clip(RoundedCornerShape(23.dp))
            .background(Color(0xFFF3F5F9))
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SearchPickerIcon()
        Spacer(modifier = Modifier.width(10.dp))
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            textStyle = androidx.compose.ui.text.TextStyle(
                color = Color.Black,
                fontSize = 16.sp
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                if (value.isBlank()) {
                    Text(
                        text = "搜索车牌号 / 关键词",
                        color = Color(0xFFA9AFBA),
                        fontSize = 16.sp
                    )
                }
                innerTextField()
            }
        )
    }
}

@Composable
private fun SearchPickerIcon() {
    androidx.compose.material3.Icon(
        imageVector = Icons.Default.Search,
        contentDescription = "搜索",
        modifier = Modifier.size(20.dp),
        tint = Color(0xFFA7ADB8)
    )
}

/**
 * The header's 32 dp circular box holds the click handler, so this icon only draws the glyph and
 * carries the spoken description.
 */
@Composable
private fun ClosePickerIcon() {
    androidx.compose.material3.Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "关闭",
        modifier = Modifier.size(24.dp),
        tint = Color.Black
    )
}

/** A report-type row: its [label] and the report type [value] sent with the card. */
private data class ChatReportTypeOption(val label: String, val value: Int)

/** The grey grip at the top of the picker sheet. */
@Composable
private fun ChatTaskCardPickerDragHandle() {
    /**
     * Padding comes before size, so the 10 dp gaps sit outside the 36 by 4 dp bar and only the bar
     * is clipped and coloured.
     */
    Box(Modifier.padding(vertical = 10.dp).size(width = 36.dp, height = 4.dp).clip(RoundedCornerShape(2.dp)).background(Color(0xFFD5DDEA)))
}
