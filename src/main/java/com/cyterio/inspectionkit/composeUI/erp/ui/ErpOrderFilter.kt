/*
 * Draws stateless pieces of an order list header: a two-by-two grid of counts, a two-way direction
 * switch, a date range filter with quick ranges and a query button, and a bottom sheet for picking
 * one date. The caller owns every value shown (counts, direction, dates, loading and pending
 * flags), and each piece only reports taps back through its callbacks. ErpDatePickerSheet is the
 * only part with its own state: it holds a draft date until the confirm button passes it to
 * onConfirm. No date checks happen here, so the caller must keep the start date at or before the
 * end date.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.DatePicker
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate

/**
 * Lays out the four counts from data as two rows of two chips, with pending beside synced and
 * blocked beside failed.
 */
@Composable
fun ErpOrderSummary(data: ErpOrderSummaryData) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Both chips take weight 1f and share the row width left after the 12dp spacer, so the
            // two columns stay equal whatever the numbers are.
            SummaryChip("待同步", data.pending, SummaryTone.Pending, Modifier.weight(1f))
            Spacer(Modifier.width(12.dp))
            SummaryChip("已同步", data.synced, SummaryTone.Success, Modifier.weight(1f))
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            SummaryChip("不可同步", data.blocked, SummaryTone.Danger, Modifier.weight(1f))
            Spacer(Modifier.width(12.dp))
            SummaryChip("失败", data.failed, SummaryTone.Danger, Modifier.weight(1f))
        }
    }
}

/**
 * Draws one rounded card with a small grey label above the value in bold. Only the background,
 * border and value colour change with tone.
 */
@Composable
private fun SummaryChip(
    label: String,
    value: Int,
    tone: SummaryTone,
    modifier: Modifier = Modifier,
) {
    // The Triple holds background, border and value text colour, in that order. This when is an
    // expression without else, so it must cover every SummaryTone and adding a tone will not
    // compile until a colour set is added here.
    val style = when (tone) {
        SummaryTone.Success -> Triple(Color(0xFFE8F8E2), Color(0xFFB7EB8F), Color(0xFF12B76A))
        SummaryTone.Danger -> Triple(Color(0xFFFFE7E3), Color(0xFFFFBDB5), Color(0xFFF04438))
        SummaryTone.Pending -> Triple(Color(0xFFEEF1F6), Color(0xFFDBE2EA), Color(0xFF667085))
    }
    Column(
        modifier = modifier
            .shadow(
                elevation = 1.dp,
                shape = RoundedCornerShape(12.dp),
                ambientColor = Color(0x0A101828),
                spotColor = Color(0x0A101828),
            )
            .background(style.first, RoundedCornerShape(12.dp))
            .border(1.dp, style.second, RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(bottom = 4.dp),
            fontSize = 12.sp,
            lineHeight = 16.sp,
            color = Color(0xFF667085),
        )
        Text(
            text = value.toString(),
            fontSize = 18.sp,
            lineHeight = 23.sp,
            fontWeight = FontWeight.Bold,
            color = style.third,
        )
    }
}

/**
 * Draws a segmented switch with two tabs. The first tab stands for inbound = true and the second
 * for false, and providerName is placed into both labels.
 */
@Composable
fun ErpOrderDirectionTabs(
    providerName: String,
    inbound: Boolean,
    onDirectionChanged: (Boolean) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 12.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFFF2F4F7))
                .padding(4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            val tabs = listOf(
                "${providerName}同步到知车" to true,
                "知车同步到${providerName}" to false,
            )
            // A tab is highlighted when its target equals the current inbound value. Tapping a tab
            // always calls onDirectionChanged, even when that tab is already selected, so the
            // caller must ignore a repeated value if that matters.
            tabs.forEach { (label, targetInbound) ->
                val selected = inbound == targetInbound
                // clip comes before background and clickable, so both the white fill and the
                // ripple follow the 12dp rounded shape.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            if (selected) Color.White else Color.Transparent,
                        )
                        .clickable { onDirectionChanged(targetInbound) }
                        .padding(horizontal = 12.dp, vertical = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = label,
                        fontSize = 15.sp,
                        lineHeight = 19.sp,
                        maxLines = 1,
                        fontWeight = FontWeight.Bold,
                        color = if (selected) Color(0xFF2669DB) else Color(0xFF667085),
                    )
                }
            }
        }
    }
}

/**
 * Shows the current range and reports taps only. onStartClick and onEndClick should open a picker,
 * and onQuickRange hands back a day count for the caller to turn into dates. onQuery starts the
 * search, while loading and pending only change how the filter looks.
 */
