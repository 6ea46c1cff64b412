/*
 * Renders one order's base information card from a TaskInfo and sends every tap to the
 * OrderDetailCallbacks it is given. The only state it holds is the expand flag inside the action
 * area. The main composable lays out the rows from top to bottom and hands off to small private
 * pieces: InfoLine for label, value and copy rows, ObserverTag for the follow badge, TagRow for
 * the comma-separated tags, deliveryLine for the status text, and ActionArea with ActionButton for
 * the buttons. Which rows and buttons appear is decided from task fields on each composition, so
 * passing a new task value redraws the card with no extra bookkeeping.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.utils.TimeUtil

/**
 * The order's base information on the detail and history screens: the vehicle and its plate, the
 * customer, order and task numbers (each can be copied), the delivery line, tags and remark, and
 * the action area (service records, earlier issues, work log, media gallery, quotation, products, update,
 * rollback). Taps go to [callbacks]; while [isCreating] the actions are left out.
 */
@Composable
fun OrderBaseInfoScreen(
    task: TaskInfo,
    callbacks: OrderDetailCallbacks,
    isCreating: Boolean = false,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(10.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The plate turns the exception colour once the task is cancelled; a tap copies it
            // only when licensePlateNo is non-null, so a null plate shows an empty text that does
            // nothing.
            Text(
                task.licensePlateNo.orEmpty(),
                modifier = Modifier.clickable { task.licensePlateNo?.let(callbacks.onCopyValue) },
                color = if (task.cancelled()) Colors.liteException else Colors.color333,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.width(8.dp))
            // weight(1f) gives the vehicle name all the width left over, which keeps ObserverTag
            // pinned to the right end of the row.
            Text(task.vehicleName.orEmpty(), modifier = Modifier.weight(1f), color = Colors.color666, fontSize = 13.sp)
            // The owner counts as following when observes is non-null and non-empty; a tap shares
            // the QR code in either case.
            ObserverTag(!task.observes.isNullOrEmpty(), callbacks.onShareQrCode)
        }
        // chassisNo is used only when vin is null, not when it is blank; InfoLine then shows the
        // copy link only for a non-blank value.
        InfoLine("VIN", task.vin ?: task.chassisNo, callbacks.onCopyValue)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("客户", color = Colors.color999, fontSize = 13.sp, modifier = Modifier.width(64.dp))
            Text(task.customerName.orEmpty(), color = Colors.color333, fontSize = 13.sp)
            Spacer(Modifier.width(8.dp))
            // The number is shown only when it is non-null and not blank; the dial permission is
            // checked at tap time, so a change in permission applies to the next tap.
            task.customerMobile?.takeIf { it.isNotBlank() }?.let { mobile ->
                Text(
                    mobile,
                    modifier = Modifier.clickable {
                        if (callbacks.hasDialPermission) callbacks.onCallPhone(mobile)
                        else callbacks.onShowTips("你没有此权限,请联系管理员")
                    },
                    color = Colors.colorBlue,
                    fontSize = 13.sp
                )
            }
        }
        InfoLine("订单号", task.orderNo, callbacks.onCopyValue)
        InfoLine("任务号", task.taskNo, callbacks.onCopyValue)
        // Passing null as the copy callback means this row never shows a copy link.
        InfoLine("服务顾问", task.serviceAgentName, null)
        // The text turns green when the task is finished.
        Text(
            deliveryLine(task),
            color = if (task.finished()) Colors.deepGreen else Colors.color666,
            fontSize = 13.sp
        )
        // Tags are one comma-separated string; for example "保养,,洗车" splits into "保养", "" and "洗车",
        // and the filter drops the blank entry, leaving two chips; entries are not trimmed.
        if (!task.tags.isNullOrBlank()) {
            TagRow(task.tags.orEmpty().split(",").filter { it.isNotBlank() })
        }
        if (!task.remark.isNullOrBlank()) {
            Text("备注: ${task.remark}", color = Colors.color666, fontSize = 13.sp)
        }
        // While the order is being created, both the divider and the whole action area are left
        // out.
        if (!isCreating) {
            HorizontalDivider(thickness = 0.5.dp, color = Colors.colorE1)
            ActionArea(task, callbacks)
        }
    }
}

/** "预计交车 …" while open, "本次服务已完成✓" once finished; with the time spent in the store. */
private fun deliveryLine(task: TaskInfo): String {
    // When the task is not finished, head is the estimated time if there is one, and otherwise an
    // empty string that the join below drops.
    val head = if (task.finished()) "本次服务已完成✓" else task.estimatedFinishTime?.let { "预计交车: $it" }.orEmpty()
    val stay = task.createdAt?.let {
        // The stay time ends at finishedAt only when the status string equals "finished"; in every
        // other case null is passed as the end.
        TimeUtil.getStayTime(it, if (task.status == "finished") task.finishedAt else null)
    }
    // Missing parts are skipped and the rest are joined with two spaces: with head "预计交车: T" and
    // stay S the result is "预计交车: T  在店 S"; with neither part the line is empty.
    return listOfNotNull(head.takeIf { it.isNotEmpty() }, stay?.let { "在店 $it" }).joinToString("  ")
}

