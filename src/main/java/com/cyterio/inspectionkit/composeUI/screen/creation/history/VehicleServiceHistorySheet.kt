/*
 * Shows a vehicle's service history in a modal bottom sheet. The sheet picks its body from
 * VehicleServiceHistoryUiState. HistoryContent then builds one lazy list: a vehicle header, the
 * pending issues of the first service record, and then every service record. Nothing here holds
 * state. Whether an issue counts as added comes in through addedPendingIssueIds, and every tap
 * goes out through a callback, so a toggle button only flips once the caller updates that set.
 * Dates go through formatHistoryTime, which falls back to the raw text when parsing fails.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.OrderRecord
import com.cyterio.inspectionkit.model.PendingIssue
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.types.Severity
import com.cyterio.inspectionkit.utils.displayChassisNo
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VehicleServiceHistorySheet(
    state: VehicleServiceHistoryUiState,
    addedPendingIssueIds: Set<String>,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onTogglePendingIssue: (PendingIssue) -> Unit,
    onViewReport: (ServiceDetail) -> Unit,
    onViewRecord: (ServiceDetail) -> Unit,
) {
    // skipPartiallyExpanded opens the sheet straight to its full height, with no half-expanded
    // stop in between.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The sheet height is fixed at 82% of the screen height; an 800dp screen gives 656dp. A
    // bounded height lets the fillMaxSize placeholders centre inside it and lets the LazyColumn
    // scroll inside it.
    val height = LocalConfiguration.current.screenHeightDp.dp * 0.82f

    // The empty dragHandle removes the default handle, so the sheet is closed by the back arrow or
    // by onDismissRequest.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Color.White,
        dragHandle = {},
    ) {
        Column(Modifier.fillMaxWidth().height(height)) {
            HistorySheetTopBar(onDismiss)
            // Branch order matters. Loading hides any error, and an error is shown even when a
            // record is present. Only when neither applies does a null record mean the empty
            // message.
            when {
                state.loading -> HistoryPlaceholder { CircularProgressIndicator() }
                state.error != null -> HistoryPlaceholder {
                    Icon(Icons.Filled.Warning, null, Modifier.size(38.dp), tint = Color(0xFFFFEE58))
                    Spacer(Modifier.height(8.dp))
                    Text(state.error, color = Color(0xFF424242), fontSize = 16.sp)
                    Spacer(Modifier.height(12.dp))
                    // The retry text only calls onRetry and leaves the sheet open. What it shows
                    // next depends entirely on the state the caller passes back in.
                    Text("重新加载", Modifier.clickable(onClick = onRetry), color = Colors.colorBlue, fontSize = 16.sp)
                }
                state.record == null -> HistoryPlaceholder { Text("暂无历史车辆服务记录", color = Color(0xFF424242), fontSize = 15.sp) }
                else -> HistoryContent(state.record, addedPendingIssueIds, onTogglePendingIssue, onViewReport, onViewRecord)
            }
        }
    }
}

// MARK: - 顶栏（返回箭头居左 + 水平居中"历史服务信息"）
@Composable
private fun HistorySheetTopBar(onBack: () -> Unit) {
    // The Box centres the title across the full width while the arrow is aligned to the start, so
    // the arrow's size never shifts the title.
    Box(Modifier.fillMaxWidth().height(52.dp), contentAlignment = Alignment.Center) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "返回",
            modifier = Modifier.align(Alignment.CenterStart).clickable(onClick = onBack).padding(14.dp).size(22.dp),
            tint = Color.Black,
        )
        Text("历史服务信息", color = Color(0xFF111111), fontSize = 18.sp)
    }
    HorizontalDivider(thickness = 0.8.dp, color = Color(0xFFF1F1F1))
}

@Composable
private fun HistoryPlaceholder(content: @Composable ColumnScope.() -> Unit) {
    // fillMaxSize takes the height left under the top bar inside the fixed-height column, which is
    // what lets the centred arrangement work vertically.
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally, content = content)
}

@Composable
private fun HistoryContent(
    record: com.cyterio.inspectionkit.model.OrderRecord,
    addedPendingIssueIds: Set<String>,
    onTogglePendingIssue: (PendingIssue) -> Unit,
    onViewReport: (ServiceDetail) -> Unit,
    onViewRecord: (ServiceDetail) -> Unit,
) {
    // 待解决项目来自首条服务记录（serviceRecords.first()）
    val serviceRecords = record.serviceRecords
    // With no service records this is null, so the pending list is empty and both sections drop
    // out. Only the vehicle header and the bottom spacer remain.
    val firstRecord = serviceRecords.firstOrNull()
    val pendingIssues: List<PendingIssue> = firstRecord?.pendingIssuesV2 ?: emptyList()

    LazyColumn(Modifier.fillMaxSize()) {
        // The followed flag is whether the vehicle has observers (subscribers).
        item { VehicleHistoryHeader(record.vehicleInfo, serviceRecords.size, record.hasObservers) }

        // 整段待解决项目一起隐藏，避免出现“标题不为空但没有任何记录”的空白分区。
        if (pendingIssues.isNotEmpty()) {
            item {
                // The action handler exists only when firstRecord is non-null, and that always
                // holds here because pendingIssues are non-empty only if firstRecord exists.
                HistorySectionHeader(
                    "待解决项目(${pendingIssues.size})",
                    "查看报告",
                    firstRecord?.let { latest -> { onViewReport(latest) } },
                )
            }

            // The "pending_" and "record_" prefixes keep this section's keys apart from the record
            // section's keys in the same LazyColumn, where a repeated key would throw.
            itemsIndexed(pendingIssues, key = { index, _ -> "pending_$index" }) { index, issue ->
                PendingIssueRow(index, issue, issue.issueId in addedPendingIssueIds) { onTogglePendingIssue(issue) }
            }
        }

        // 没有服务记录时整段隐藏。
        if (serviceRecords.isNotEmpty()) {
            item { HistorySectionHeader("服务记录(${serviceRecords.size})") }

            // index % 2 shades the 1st, 3rd, 5th and so on rows. The count restarts at 0 in each
            // section, as PendingIssueRow also does with its own index.
            itemsIndexed(serviceRecords, key = { index, _ -> "record_$index" }) { index, detail ->
                ServiceRecordRow(detail, index % 2 == 0) { onViewRecord(detail) }
            }
        }
        // 底部安全区占位，避免最后一行贴边。
        item { Spacer(Modifier.height(16.dp)) }
    }
}

@Composable
internal fun VehicleHistoryHeader(info: OrderRecord.VehicleInfo?, serviceRecordCount: Int, followed: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image slot is always 58dp, so the text column keeps its position even when the logo
        // URL is null.
        AsyncImage(info?.vehicleBrandLogo, null, Modifier.size(58.dp))
        // weight(1f) gives the text column the space between the two images, so long names are
        // ellipsized instead of pushing the vehicle image out of the row.
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                info?.vehicleName.orEmpty().ifBlank { "未知车型" },
                color = Color(0xFF333333),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The VIN line shows whatever displayChassisNo builds from vin and chassisNo. A blank
            // result becomes "-".
            Text(
                "VIN: ${displayChassisNo(info?.vin, info?.chassisNo).ifBlank { "-" }}",
                color = Color(0xFF999999),
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    info?.licensePlateNo.orEmpty().ifBlank { "-" },
                    Modifier.background(Color(0xFFF5F5F5), RoundedCornerShape(2.dp)).padding(horizontal = 8.dp, vertical = 3.dp),
                    color = Color(0xFF666666),
                    fontSize = 13.sp,
                )
                Spacer(Modifier.width(8.dp))
                // The followed flag sets the label text, the badge background and the text colour
                // together, so the three cannot disagree.
                Text(
                    if (followed) "已关注" else "未关注",
                    Modifier.background(if (followed) Color(0xFFE4F6E8) else Color(0xFFFFA62B), RoundedCornerShape(2.dp))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    color = if (followed) Color(0xFF28A745) else Color(0xFFFFFFFF),
                    fontSize = 12.sp,
                )
            }
            // The caller passes serviceRecords.size here, so this count matches the count in the
            // records section title.
            Text("${serviceRecordCount}条服务记录", color = Color(0xFF999999), fontSize = 13.sp)
        }
        AsyncImage(info?.vehicleImageUrl, null, Modifier.size(width = 82.dp, height = 56.dp))
    }
}

// MARK: - 分区标题（可选右侧操作按钮）
@Composable
internal fun HistorySectionHeader(title: String, action: String? = null, onAction: (() -> Unit)? = null) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, Modifier.weight(1f), color = Color(0xFF777777), fontSize = 16.sp)
        // The action shows only when both the label and the handler are given. The records section
        // passes neither, so its header is the title alone.
        if (action != null && onAction != null) {
            Text(
                action,
                modifier = Modifier.clickable(onClick = onAction),
                color = Colors.colorBlue,
                fontSize = 12.sp,
            )
        }
    }
}

// MARK: - 待解决项目行（名称居左 + 严重程度标签；右侧操作；斑马纹）
@Composable
internal fun PendingIssueRow(index: Int, issue: PendingIssue, added: Boolean, onToggle: () -> Unit) {
    // defectiveLevel is mapped to a numeric level by Severity, and the badge label comes from that
    // level. Levels 80 and 100 get their own colours, and any other value uses the fallback
    // colour. The badge background is the same colour at 16% alpha.
    val level = Severity.getSeverityByDefective(issue.defectiveLevel)
    val badgeText = Severity.getSeverityLabel(level)
    val badgeColor = when (level) {
        80 -> Color(0xFFE6A138)
        100 -> Color(0xFFE75858)
        else -> Color(0xFF8C9AA5)
    }
    Row(
        Modifier.fillMaxWidth().background(if (index % 2 == 0) Color(0xFFF8F8F8) else Color.White)
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 名称左、严重程度标签右之间的空余由 weight 占满，形成两端布局
        Text(
            "${index + 1}. ${issue.name.orEmpty()}", Modifier.weight(1f),
            color = Color(0xFF222222), fontSize = 14.sp, maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            badgeText, Modifier.background(badgeColor.copy(alpha = 0.16f), RoundedCornerShape(10.dp))
                .padding(horizontal = 7.dp, vertical = 3.dp), color = badgeColor, fontSize = 10.sp,
        )
        Spacer(Modifier.width(8.dp))
        // clip comes before clickable, so the ripple stays inside the rounded corners. clickable
        // comes before padding, so the whole padded pill responds to taps.
        Row(
            modifier = Modifier.clip(RoundedCornerShape(3.dp))
                .clickable(onClick = onToggle)
                .background(Color.White)
                .padding(horizontal = 5.dp, vertical = 3.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // added picks the icon, the tint and the label as one set. Tapping only calls
            // onToggle; the row switches once issueId appears in or leaves addedPendingIssueIds.
            Icon(
                if (added) Icons.Filled.Delete else Icons.Filled.Add,
                null,
                Modifier.size(11.dp),
                tint = if (added) Color(0xFFE75858) else Colors.colorBlue,
            )
            Text(
                if (added) "移除施工项目" else "添加施工项目",
                color = if (added) Color(0xFFE75858) else Colors.colorBlue,
                fontSize = 10.sp,
            )
        }
    }
}

// MARK: - 单条服务记录（斑马纹 + 点击查看详情）
@Composable
internal fun ServiceRecordRow(detail: ServiceDetail, alternating: Boolean, onClick: () -> Unit) {
    // background comes before clickable and clickable before padding, so the shading and the touch
    // area both cover the full padded row.
    Column(
        Modifier.fillMaxWidth().background(if (alternating) Color(0xFFF8F8F8) else Color.White)
            .clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null or blank mileage still gets the unit suffix, shown as "-" followed by the
            // unit.
            Text("${detail.mileage.orEmpty().ifBlank { "-" }}公里", Modifier.weight(1f), color = Color(0xFF333333), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Text("查看详情 →", color = Colors.colorBlue, fontSize = 12.sp)
        }
        HistoryRecordLabel("服务门店", detail.storeName)
        HistoryRecordLabel("服务顾问", detail.serviceAgentName)
        // createdAt wins whenever it is non-null, even when blank; in that case the date shows "-"
        // rather than falling back to serviceTime.
        HistoryRecordLabel("服务日期", formatHistoryTime(detail.createdAt ?: detail.serviceTime))
        // Each item is rendered as "no.name", so an item with no "1" and name "Oil" becomes
        // "1.Oil". An item with both fields null still yields ".", so the fallback text appears
        // only when the list is null or empty.
        val itemsText = detail.items.orEmpty().joinToString(", ") { "${it.no.orEmpty()}.${it.name.orEmpty()}" }
        HistoryRecordLabel("服务项目", itemsText.ifBlank { "常规保养" })
    }
}

@Composable
private fun HistoryRecordLabel(label: String, value: String?) {
    // A null value and a whitespace-only value both display as "-".
    Text(
        "$label: ${value?.takeIf(String::isNotBlank) ?: "-"}",
        color = Color(0xFF888888), fontSize = 13.sp, lineHeight = 19.sp,
    )
}

private fun formatHistoryTime(value: String?): String {
    // Null or blank input returns "-" before any parse is attempted.
    if (value.isNullOrBlank()) return "-"
    // The text must be ISO date-time with an offset. It is shown in its own offset, not converted
    // to the device zone. Any parse failure, for example a value without an offset, returns the
    // original string unchanged.
    return runCatching {
        OffsetDateTime.parse(value).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
    }.getOrDefault(value)
}
