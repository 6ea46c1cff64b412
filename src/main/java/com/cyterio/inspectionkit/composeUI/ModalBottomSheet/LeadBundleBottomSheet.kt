/*
 * Bottom sheets that let a user choose maintenance items to bundle, limited to a window of days
 * before and after an anchor date. Two public entry points share one flow. Each keeps the window,
 * the loaded candidates and the selection in remembered state that resets when its key changes. A
 * LaunchedEffect reloads candidates from LeadRepository whenever the key or the window changes,
 * and the private header, content, stepper and row composables render that state. Stepper taps
 * come back as signed day deltas, and the caller clamps them with clampWindow; rangeDate turns the
 * anchor and window into the displayed date range.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.feed.model.LeadBundleCandidates
import com.cyterio.inspectionkit.composeUI.feed.model.LeadBundleCandidatesForLead
import com.cyterio.inspectionkit.composeUI.feed.model.LeadBundleItem
import com.cyterio.inspectionkit.composeUI.feed.repository.LeadRepository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Variant keyed by a plan detail id. The loaded target item is always confirmed together with any
 * candidates the user ticks, so the confirm button is enabled as soon as a target has loaded, even
 * with nothing ticked. onConfirm receives the target id first, followed by the selected candidate
 * ids.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LeadBundleBottomSheet(
    planDetailId: Int,
    submitting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (List<Int>) -> Unit,
    repository: LeadRepository = remember { LeadRepository() }
) {
    // skipPartiallyExpanded = true makes the sheet open straight to full height, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // Every piece of state is remembered against planDetailId. Opening the sheet for another plan
    // detail resets the window to 30/30 days, clears candidates and selection, and shows the
    // spinner again.
    var beforeDays by remember(planDetailId) { mutableStateOf(DefaultWindowDays) }
    var afterDays by remember(planDetailId) { mutableStateOf(DefaultWindowDays) }
    var candidates by remember(planDetailId) { mutableStateOf<LeadBundleCandidates?>(null) }
    var loading by remember(planDetailId) { mutableStateOf(true) }
    var errorText by remember(planDetailId) { mutableStateOf<String?>(null) }
    var selectedIds by remember(planDetailId) { mutableStateOf<Set<Int>>(emptySet()) }

    // Launched on the composition's coroutine scope, so both the dismiss request and the close
    // icon can call it from plain, non-suspending callbacks.
    fun closeSheet() {
        scope.launch {
            sheetState.hideAndDismiss(onDismiss)
        }
    }

    // The effect restarts whenever the id or either window value changes, and Compose cancels the
    // run it replaces. Taps that come within 200 ms of each other cancel during the delay. For
    // example, two quick "+" taps move the window from 30 to 45 to 60, and only the 60-day window
    // is fetched.
    LaunchedEffect(planDetailId, beforeDays, afterDays) {
        // A non-positive id skips loading entirely, so loading keeps its initial true value and
        // the spinner stays up.
        if (planDetailId <= 0) return@LaunchedEffect
        // Short debounce while the window is being stepped
        delay(200)
        // The spinner appears only while no candidates exist yet. Later reloads keep the previous
        // list on screen while fetching.
        loading = candidates == null
        errorText = null
        try {
            val next = repository.bundleCandidates(planDetailId, beforeDays, afterDays)
            candidates = next
            // Keeps only the selected ids that are still in the new list, so narrowing the window
            // drops hidden items. For example, selection {5, 9} with a new list that holds only 9
            // becomes {9}.
            selectedIds = selectedIds.filterTo(mutableSetOf()) { id ->
                next.candidates.any { it.planDetailId == id }
            }
        } catch (error: Throwable) {
            // Cancellation is rethrown so that a restarted effect ends quietly instead of showing
            // the cancellation as error text.
            if (error is CancellationException) throw error
            // Falls back to a fixed message when the exception carries none.
            errorText = error.message ?: "加载可合并保养项失败"
        }
        // Reached after both success and a handled error. A cancelled run skips it, but the run
        // that replaced it sets it itself.
        loading = false
    }

    ModalBottomSheet(
        onDismissRequest = ::closeSheet,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = Color.White,
        dragHandle = null
    ) {
        // Copied into a local val so the null check in the when branch smart-casts.
        val data = candidates
        // Stays 0 until a target has loaded. Together with the count rule below, this keeps the
        // confirm button disabled before the first load.
        val targetId = data?.target?.planDetailId ?: 0
        // The target item itself is always part of the confirmed bundle
        val count = if (targetId > 0) selectedIds.size + 1 else 0
        val enabled = !submitting && count > 0
        // The fixed 620 dp height keeps the sheet from jumping as the spinner, error and list
        // replace each other.
        Column(Modifier.fillMaxWidth().height(620.dp)) {
            LeadBundleHeader("转为商机", ::closeSheet)
            Box(Modifier.weight(1f).fillMaxSize()) {
                // Branch order sets priority: loading first, then error, then data. After a failed
                // reload the old data is still held, but the error text replaces the list.
                when {
                    loading -> CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        strokeWidth = 2.dp,
                        color = Color(0xFF94A3B8)
                    )
                    errorText != null -> Text(
                        errorText.orEmpty(),
                        modifier = Modifier.align(Alignment.Center),
                        color = Color(0xFF94A3B8),
                        fontSize = 14.sp
                    )
                    data != null -> LeadBundleContent(
                        target = data.target,
                        showTarget = true,
                        candidates = data.candidates,
                        anchorDate = data.target.nextServiceDate,
                        before = beforeDays,
                        after = afterDays,
                        selectedIds = selectedIds,
                        onBeforeChange = { beforeDays = clampWindow(beforeDays + it) },
                        onAfterChange = { afterDays = clampWindow(afterDays + it) },
                        onToggle = { id ->
                            selectedIds = if (selectedIds.contains(id)) selectedIds - id else selectedIds + id
                        },
                        onToggleAll = {
                            val all = data.candidates.map { it.planDetailId }.toSet()
                            selectedIds = if (selectedIds.size == all.size) emptySet() else all
                        }
                    )
                }
            }
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(58.dp)
                    .background(if (enabled) Color(0xFF1F2937) else Color(0xFF94A3B8))
                    .clickable(enabled = enabled) {
                        // targetId is positive here, because enabled requires count > 0. The
                        // candidate ids follow in the set's iteration order.
                        onConfirm(listOf(targetId) + selectedIds.toList())
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = if (submitting) "创建中..." else "确定 (${count}项)",
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Variant keyed by a lead id, for adding items to a lead. No target row is shown and the target is
 * not confirmed. onConfirm gets only the ticked candidate ids, so at least one must be picked. The
 * caller can supply the anchor date for the window display.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LeadBundleBottomSheet(
    leadId: String,
    anchorDate: String?,
    submitting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (List<Int>) -> Unit,
    repository: LeadRepository = remember { LeadRepository() }
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // Remembered against leadId, so switching leads resets the window, the loaded data and the
    // selection.
    var beforeDays by remember(leadId) { mutableStateOf(DefaultWindowDays) }
    var afterDays by remember(leadId) { mutableStateOf(DefaultWindowDays) }
    var data by remember(leadId) { mutableStateOf<LeadBundleCandidatesForLead?>(null) }
    var loading by remember(leadId) { mutableStateOf(true) }
    var errorText by remember(leadId) { mutableStateOf<String?>(null) }
    var selectedIds by remember(leadId) { mutableStateOf<Set<Int>>(emptySet()) }

    fun closeSheet() {
        scope.launch {
            sheetState.hideAndDismiss(onDismiss)
        }
    }

    LaunchedEffect(leadId, beforeDays, afterDays) {
        // A blank lead id skips loading, and the spinner stays up because loading keeps its
        // initial true value.
        if (leadId.isBlank()) return@LaunchedEffect
        // Short debounce while the window is being stepped
        delay(200)
        loading = data == null
        errorText = null
        try {
            // The same debounce, cancellation and pruning rules as the plan-detail variant apply
            // to this fetch.
            val next = repository.bundleCandidatesForLead(leadId, beforeDays, afterDays)
            data = next
            selectedIds = selectedIds.filterTo(mutableSetOf()) { id ->
                next.candidates.any { it.planDetailId == id }
            }
        } catch (error: Throwable) {
            if (error is CancellationException) throw error
            errorText = error.message ?: "加载可添加保养项失败"
        }
        loading = false
    }

    ModalBottomSheet(
        onDismissRequest = ::closeSheet,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = Color.White,
        dragHandle = null
    ) {
        val lead = data
        // Counts only ticked candidates, so the button stays disabled until at least one is
        // chosen.
        val count = selectedIds.size
        Column(Modifier.fillMaxWidth().height(620.dp)) {
            LeadBundleHeader("添加保养项", ::closeSheet)
            Box(Modifier.weight(1f).fillMaxSize()) {
                when {
                    loading -> CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        strokeWidth = 2.dp,
                        color = Color(0xFF94A3B8)
                    )
                    errorText != null -> Text(
                        errorText.orEmpty(),
                        modifier = Modifier.align(Alignment.Center),
                        color = Color(0xFF94A3B8),
                        fontSize = 14.sp
                    )
                    lead != null -> LeadBundleContent(
                        target = lead.target,
                        showTarget = false,
                        candidates = lead.candidates,
                        anchorDate = anchorDate ?: lead.target?.nextServiceDate.orEmpty(),
                        before = beforeDays,
                        after = afterDays,
                        selectedIds = selectedIds,
                        onBeforeChange = { beforeDays = clampWindow(beforeDays + it) },
                        onAfterChange = { afterDays = clampWindow(afterDays + it) },
                        onToggle = { id ->
                            selectedIds = if (selectedIds.contains(id)) selectedIds - id else selectedIds + id
                        },
                        onToggleAll = {
                            val all = lead.candidates.map { it.planDetailId }.toSet()
                            selectedIds = if (selectedIds.size == all.size) emptySet() else all
                        }
                    )
                }
            }
            // Uses the same enabling rule as the other variant, but with its own colour pair and
            // without adding a target.
            val enabled = !submitting && count > 0
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(58.dp)
                    .background(if (enabled) Color(0xFF2669DB) else Color(0xFFA6C1EF))
                    .clickable(enabled = enabled) { onConfirm(selectedIds.toList()) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = if (submitting) "添加中..." else "确定 (${count}项)",
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * A 32 dp spacer on the left balances the 32 dp close icon on the right, so the weighted title
 * text sits truly centred in the row.
 */
