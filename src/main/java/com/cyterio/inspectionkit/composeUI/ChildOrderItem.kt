/*
 * Renders one task as a card: a gradient header showing the task's tags with a detail link, then a
 * white body of label/value rows and one row per work stage. ChildOrderItem builds the layout and
 * passes each row's text to StatusRow, InfoRow and MissionRow, and MissionRow passes the stage
 * status to StatusChip. For any stage whose status is 2, the elapsed time is its end timestamp
 * minus its start timestamp, through TimeUtil. Whether the sampling-check row appears is decided
 * by shouldShowChildOrderSamplingCheck, which takes a feature gate, the current store and the
 * cached store config.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.view_model.AppCache

/**
 * The header box and the link text inside it both pass this same task to callbacks.onDetailClick.
 * The card adds nothing else to user interaction, so callers supply all click handling.
 */
@Composable
fun ChildOrderItem(task: TaskInfo, callbacks: ChildOrderCallbacks = ChildOrderCallbacks(), modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null status or any unlisted status, such as "inprogress", falls to the else gradient.
        val bgBrush = when (task.status) {
            "finished" -> Brush.horizontalGradient(listOf(Color(0xFF2BB72B), Color(0xFF8BC34A)))
            "cancelled" -> Brush.horizontalGradient(listOf(Color(0xFFFF7404), Color(0xFFFFC107)))
            else -> Brush.horizontalGradient(listOf(Color(0xFF03A9F4), Color(0xFF00BCD4)))
        }
        
        val btnTextColor = when (task.status) {
            "cancelled" -> Color.White
            else -> Color.White
        }

        // Only the top corners are rounded, so the header joins the body column below, whose
        // bottom corners are rounded.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(35.dp)
                .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                .background(bgBrush)
                .clickable { callbacks.onDetailClick(task) }
                .padding(horizontal = 10.dp)
        ) {
            // Tags are a comma-separated string. For example, "a,,b, " splits to ["a", "", "b", "
            // "], blank items are dropped, and the result is "a/b". Null tags show an empty label.
            Text(
                text = task.tags?.split(",")?.filter { it.isNotBlank() }?.joinToString("/") ?: "",
                modifier = Modifier.align(Alignment.CenterStart),
                color = btnTextColor,
                fontSize = 16.sp
            )
            Text(
                text = "查看详情>",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickable { callbacks.onDetailClick(task) },
                color = Color(0xFFF5F5F5),
                fontSize = 13.sp
            )
        }

        // Every row after StatusRow is preceded by a 0.5dp divider. Null text fields are shown as
        // empty strings, not hidden.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp))
                .padding(horizontal = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            StatusRow(task)

            HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
            InfoRow("服务顾问", task.serviceAgentName ?: "")

            HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
            InfoRow("订单标号", task.orderNo ?: "")

            HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
            InfoRow("工单编号", task.taskNo ?: "")

            HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
            InfoRow("创建时间", task.createdAt ?: "", maxLines = 1)

            // 任务
            if (task.isEntryTask) {
                var costTime: String? = null
                if (task.preInspectionStatus == 2) {
                    // A duration label is produced only when the difference is positive, so equal
                    // or reversed timestamps leave costTime null and show no clock.
                    val diff = TimeUtil.parseTime(task.preInspectedAt) - TimeUtil.parseTime(task.preInspectionStartedAt)
                    if (diff > 0) costTime = TimeUtil.getTimeLabel(diff)
                }

                HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
                MissionRow("接车预检", task.preInspectionStatus, costTime)
            }

            // This single variable is reused for every later stage. It is reset to null before
            // each one so that a previous stage's duration never shows on the next row.
            var costTime: String? = null
            if (task.inspectionStatus == 2) {
                val diff = TimeUtil.parseTime(task.inspectedAt) - TimeUtil.parseTime(task.inspectionStartedAt)
                if (diff > 0) costTime = TimeUtil.getTimeLabel(diff)
            }

            HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
            MissionRow("常规检测", task.inspectionStatus, costTime)

            costTime = null
            if (task.constructionStatus == 2) {
                val diff = TimeUtil.parseTime(task.constructedAt) - TimeUtil.parseTime(task.constructionStartedAt)
                if (diff > 0) costTime = TimeUtil.getTimeLabel(diff)
            }

            HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
            MissionRow("施工反馈", task.constructionStatus, costTime)

            costTime = null
            if (task.deliveryCheckStatus == 2) {
                val diff = TimeUtil.parseTime(task.deliveryCheckedAt) - TimeUtil.parseTime(task.deliveryCheckStartedAt)
                if (diff > 0) costTime = TimeUtil.getTimeLabel(diff)
            }

            HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
            MissionRow("竣工检验", task.deliveryCheckStatus, costTime)

            costTime = null
            // The three inputs are read on every composition. A missing store counts as false, and
            // runCatching also turns any exception from AppCache or getStoreConfig into false.
            val samplingCheckEnabled = EulerFeatureGates.samplingCheckEnabled()
            val isIndependentDeliveryCheckEnabled =
                Store.getStore()?.isIndependentDeliveryCheckEnabled == true
            val allowSamplingCheckAfterFinish =
                runCatching { AppCache.get().getStoreConfig()?.allowSamplingCheckAfterFinish }.getOrNull() == true
            val shouldShowSamplingCheck = shouldShowChildOrderSamplingCheck(
                taskStatus = task.status,
                samplingCheckStatus = task.samplingCheckStatus,
                samplingCheckEnabled = samplingCheckEnabled,
                isIndependentDeliveryCheckEnabled = isIndependentDeliveryCheckEnabled,
                allowSamplingCheckAfterFinish = allowSamplingCheckAfterFinish,
            )
            if (shouldShowSamplingCheck) {
                if (task.samplingCheckStatus == 2) {
                    val diff = TimeUtil.parseTime(task.samplingCheckedAt) - TimeUtil.parseTime(task.samplingCheckStartedAt)
                    if (diff > 0) costTime = TimeUtil.getTimeLabel(diff)
                }
                HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
                MissionRow("完工抽检", task.samplingCheckStatus, costTime)
            }

            Spacer(modifier = Modifier.height(4.dp))

        }
    }
}

