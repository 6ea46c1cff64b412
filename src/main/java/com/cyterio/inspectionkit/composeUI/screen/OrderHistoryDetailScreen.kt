/*
 * Renders the read-only detail view of a service order by collecting StateFlows from three view
 * models (history, maintenance plan and task) and stacking section cards in one scrolling column.
 * The sections run from base info and service items through the maintenance plan, faults,
 * quotation and settlement, reports and the customer comment, down to child orders and history
 * records. Each maintenance-plan edit first opens a confirmation dialog through
 * GlobalDialogManager. Only on confirm does it reach handleHistoryMaintenanceAction, which turns
 * the action type into a MaintenancePlanDetailViewModel call. The quotation and settlement rows
 * share one row layout, QuotationLikeRow.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.common.compose.EmptyStateView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.ChildOrderCallbacks
import com.cyterio.inspectionkit.composeUI.ChildOrderItem
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.screen.creation.OrderCreationSubjectItem
import com.cyterio.inspectionkit.model.AddOrUpdatePlanPayload
import com.cyterio.inspectionkit.model.PlanActionType
import com.cyterio.inspectionkit.model.QuotationForm
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.SettlementForm
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanGroup
import com.cyterio.inspectionkit.model.ui.UIPlanItem
import com.cyterio.inspectionkit.model.ui.UIServiceSubItem
import com.cyterio.inspectionkit.model.ui.UIVehiclePlan
import com.cyterio.inspectionkit.model.ui.toUIVehiclePlan
import com.cyterio.inspectionkit.utils.NumUtil
import com.cyterio.inspectionkit.view_model.HistoryReportViewModel
import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailViewModel
import com.cyterio.inspectionkit.view_model.TaskDetailViewModel

/**
 * Entry composable for the order history detail page; it holds no state of its own and only reads
 * view-model flows and forwards taps to the given callbacks.
 */
@Composable
fun OrderHistoryDetailScreen(
    historyVM: HistoryReportViewModel,
    planVM: MaintenancePlanDetailViewModel,
    taskVM: TaskDetailViewModel,
    callbacks: OrderDetailCallbacks,
    onChildOrderClick: (TaskInfo) -> Unit = {},
    onRecordClick: (ServiceDetail) -> Unit = {},
    onReportClick: (String) -> Unit = {}
) {
    // Each collectAsState subscribes to a StateFlow, so any new emission recomposes the screen and
    // the sections below read the latest value.
    val faultItems = historyVM.faultItems.collectAsState()
    val planState = planVM.uiState.collectAsState()

    val subItems = historyVM.subItems.collectAsState()
    val showMaintenance = historyVM.showMaintenance.collectAsState()
    val taskState = taskVM.taskState.collectAsState()
    val productState = taskVM.productState.collectAsState()
    val recordState = historyVM.taskRecordState.collectAsState()
    val reportStatusVM = historyVM.reportStatusItems.collectAsState()
    val recordersAfter = historyVM.recordersAfter.collectAsState()
    val childTasks = taskVM.childTasks.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Colors.mainBg),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The callbacks are copied with productSize replaced by the current product state on
            // every recomposition, and isCreating = false puts the base info in display mode.
            OrderBaseInfoScreen(
                task = taskState.value,
                callbacks = callbacks.copy(productSize = productState.value),
                isCreating = false
            )
            OrderHistorySubjectView(subItems.value)
            // Only the first plan group is used; when groups is empty the plan falls back to a
            // bare UIVehiclePlan whose orderNo comes from historyVM.taskRecord, or is empty if
            // there is no record.
            val uiPlanGroup = planState.value.groups.firstOrNull()
            val uiPlan = uiPlanGroup?.toUIVehiclePlan() ?: UIVehiclePlan(orderNo = historyVM.taskRecord?.orderNo ?: "")
            // The plan card appears when at least one group exists or showMaintenance is true.
            // Every action is wrapped in a confirm dialog, so a cancelled dialog runs nothing.
            // uiPlanGroup is captured here, so a null group makes Update, Alert and Remove do
            // nothing while Add still runs.
            if (planState.value.groups.isNotEmpty() || showMaintenance.value) VehicleMaintenancePlanItem(
                plan = uiPlan,
                creating = false,
                service = showMaintenance.value,
                {},
                onAction = { payload,item,type ->
                    GlobalDialogManager.show(DialogData(title = "确定要执行此操作吗？", content = "", onConfirm = {
                        planVM.handleHistoryMaintenanceAction(uiPlanGroup, uiPlan.orderNo, payload, item, type)
                    }))
                })
            // The fault card is left out entirely when there are no fault items.
            if (faultItems.value.isNotEmpty()) FaultView(Modifier, fault = faultItems.value)
            // The whole quotation card disappears when callbacks.isQuotationEnabled is false; the
            // check happens inside OrderQuotationSection.
            OrderQuotationSection(
                recordState.value,
                callbacks.isQuotationEnabled,
                callbacks.onQuotationForm,
                callbacks.onSettlementForm
            )
            OrderReportSection(
                items = reportStatusVM.value,
                onReportClick = onReportClick
            )
            // The comment is reached through two nullable steps, so a missing record or missing
            // comment object both end up as null and show the placeholder.
            OrderCommentSection(recordState.value?.comment?.comment)
            // Child orders and history records share one trailing section, which is skipped when
            // both lists are empty.
            OrderHistoryRecordsSection(
                childOrders = childTasks.value,
                records = recordersAfter.value,
                onChildOrderClick = onChildOrderClick,
                onRecordClick = onRecordClick
            )
        }
        // As the Box's last child, the dialog host is drawn above the scrolling column, not inside
        // it, so a dialog stays in place while the content scrolls.
        GlobalDialogHost()
    }
}