@Composable
fun ErpOrderDateFilter(
    startDate: LocalDate,
    endDate: LocalDate,
    loading: Boolean,
    pending: Boolean,
    onStartClick: () -> Unit,
    onEndClick: () -> Unit,
    onQuickRange: (Int) -> Unit,
    onQuery: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .border(0.dp, Color.Transparent)
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "查询:",
                    modifier = Modifier.padding(end = 8.dp),
                    fontSize = 14.sp,
                    color = Color(0xFF667085),
                )
                // LocalDate.toString gives ISO-8601 text such as yyyy-MM-dd, so both fields keep
                // the same width.
                DateField(
                    text = startDate.toString(),
                    modifier = Modifier.weight(1f),
                    onClick = onStartClick,
                )
                Text(
                    text = "至",
                    modifier = Modifier.padding(horizontal = 8.dp),
                    fontSize = 14.sp,
                    color = Color(0xFF667085),
                )
                DateField(
                    text = endDate.toString(),
                    modifier = Modifier.weight(1f),
                    onClick = onEndClick,
                )
            }
            // While loading, the button is disabled and shows a spinner in place of its label, so
            // a second query cannot start until the caller clears loading.
            Surface(
                onClick = onQuery,
                modifier = Modifier
                    .height(38.dp)
                    .widthIn(min = 92.dp),
                enabled = !loading,
                shape = RoundedCornerShape(6.dp),
                color = Color(0xFF5BA0E0),
            ) {
                Box(
                    modifier = Modifier.padding(horizontal = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    if (loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(17.dp),
                            color = Color.White,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Text(
                            text = "查询订单",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            color = Color.White,
                        )
                    }
                }
            }
        }
        Row(
            modifier = Modifier.padding(top = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Each quick range counts today as day one. For 1 the start and end are both today,
            // and for 7 the start is today minus 6, which gives seven days inclusive.
            listOf(1 to "今天", 3 to "3天", 7 to "7天", 30 to "30天").forEach { (days, text) ->
                val quickStart = LocalDate.now().minusDays((days - 1).toLong())
                val quickEnd = LocalDate.now()
                // A chip is highlighted only when both dates match its range exactly. A range set
                // by hand that happens to match also lights it.
                val selected = startDate == quickStart && endDate == quickEnd
                Box(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .clip(RoundedCornerShape(50))
                        .background(if (selected) Color(0xFFEAF3FF) else Color(0xFFF8F9FA))
                        .clickable { onQuickRange(days) }
                        .padding(horizontal = 12.dp, vertical = 7.dp),
                ) {
                    Text(
                        text = text,
                        fontSize = 12.sp,
                        color = if (selected) Color(0xFF2669DB) else Color(0xFF667085),
                    )
                }
            }
        }
        // pending is meant to be set by the caller when the filter changed after the last query,
        // as a prompt to run the query again.
        if (pending) {
            Text(
                text = "筛选条件已变更，点击“查询订单”后再刷新当前列表。",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .background(Color(0xFFFFF7E8), RoundedCornerShape(12.dp))
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                fontSize = 12.5.sp,
                lineHeight = 18.sp,
                color = Color(0xFFAD6800),
            )
        }
    }
}

/**
 * Draws a read-only date box. The whole padded area is tappable because clickable comes before
 * padding, and the ripple is clipped to the 6dp corners.
 */
@Composable
private fun DateField(
    text: String,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(Color(0xFFF8F9FA))
            .border(1.dp, Color(0xFFE4E7EB), RoundedCornerShape(6.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            fontSize = 14.sp,
            color = Color(0xFF333333),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Opens a full-height bottom sheet with cancel, title and confirm in one bar above a date wheel.
 * The date being edited stays local, so the caller's date changes only through onConfirm.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ErpDatePickerSheet(
    initialDate: LocalDate,
    onDismiss: () -> Unit,
    onConfirm: (LocalDate) -> Unit,
) {
    // skipPartiallyExpanded = true opens the sheet fully expanded instead of stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // Keying remember on initialDate resets the draft when the caller passes a different starting
    // date, so an old draft does not carry over.
    var selectedDate by remember(initialDate) { mutableStateOf(initialDate) }

    // Swiping the sheet down or tapping outside it calls onDismiss directly and does not call
    // onConfirm.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Color.White,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 22.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text("选择日期", fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF101828))
                TextButton(
                    onClick = {
                        scope.launch {
                            // hide() suspends until the closing animation ends, so the caller
                            // removes the sheet only after it has slid away.
                            sheetState.hide()
                            onDismiss()
                        }
                    },
                    modifier = Modifier.align(Alignment.CenterStart),
                ) {
                    Text("取消", color = Color(0xFF475569))
                }
                // onConfirm runs right away with the draft date, before the sheet hides, so the
                // caller gets the new date even if the scope is cancelled during the animation.
                TextButton(
                    onClick = {
                        onConfirm(selectedDate)
                        scope.launch {
                            sheetState.hide()
                            onDismiss()
                        }
                    },
                    modifier = Modifier.align(Alignment.CenterEnd),
                ) {
                    Text("确定")
                }
            }
            // LocalDate.of throws for a combination that does not exist, such as day 31 in a
            // 30-day month. runCatching drops that change and keeps the last valid date as the
            // draft.
            DatePicker(
                height = 38.dp,
                value = selectedDate,
                onDateChanged = { y, m, d -> runCatching { LocalDate.of(y, m, d) }.onSuccess { selectedDate = it } },
            )
        }
    }
}