@Composable
private fun LeadBundleHeader(title: String, onClose: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(32.dp))
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = Color(0xFF111827),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = null,
            modifier = Modifier.size(32.dp).clip(RoundedCornerShape(16.dp)).clickable(onClick = onClose).padding(5.dp),
            tint = Color(0xFF6B7280)
        )
    }
}

/**
 * Scrollable body of either sheet. The pinned target row appears only when showTarget is set and a
 * target exists. Below it come the window control and then either an empty-state message or the
 * selectable candidate list with a select-all toggle.
 */
@Composable
private fun LeadBundleContent(
    target: LeadBundleItem?,
    showTarget: Boolean,
    candidates: List<LeadBundleItem>,
    anchorDate: String,
    before: Int,
    after: Int,
    selectedIds: Set<Int>,
    onBeforeChange: (Int) -> Unit,
    onAfterChange: (Int) -> Unit,
    onToggle: (Int) -> Unit,
    onToggleAll: () -> Unit
) {
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 18.dp, vertical = 16.dp)
    ) {
        if (showTarget && target != null) {
            Text("当前保养项", color = Color(0xFF94A3B8), fontSize = 14.sp)
            Spacer(Modifier.height(8.dp))
            LeadBundleItemRow(target, pinned = true)
            Spacer(Modifier.height(18.dp))
        }
        LeadBundleWindowControl(anchorDate, before, after, onBeforeChange, onAfterChange)
        // An empty list hides the select-all row. Without this, zero selected would equal zero
        // candidates and the toggle would read as "all selected".
        if (candidates.isEmpty()) {
            Spacer(Modifier.height(20.dp))
            Text("当前时间范围内暂无其他可合并的保养项", color = Color(0xFF94A3B8), fontSize = 15.sp)
        } else {
            Spacer(Modifier.height(18.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "合并相关保养项（可选）",
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF334155),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                // The label flips when every candidate is selected, using the same size comparison
                // that onToggleAll applies.
                Text(
                    text = if (selectedIds.size == candidates.size) "取消全选" else "全选",
                    modifier = Modifier.clickable(onClick = onToggleAll),
                    color = Color(0xFF2669DB),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(10.dp))
            // Each row's checked state is read from selectedIds, and a click sends only that row's
            // id to onToggle.
            candidates.forEach { item ->
                LeadBundleItemRow(
                    item = item,
                    checked = selectedIds.contains(item.planDetailId),
                    onClick = { onToggle(item.planDetailId) }
                )
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

/**
 * Shows the date range running from before days ahead of the anchor date to after days past it,
 * with two steppers below it. The steppers only report deltas; the caller owns and clamps the
 * values.
 */
@Composable
private fun LeadBundleWindowControl(
    anchorDate: String,
    before: Int,
    after: Int,
    onBeforeChange: (Int) -> Unit,
    onAfterChange: (Int) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("合并时间范围", color = Color(0xFF334155), fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.width(8.dp))
        // The lower bound passes −before so the one rangeDate helper can shift the date in both
        // directions.
        Text(
            "${rangeDate(anchorDate, -before)} ~ ${rangeDate(anchorDate, after)}",
            color = Color(0xFF64748B),
            fontSize = 14.sp
        )
    }
    Spacer(Modifier.height(12.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        WindowStepper("向后", before, onBeforeChange, Modifier.weight(1f))
        WindowStepper("向前", after, onAfterChange, Modifier.weight(1f))
    }
    Spacer(Modifier.height(9.dp))
    Text(
        text = "（以当前项保养日期为基准）",
        color = Color(0xFF94A3B8),
        fontSize = 13.sp
    )
}

/**
 * One labelled counter. "−" reports −WindowStepDays and "+" reports +WindowStepDays, while value
 * is shown as given; clamping happens in the caller.
 */
@Composable
private fun WindowStepper(
    label: String,
    value: Int,
    onChange: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier
            .height(42.dp)
            .border(1.dp, Color(0xFFE5E7EB), RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(label, color = Color(0xFF64748B), fontSize = 14.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "−",
                modifier = Modifier.clip(RoundedCornerShape(16.dp)).clickable { onChange(-WindowStepDays) }.padding(horizontal = 8.dp),
                color = Color(0xFF475569),
                fontSize = 24.sp
            )
            Text(
                "$value 天",
                modifier = Modifier.width(54.dp),
                color = Color(0xFF0F172A),
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
            Text(
                "+",
                modifier = Modifier.clip(RoundedCornerShape(16.dp)).clickable { onChange(WindowStepDays) }.padding(horizontal = 8.dp),
                color = Color(0xFF475569),
                fontSize = 24.sp
            )
        }
    }
}

/**
 * Pinned rows get a tinted background and no check icon. A row is clickable only when onClick is
 * supplied, and the border turns blue when checked.
 */
@Composable
private fun LeadBundleItemRow(
    item: LeadBundleItem,
    pinned: Boolean = false,
    checked: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (pinned) Color(0xFFF8FAFC) else Color.White)
            .border(1.dp, if (checked) Color(0xFF2669DB) else Color(0xFFE5E7EB), RoundedCornerShape(8.dp))
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(horizontal = 12.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (!pinned) {
            Icon(
                imageVector = Icons.Default.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = if (checked) Color(0xFF2669DB) else Color(0xFFCBD5E1)
            )
            Spacer(Modifier.width(10.dp))
        }
        Column(Modifier.weight(1f)) {
            // A non-null customLabel wins even when blank. Otherwise name is used, with a
            // placeholder when name is blank.
            Text(
                item.customLabel ?: item.name.ifBlank { "保养项目" },
                color = Color(0xFF0F172A),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(Modifier.height(3.dp))
            Text(
                buildString {
                    append("建议 ")
                    // take(10) keeps just the date part when the string carries more. A blank date
                    // shows a dash.
                    append(item.nextServiceDate.ifBlank { "—" }.take(10))
                    // Mileage is appended only when positive, so 0 or a negative value shows the
                    // date alone.
                    if (item.nextServiceMileage > 0) append(" · ${item.nextServiceMileage} km")
                },
                color = Color(0xFF94A3B8),
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Keeps the window inside 0..MaxWindowDays. For example, −15 becomes 0 and 195 becomes 180.
 */
internal fun clampWindow(days: Int): Int = days.coerceIn(0, MaxWindowDays)

// Shifts the anchor date by the given days; shows a dash when the date can't be parsed
private fun rangeDate(anchorDate: String, deltaDays: Int): String {
    // Trimming to 10 characters lets strings with a trailing time part parse as a plain ISO local
    // date.
    val base = anchorDate.take(10)
    return try {
        // Any parse failure, including an empty anchor, falls to the catch and shows a dash
        // instead of a date.
        LocalDate.parse(base).plusDays(deltaDays.toLong()).format(DateTimeFormatter.ISO_LOCAL_DATE)
    } catch (e: Throwable) {
        "—"
    }
}

/**
 * The starting value for both sides of the window, restored whenever the sheet's key changes.
 */
private const val DefaultWindowDays = 30
/**
 * The upper bound used by clampWindow. The lower bound is fixed at 0.
 */
private const val MaxWindowDays = 180
/**
 * The size of one stepper tap. Starting from 30, a full range of taps reaches 0 or 180.
 */
private const val WindowStepDays = 15