// ==================== UI Components ====================
@Composable
private fun OrderCardSection(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Shared white rounded card: bold title, a divider in the page background colour, then the
    // caller's content, which must supply its own padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
            text = title,
            color = Colors.color333,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        HorizontalDivider(color = Colors.mainBg)
        content()
    }
}

@Composable
private fun OrderQuotationSection(
    record: ServiceDetail?,
    enabled: Boolean,
    onQuotationClick: () -> Unit,
    onSettlementClick: () -> Unit
) {
    // Returning early here means neither the card nor its title is composed.
    if (!enabled) return

    OrderCardSection("维修报价") {
        // With a null record, quotation is null, so the row shows the empty text with no fee and
        // no tap handling.
        val quotation = record?.quotationForm
        QuotationRow(
            title = "报价单",
            form = quotation,
            statusCode = record?.quotationStatus,
            emptyText = "没有维修/报价单",
            onClick = onQuotationClick
        )
        // 结算单仅在报价已确认且存在时显示
        if (record != null && record.quotationStatus == 2 && record.settlementForm != null) {
            // The divider is only added together with the settlement row, so a lone quotation row
            // has no trailing line.
            HorizontalDivider(color = Colors.mainBg)
            SettlementRow(
                form = record.settlementForm,
                statusCode = record.settlementStatus,
                onClick = onSettlementClick
            )
        }
    }
}

@Composable
private fun QuotationRow(
    title: String,
    form: QuotationForm?,
    statusCode: Int?,
    emptyText: String,
    onClick: () -> Unit
) {
    // A missing form swaps the title for emptyText, hides the fee and disables the click, so there
    // is no arrow and no tap.
    QuotationLikeRow(
        title = if (form == null) emptyText else title,
        totalFee = form?.computedTotalFee,
        statusCode = statusCode,
        clickable = form != null,
        onClick = onClick
    )
}

@Composable
private fun SettlementRow(
    form: SettlementForm?,
    statusCode: Int?,
    onClick: () -> Unit
) {
    // At its only call site the form is already non-null, so the settlement row is always
    // clickable there; the nullable parameter only matters for other callers.
    QuotationLikeRow(
        title = "结算单",
        totalFee = form?.computedTotalFee,
        statusCode = statusCode,
        clickable = form != null,
        onClick = onClick
    )
}