/**
 * The fixed 64dp label width lines up the values of all rows; the value's weight pushes "复制" to
 * the end, and that link appears only when a callback is given and the value is non-blank.
 */
@Composable
private fun InfoLine(label: String, value: String?, onCopy: ((String) -> Unit)?) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = Colors.color999, fontSize = 13.sp, modifier = Modifier.width(64.dp))
        Text(value.orEmpty(), color = Colors.color333, fontSize = 13.sp, modifier = Modifier.weight(1f))
        if (onCopy != null && !value.isNullOrBlank()) {
            Text("复制", modifier = Modifier.clickable { onCopy(value) }, color = Colors.colorBlue, fontSize = 12.sp)
        }
    }
}

/**
 * The chip is green with "已关注" when followed and translucent red otherwise; clickable comes before
 * padding, so the padded area is tappable too.
 */
@Composable
private fun ObserverTag(followed: Boolean, onClick: () -> Unit) {
    Text(
        if (followed) "车主已关注" else "车主未关注",
        modifier = Modifier
            .clickable(onClick = onClick)
            .background(if (followed) Colors.deepGreen else Colors.red.copy(alpha = 0.7f), RoundedCornerShape(10.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = Color.White,
        fontSize = 11.sp
    )
}

/**
 * FlowRow wraps the chips onto new lines as needed, with 6dp between chips and 4dp between lines.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TagRow(tags: List<String>) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        tags.forEach {
            Text(
                it,
                modifier = Modifier
                    .background(Colors.colorBlue.copy(alpha = 0.1f), RoundedCornerShape(4.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                color = Colors.colorBlue,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * The hub's buttons. The quotation button needs the store's quotation feature and a main task,
 * rollback is only for a finished order; the property list opens and closes with the last button.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ActionArea(task: TaskInfo, callbacks: OrderDetailCallbacks) {
    // The flag only switches the last button's label; it lives in remember, so it starts as false
    // again whenever ActionArea leaves and re-enters the composition.
    val expand = remember { mutableStateOf(false) }
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // takeIf turns a count of 0 into null, so the badge appears only for a positive count.
        ActionButton("服务记录", task.serviceRecordCount.takeIf { it > 0 }) {
            // The permission is checked before the first-visit rule: an open task with 0 records
            // shows the first-visit tip, while a finished task opens the records even with 0.
            if (!callbacks.hasServiceRecordPermission) {
                callbacks.onShowTips("你没有此权限，请联系管理员")
            } else if (!task.finished() && task.serviceRecordCount == 0) {
                callbacks.onShowTips("车辆为首次进店，没有服务记录")
            } else {
                callbacks.onServiceRecord()
            }
        }
        ActionButton("遗留问题", task.issueCount.takeIf { it > 0 }, callbacks.onOldIssue)
        ActionButton("工作记录", null, callbacks.onTaskProcess)
        ActionButton("媒体图库", null) { callbacks.onShowMediaTips("媒体图库") }
        // Quotation appears only when the store feature is on, the task is the main task and the
        // task is not finished.
        if (callbacks.isQuotationEnabled && task.isMainTask && !task.finished()) {
            ActionButton("维修报价", null, callbacks.onQuotation)
        }
        ActionButton("产品", callbacks.productSize.takeIf { it > 0 }, callbacks.onProduct)
        // A finished task offers rollback, an open one offers update, and a cancelled one offers
        // neither.
        if (task.finished()) {
            ActionButton("回滚工单", null, callbacks.onRollback)
        } else if (!task.cancelled()) {
            ActionButton("更新工单", null, callbacks.onUpdateOrder)
        }
        // The local flag flips before onDetailBtn runs, so the label already shows the new state
        // when the callback reacts.
        ActionButton(if (expand.value) "收起" else "订单信息", null) {
            expand.value = !expand.value
            callbacks.onDetailBtn()
        }
    }
}

/**
 * A chip with its label and an optional badge: a non-null number draws a 16dp red circle holding
 * it, and a null badge draws only the label.
 */
@Composable
private fun ActionButton(label: String, badge: Int?, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clickable(onClick = onClick)
            .background(Colors.mainBg, RoundedCornerShape(6.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(label, color = Colors.color333, fontSize = 13.sp)
            badge?.let {
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(16.dp)
                        .background(Colors.red, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text("$it", color = Color.White, fontSize = 9.sp)
                }
            }
        }
    }
}