/**
 * A cancelled task never shows the row. Any non-zero sampling status shows it. When independent
 * delivery checking and sampling are both enabled, the row shows even at status 0. Otherwise it
 * needs sampling enabled, independent checking off, allowSamplingCheckAfterFinish and a finished
 * task. Example: status 0, sampling enabled, independent off and allow on gives false for
 * "inprogress" but true for "finished".
 */
internal fun shouldShowChildOrderSamplingCheck(
    taskStatus: String?,
    samplingCheckStatus: Int,
    samplingCheckEnabled: Boolean,
    isIndependentDeliveryCheckEnabled: Boolean,
    allowSamplingCheckAfterFinish: Boolean,
): Boolean {
    if (taskStatus == "cancelled") return false
    // This check comes after the cancelled check, so a cancelled task hides the row even when a
    // sampling check was started or completed.
    if (samplingCheckStatus != 0) return true
    if (isIndependentDeliveryCheckEnabled && samplingCheckEnabled) return true
    return !isIndependentDeliveryCheckEnabled &&
        samplingCheckEnabled &&
        allowSamplingCheckAfterFinish &&
        taskStatus == "finished"
}

@Composable
private fun StatusRow(info: TaskInfo) {
    // Only "inprogress", "finished" and "cancelled" get a status name; any other value shows an
    // empty name.
    val isFinished = info.status == "finished"
    val statusName = when (info.status) {
        "inprogress" -> "服务中"
        "finished" -> "已完工"
        "cancelled" -> "已关闭"
        else -> ""
    }

    val statusColor = when (info.status) {
        "cancelled" -> Color(0xFFFF7404)
        "finished" -> Colors.colorBlue
        else -> Colors.colorBlue
    }

    var costTime: String? = null
    // The total service time is shown only for finished tasks with both timestamps present,
    // measured from creation to finish. A non-positive difference shows no clock.
    if (isFinished && info.finishedAt != null && info.createdAt != null) {
        val diff = TimeUtil.parseTime(info.finishedAt) - TimeUtil.parseTime(info.createdAt)
        if (diff > 0) {
            costTime = TimeUtil.getTimeLabel(diff)
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes the label take all the leftover width, which pushes the duration,
        // status name and timeout note to the right edge.
        Text(
            text = "服务状态",
            modifier = Modifier.weight(1f),
            color = Color(0xFF999999),
            fontSize = 12.sp
        )

        if (costTime != null) {
            Row(
                modifier = Modifier.padding(end = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_clock_green),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = Colors.deepGreen
                )
                Text(
                    text = costTime,
                    color = Colors.deepGreen,
                    fontSize = 10.sp
                )
            }
        }

        Text(
            text = statusName,
            color = statusColor,
            fontSize = 12.sp
        )

        // The timeout note is appended after the status name for any status, including finished
        // and cancelled, whenever isTimeout returns true.
        if (info.isTimeout()) {
            Text(
                text = "（已超时）",
                color = Color(0xFFB72020),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Shows one fixed label with a value aligned to the right. The value is cut to maxLines, and
 * callers in this file always pass 1.
 */
@Composable
private fun InfoRow(label: String, value: String, maxLines: Int = 1) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = Color(0xFF999999),
            fontSize = 12.sp
        )

        Text(
            text = value,
            color = Color(0xFF666666) ,
            fontSize = 12.sp,
            maxLines = maxLines
        )
    }
}

/**
 * Shows one stage: its label, an optional clock icon with the duration, and a chip for the stage
 * status. The clock group appears only when the caller passes a non-null costTime, which
 * ChildOrderItem does only for status 2.
 */
@Composable
private fun MissionRow(label: String, status: Int, costTime: String? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier
                .weight(1f),
            color = Color(0xFF999999),
            fontSize = 12.sp
        )

        if (costTime != null) {
            Row(
                modifier = Modifier.padding(end = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_clock_green),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = Colors.deepGreen
                )
                Text(
                    text = costTime,
                    color = Colors.deepGreen,
                    fontSize = 10.sp
                )
            }
        }
        StatusChip(status)
    }
}

@Composable
private fun StatusChip(status: Int) {
    // Statuses 0, 1 and 2 map to not-started, in-progress and done styling. Any other value gets
    // the grey not-started colours with empty text, so the chip shows as a small blank pill.
    val (bg, fg, text) = when (status) {
        0 -> Triple(Colors.colorE1, Colors.color666, "未开始")
        1 -> Triple(Colors.colorBlue, Color.White, "进行中")
        2 -> Triple(Colors.deepGreen, Color.White, "已完成")
        else -> Triple(Colors.colorE1, Colors.color666, "")
    }
    // The 30dp corner radius is larger than half the chip's height, so the background draws as a
    // pill whatever the text length.
    Box(
        modifier = Modifier
            .background(bg, RoundedCornerShape(30.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = fg, fontSize = 10.sp)
    }
}