@Composable
private fun QuotationLikeRow(
    title: String,
    totalFee: Int?,
    statusCode: Int?,
    clickable: Boolean,
    onClick: () -> Unit
) {
    // clickable is chained before padding, so the touch area and ripple cover the full row width
    // including the horizontal padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .then(
                if (clickable) Modifier.clickable(onClick = onClick) else Modifier
            )
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the title take all remaining width and pushes the fee and arrow to the
        // right edge.
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            color = Colors.color333,
            fontSize = 14.sp
        )
        // The fee text and its spacer are composed only for a non-null total, so a row without a
        // form shows just the title.
        if (totalFee != null) {
            // Example: statusCode 2 with a fee shows "￥" plus NumUtil.formatPrice of the fee in
            // the fixed colour; statusCode 1 or null shows the same amount grey inside the
            // unconfirmed wrapper.
            val isConfirmed = statusCode == 2
            Text(
                text = when {
                    isConfirmed -> "￥" + NumUtil.formatPrice(totalFee)
                    else -> "未确认（￥${NumUtil.formatPrice(totalFee)}）"
                },
                color = when {
                    isConfirmed -> Color(0xFF2BB72B)
                    else -> Colors.color999
                },
                fontSize = 12.sp
            )
            Spacer(modifier = Modifier.width(10.dp))
        }
        // The arrow follows the clickable flag, so it only appears on rows that react to taps.
        if (clickable) {
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color(0xFFCCCCCC)
            )
        }
    }
}

@Composable
private fun OrderReportSection(
    items: List<ReportStatusUiItem>,
    onReportClick: (String) -> Unit
) {
    // Wraps the report status list in a titled card; a tapped report passes its string straight up
    // to onReportClick.
    OrderCardSection("服务报告") {
        OrderReportStatusSection(items = items, onReportClick = onReportClick)
    }
}

@Composable
private fun OrderCommentSection(comment: String?) {
    OrderCardSection("服务评价") {
        // takeIf turns a blank comment such as "   " into null, so whitespace-only text shows the
        // no-comment placeholder just like a missing one.
        Text(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
            text = comment?.takeIf { it.isNotBlank() } ?: "暂无评价",
            color = Colors.color666,
            fontSize = 14.sp
        )
    }
}

@Composable
private fun OrderHistoryRecordsSection(
    childOrders: List<TaskInfo>,
    records: List<ServiceDetail>,
    onChildOrderClick: (TaskInfo) -> Unit,
    onRecordClick: (ServiceDetail) -> Unit
) {
    // Returning here avoids composing an empty spaced Column when there is nothing to list.
    if (childOrders.isEmpty() && records.isEmpty()) return
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // A child order's tap is forwarded only when info.finished() is true; taps on unfinished
        // child orders are dropped.
        childOrders.forEach { taskInfo ->
            ChildOrderItem(
                task = taskInfo,
                callbacks = ChildOrderCallbacks(onDetailClick = { info ->
                    if (info.finished()) {
                        onChildOrderClick(info)
                    }
                })
            )
        }
        if (records.isNotEmpty()) {
            Column() {
                // The header rounds only its top corners and the closing strip rounds only the
                // bottom ones, so the header, the square record cards and the strip look like one
                // card.
                Text(
                    modifier = Modifier.fillMaxWidth()
                        .background(
                            Color.White,
                            RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                        )
                        .padding(horizontal = 10.dp, vertical = 10.dp),
                    text = "历史记录",
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // Example: with three records, records 0 and 1 are each followed by a 0.5dp gap
                // that shows the page background as a separator, and record 2 is followed by the
                // 8dp white strip with rounded bottom corners.
                records.forEachIndexed { i, reVo ->
                    TaskRecordItem(reVo, click = {
                        onRecordClick.invoke(reVo)
                    })
                    if (i != records.size - 1) {
                        Spacer(modifier = Modifier.height(0.5.dp))
                    }else{
                        Spacer(modifier = Modifier.fillMaxWidth().height(8.dp).background(Color.White, RoundedCornerShape(bottomEnd = 8.dp,bottomStart = 8.dp)))
                    }
                }
            }
        }
    }
}

/**
 * Maps a confirmed plan action onto the view model. Add needs only orderNo and the payload.
 * Update, Alert and Remove first find the matching detail in the group by item id, and silently
 * return when the group or item is null or no id matches. Any other action type does nothing.
 */
internal fun MaintenancePlanDetailViewModel.handleHistoryMaintenanceAction(
    group: UIMaintenancePlanGroup?,
    orderNo: String,
    payload: AddOrUpdatePlanPayload,
    item: UIPlanItem?,
    type: PlanActionType
) {
    when (type) {
        PlanActionType.Add -> addPlanDetail(orderNo, payload)
        PlanActionType.Update -> {
            // Checking item != null inside the predicate makes a null item match nothing, so
            // firstOrNull yields null and the elvis returns.
            val detail =
                group?.details?.firstOrNull { item != null && it.id == item.id }
                    ?: return
            // The payload is copied with the detail's current type and both alert flags, so an
            // update keeps those settings even if the payload carries different values.
            updatePlanDetail(
                detail,
                payload.copy(
                    type = detail.type,
                    alertEnabled = detail.isAlertEnabled,
                    alertEnabledForCustomer = detail.isAlertEnabledForCustomer
                )
            )
        }

        PlanActionType.Alert -> {
            val detail =
                group?.details?.firstOrNull { item != null && it.id == item.id }
                    ?: return
            // Unlike Update, the alert action passes the payload unchanged, so its alert fields
            // take effect.
            updatePlanAlert(detail, payload)
        }

        PlanActionType.Remove -> {
            val detail =
                group?.details?.firstOrNull { item != null && it.id == item.id }
                    ?: return
            // Removal needs only the matched detail; the payload is ignored.
            removePlanDetail(detail)
        }

        else -> {}
    }
}

@Composable
fun OrderHistorySubjectView(items: List<UIServiceSubItem>) {
    // The title is always shown; below it comes either the empty-state view or one row per service
    // item.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "服务项目", color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(8.dp))
        // return@Column leaves only the Column content lambda, so the empty state replaces the
        // item list while the card and title stay.
        if (items.isEmpty()) {
            EmptyStateView("暂无服务项目", paddingValues = PaddingValues(20.dp))
            return@Column
        }
        // A divider comes before every item, the first one included, which also separates the list
        // from the title.
        items.forEach { item ->
            HorizontalDivider(color = Colors.mainBg)
            OrderCreationSubjectItem(item)
        }
    }
}

/**
 * The whole Card is the tap target, with square corners; the 1dp top padding leaves a thin gap
 * between stacked records.
 */
@Composable
fun TaskRecordItem(
    record: ServiceDetail,
    click: () -> Unit
) {
    Card(
        onClick = click,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 1.dp),
        shape = RoundedCornerShape(0.dp)
    ) {
        // background comes before padding, so the white fill extends under the 12dp padding.
        Row(
            modifier = Modifier
                .background(Color.White)
                .padding(12.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左侧图标区域
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(
                        color = Color(0xFFE0F6EF), // 浅绿色背景
                        shape = RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_form_green),
                    contentDescription = "记录",
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFF4DBE9D)
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            // 中间文字区域
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(3.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The mileage is put into the text as is, followed by the kilometre unit.
                Text(
                    text = "${record.mileage} 公里",
                    color = Colors.color666,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "服务门店: ${record.storeName}", color = Color.Gray, fontSize = 14.sp

                )
                Text(
                    text = "服务顾问: ${record.serviceAgentName}", color = Color.Gray, fontSize = 14.sp

                )
                // Only the first 10 characters of finishedAt are shown. A shorter value is shown
                // whole, and a missing one leaves the time blank.
                Text(
                    text = "服务时间: ${record.finishedAt?.take(10) ?: ""}",
                    color = Colors.color999,
                    fontSize = 13.sp,

                    )
            }

            // 右侧箭头
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = "下一步",
                modifier = Modifier.size(20.dp),
                tint = Color(0xFFCCCCCC)
            )
        }
    }
}
