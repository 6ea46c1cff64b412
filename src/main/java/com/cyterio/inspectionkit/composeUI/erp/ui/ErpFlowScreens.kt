package com.cyterio.inspectionkit.composeUI.erp.ui

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncDirection
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncResult
import com.cyterio.inspectionkit.composeUI.erp.util.formatErpDateTime
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpEmployeeMappingViewModel
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpOrderSyncState
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpOrderSyncViewModel
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpProviderSelectionViewModel
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.orderId
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.prilevioOrderId
import org.threeten.bp.LocalDate

/**
 * ErpGreen marks rows that are bound or that pass the sync check. ErpRed marks unbound rows and
 * failed checks, and it also colours the state text of cards that cannot be synced.
 */
private val ErpGreen = Color(0xFF12B76A)
private val ErpRed = Color(0xFFF04438)

/**
 * Shows a spinner while the view model is loading. If the provider list is empty, it shows a
 * message instead, using the state's error when there is one. Otherwise it shows the grid. Picking
 * a provider calls onSelect with its providerId and then shows a toast with the provider's name.
 * The grid highlights the view model's currentProviderId, not the parameter.
 */
@Composable
fun ErpProviderSelectionRoute(
    currentProviderId: String?,
    onBack: () -> Unit,
    onSelect: (String) -> Unit,
    viewModel: ErpProviderSelectionViewModel = viewModel(),
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Keyed on currentProviderId, so load runs once per distinct id and not on every
    // recomposition.
    LaunchedEffect(currentProviderId) { viewModel.load(currentProviderId) }
    ErpPage("选择服务商", onBack) {
        // Loading is checked first, so a list that is still empty during loading shows the spinner
        // rather than the empty message.
        when {
            state.loading -> CenterLoading()
            // An error is only shown when no providers are loaded. If providers exist, the error
            // is ignored.
            state.providers.isEmpty() -> CenterMessage(state.error ?: "暂无支持云端托管的服务商")
            else -> ErpProviderGrid(
                providers = state.providers,
                currentProviderId = state.currentProviderId,
                onSelect = { provider ->
                    onSelect(provider.providerId)
                    Toast.makeText(context, "${provider.name} 已选中，可进入下一步同步", Toast.LENGTH_SHORT).show()
                },
            )
        }
    }
}

@Composable
fun ErpEmployeeMappingRoute(
    integrationId: String,
    providerId: String,
    onBack: () -> Unit,
    onSaved: () -> Unit,
    viewModel: ErpEmployeeMappingViewModel = viewModel(),
) {
    // The State holder is kept as well as the delegated value. The holder itself is passed to
    // ErpEmployeeMappingMemberDialog, while `state` is the snapshot read in this function.
    val stateHolder = viewModel.state.collectAsState()
    val state by stateHolder
    val context = LocalContext.current
    // Reloads whenever either the integration id or the provider id changes.
    LaunchedEffect(integrationId, providerId) { viewModel.load(integrationId, providerId) }
    // Keyed on the view model, so one collector runs for the life of this view model. Every
    // saveSuccess emission calls onSaved.
    LaunchedEffect(viewModel) {
        viewModel.saveSuccess.collect { onSaved() }
    }
    // Shows each message once. After the toast, consumeMessage clears it, so the key goes back to
    // null and a later message, even with the same text, fires again.
    LaunchedEffect(state.message) {
        state.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.consumeMessage()
        }
    }
    // Leaves at once when nothing is dirty. With unsaved edits it opens a confirmation dialog, and
    // only its confirm action calls onBack.
    fun requestBack() {
        if (!state.dirty) onBack()
        else GlobalDialogManager.show(
            DialogData(
                title = "离开前确认",
                content = "员工绑定关系尚未保存，离开后本次调整将丢失，确定返回吗？",
                confirmText = "确认离开",
                cancelText = "继续编辑",
                onConfirm = { onBack() },
            )
        )
    }
    // Sends the system back gesture through the same dirty check as the top bar arrow.
    BackHandler { requestBack() }

    ErpPage("${state.providerName}员工绑定", ::requestBack) {
        // The whole content is replaced by the spinner while loading.
        if (state.loading) CenterLoading()
        else ErpEmployeeMappingContent(
            state = state,
            onSave = { viewModel.save() },
            onMemberClick = ErpEmployeeMappingMemberDialog(stateHolder, viewModel),
        )
    }
}

/**
 * The date range is kept as ISO date strings in rememberSaveable, so it survives recreation.
 * lastQueryKey records the direction and dates of the last query that was actually run.
 */
@Composable
fun ErpOrderSyncRoute(
    integrationId: String,
    providerId: String,
    onBack: () -> Unit,
    viewModel: ErpOrderSyncViewModel = viewModel(),
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    var startDate by rememberSaveable(init = ErpOrderSyncStartDateState())
    var endDate by rememberSaveable(init = ErpOrderSyncEndDateState())
    var lastQueryKey by rememberSaveable(init = ErpOrderSyncLastQueryKeyState())
    // Not saveable, so an open date picker is closed after recreation.
    var dateTarget by remember { mutableStateOf<ErpDateTarget?>(null) }
    // The date strings are parsed again only when they change. The filter and the query read these
    // cached LocalDate values.
    val start = remember(startDate) { LocalDate.parse(startDate) }
    val end = remember(endDate) { LocalDate.parse(endDate) }
    // The direction name, start and end are joined with '|'. If any of the three changes, the key
    // no longer matches lastQueryKey.
    val currentQueryKey = "${state.direction.name}|$startDate|$endDate"

    // prepare runs once per providerId and does not fetch orders itself. Orders are only loaded by
    // the query button.
    LaunchedEffect(providerId) { viewModel.prepare(providerId) }
    // Shows a one-shot error toast, then consumeMessage clears it so it is not shown again on
    // recomposition.
    LaunchedEffect(state.errorMessage) {
        state.errorMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.consumeMessage()
        }
    }

    ErpPage("订单同步", onBack) {
        Column(modifier = Modifier.fillMaxSize()) {
            ErpOrderDirectionTabs(
                providerName = state.providerName,
                inbound = state.direction == ErpSyncDirection.INBOUND,
                onDirectionChanged = ErpOrderSyncDirectionAction(viewModel),
            )
            HorizontalDivider(color = Color(0xFFEEEEEE), thickness = 1.dp)
            ErpOrderDateFilter(
                startDate = start,
                endDate = end,
                loading = state.loading,
                pending = state.hasFetched && lastQueryKey != currentQueryKey,
                onStartClick = { dateTarget = ErpDateTarget.Start },
                onEndClick = { dateTarget = ErpDateTarget.End },
                onQuickRange = { days ->
                    startDate = LocalDate.now().minusDays(days - 1L).toString()
                    endDate = LocalDate.now().toString()
                },
                onQuery = {
                    if (start.isAfter(end)) {
                        // An inverted range is rejected here. lastQueryKey stays unchanged and no
                        // load is started.
                        Toast.makeText(context, "开始日期不能晚于结束日期", Toast.LENGTH_SHORT).show()
                    } else {
                        // The key is recorded before loading, so the pending hint clears as soon
                        // as the query starts.
                        lastQueryKey = currentQueryKey
                        viewModel.load(integrationId, providerId, start, end)
                    }
                },
            )
            HorizontalDivider(color = Color(0xFFF0F0F0), thickness = 1.dp)

            // Branches are checked in order. Loading comes first, then the not-yet-queried prompt,
            // then the empty list for the current direction, and last the list itself.
            when {
                state.loading -> CenterLoading()
                !state.hasFetched -> OrderListEmpty("请选择时间范围并点击“查询订单”")
                state.direction == ErpSyncDirection.INBOUND && state.orders.isEmpty() ->
                    OrderListEmpty("该时间段暂无${state.providerName}订单")
                state.direction == ErpSyncDirection.OUTBOUND && state.prilevioOrders.isEmpty() ->
                    OrderListEmpty("该时间段暂无知车订单")
                state.direction == ErpSyncDirection.INBOUND -> LazyColumn(
                    contentPadding = PaddingValues(start = 12.dp, top = 14.dp, end = 12.dp, bottom = 24.dp),
                ) {
                    item { OrderListTitle(state.orders.size) }
                    // Rows are keyed by orderId, so ids must be unique within the list, as
                    // LazyColumn requires.
                    items(state.orders, key = { orderId(it) }) { order ->
                        ErpOrderCard(
                            data = inboundCardData(order, state, orderId(order)),
                            synced = state.inboundStatuses[orderId(order)] == ErpSyncResult.SUCCESS,
                            failed = state.inboundStatuses[orderId(order)] == ErpSyncResult.FAILED,
                            syncing = state.syncingId == orderId(order),
                            onSync = { viewModel.syncToPrilevio(integrationId, providerId, order) },
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(start = 12.dp, top = 14.dp, end = 12.dp, bottom = 24.dp),
                ) {
                    // The outbound branch lists prilevioOrders. Each order is converted to a
                    // JsonObject through Gson so the same JSON helpers used for inbound orders can
                    // read it.
                    item { OrderListTitle(state.prilevioOrders.size) }
                    items(
                        state.prilevioOrders,
                        key = { prilevioOrderId(it) },
                    ) { order ->
                        ErpOrderCard(
                            data = outboundCardData(Gson().toJsonTree(order).asJsonObject, state, prilevioOrderId(order)),
                            synced = state.outboundStatuses[prilevioOrderId(order)] == ErpSyncResult.SUCCESS,
                            failed = state.outboundStatuses[prilevioOrderId(order)] == ErpSyncResult.FAILED,
                            syncing = state.syncingId == prilevioOrderId(order),
                            onSync = ErpSyncToErpAction(viewModel, integrationId, order),
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
            }
        }
    }

    // The picker is shown while a target is set and starts at that target's current date. Confirm
    // writes the chosen date back as a string and closes the picker. Dismiss closes it without
    // changing anything. Neither one runs a query.
    dateTarget?.let { target ->
        val initial = if (target == ErpDateTarget.Start) start else end
        ErpDatePickerSheet(
            initialDate = initial,
            onDismiss = { dateTarget = null },
            onConfirm = { selected ->
                if (target == ErpDateTarget.Start) startDate = selected.toString()
                else endDate = selected.toString()
                dateTarget = null
            },
        )
    }
}

/**
 * Wraps every ERP screen in a Scaffold whose top bar back arrow calls onBack. The content goes in
 * a full-size box, aligned top-start and inset by the Scaffold padding.
 */
@Composable
fun ErpPage(
    title: String,
    onBack: () -> Unit,
    content: @Composable () -> Unit,
) {
    Scaffold(
        topBar = {
            AppTopBar(
                title = title,
                showBack = true,
                titleFontSize = 18.sp,
                titleFontWeight = FontWeight.Bold,
                onBackClick = onBack,
            )
        },
        containerColor = erpPageBackground,
    ) { padding ->
        Box(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}

/**
 * Keeps the list title visible above a white, bordered card that holds the message, so an empty
 * result looks like the filled list.
 */
@Composable
private fun OrderListEmpty(message: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A count of 0 makes the title drop its parenthesised count.
        OrderListTitle(0)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(14.dp))
                .border(1.dp, Color(0xFFEAECF0), RoundedCornerShape(14.dp))
                .padding(horizontal = 16.dp, vertical = 32.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = message,
                color = erpTextSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Shows the count in parentheses only when it is positive, for example a count of 3 shows "(3)".
 * Zero or a negative count shows the bare title.
 */
@Composable
internal fun OrderListTitle(count: Int) {
    Text(
        text = if (count > 0) "订单列表 ($count)" else "订单列表",
        modifier = Modifier.padding(start = 2.dp, bottom = 10.dp),
        color = Color(0xFF98A2B3),
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 18.sp,
    )
}

@Composable
private fun CenterLoading() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Colors.colorBlue)
    }
}

@Composable
private fun CenterMessage(text: String) {
    Box(modifier = Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(text = text, color = erpTextSecondary, fontSize = 14.sp)
    }
}

// Takes the first key present in the order; if that value is blank, the fallback is used.
private fun orderText(order: JsonObject, keys: Array<String>, fallback: String): String =
    keys.firstNotNullOfOrNull { key -> order.get(key)?.takeUnless { it.isJsonNull }?.asString }
        ?.takeUnless { it.isBlank() } ?: fallback

/**
 * Returns the fallback for null or blank text. For example, "  " gives the fallback and " a " is
 * returned as is.
 */
private fun String?.nonBlankOr(fallback: String): String = this?.takeUnless { it.isBlank() } ?: fallback

/**
 * Counts the orders of the current direction into pending, synced, blocked and failed. Orders
 * flagged as coming from the other side are skipped. A recorded status takes priority: SUCCESS
 * counts as synced and FAILED as failed. Otherwise the card is built, and a blocked state text
 * counts as blocked; anything else is pending. For example, one SUCCESS order, one flagged order
 * and one order with no employee id give synced 1, blocked 1 and pending 0.
 */
internal fun orderSummary(state: ErpOrderSyncState): ErpOrderSummaryData {
    var pending = 0
    var synced = 0
    var blocked = 0
    var failed = 0
    if (state.direction == ErpSyncDirection.INBOUND) {
        state.orders.forEach { order ->
            val id = orderId(order)
            // A missing flag, or one that cannot be read, counts as false, so the order is
            // counted.
            if (order.boolean("_isPrilevioOriginated")) return@forEach
            when {
                // Statuses are checked before validation. An order already synced stays synced
                // even if its binding has since been removed.
                state.inboundStatuses[id] == ErpSyncResult.SUCCESS -> synced++
                state.inboundStatuses[id] == ErpSyncResult.FAILED -> failed++
                inboundCardData(order, state, id).stateText == "不可同步" -> blocked++
                else -> pending++
            }
        }
    } else {
        state.prilevioOrders.forEach { order ->
            val id = prilevioOrderId(order)
            // Typed orders go through Gson so the flag and card rules read the same JSON field
            // names.
            val json = Gson().toJsonTree(order).asJsonObject
            if (json.boolean("_isErpOriginated")) return@forEach
            when {
                state.outboundStatuses[id] == ErpSyncResult.SUCCESS -> synced++
                state.outboundStatuses[id] == ErpSyncResult.FAILED -> failed++
                outboundCardData(json, state, id).stateText == "不可同步" -> blocked++
                else -> pending++
            }
        }
    }
    return ErpOrderSummaryData(pending, synced, blocked, failed)
}

/**
 * Builds an inbound card. The employee id comes from the source object, or from the top-level
 * field when that is blank. The id is matched to a loaded ERP employee, then to a mapping, and
 * through the mapping's memberId to a member. The card is blocked when the id is blank, or when no
 * mapping or member is found.
 */
private fun inboundCardData(order: JsonObject, state: ErpOrderSyncState, id: String): ErpOrderCardData {
    // A missing or non-object source becomes an empty object, so each source lookup returns "" and
    // the top-level field is used instead.
    val source = order.objectOrNull("source") ?: JsonObject()
    val erpEmployeeId = source.text("erpServiceAgentEmployeeId").ifBlank { order.text("erpServiceAgentEmployeeId") }
    val employee = state.erpEmployees.find { it.id == erpEmployeeId }
    val mapping = state.mappings.items.find { it.erpEmployeeId == erpEmployeeId }
    val prilevioEmployee = state.members.find { it.id == mapping?.memberId }
    // The name falls back from the source name, to the order name, to the matched ERP employee
    // record, and ends as "" if all are blank.
    val serviceAgentName = source.text("erpServiceAgentName").ifBlank { order.text("serviceAgentName") }.ifBlank { employee?.name.orEmpty() }
    val serviceAgentMobile = source.text("erpServiceAgentMobile").ifBlank { order.text("serviceAgentMobile") }.ifBlank { employee?.mobile.orEmpty() }
    // A blank id is reported before binding problems, so an unidentified order never shows the
    // unbound message.
    val validationError = when {
        erpEmployeeId.isBlank() -> "未识别${state.providerName}员工"
        mapping == null || prilevioEmployee == null -> "${state.providerName}员工尚未绑定"
        else -> null
    }
    // Joins name and mobile with a space, dropping blank parts. With both blank it shows "-"; with
    // only a name it shows the name.
    val customerText = listOf(order.text("customerName"), order.text("customerMobile"))
        .filter { it.isNotBlank() }
        .joinToString(" ")
        .ifBlank { "-" }
    val primaryRows = buildList {
        add(
            ErpOrderCardRow(
                label = "${state.providerName}顾问",
                value = listOf(serviceAgentName.ifBlank { "-" }, serviceAgentMobile).filter { it.isNotBlank() }.joinToString(" / "),
            )
        )
        add(ErpOrderCardRow("${state.providerName}员工ID", erpEmployeeId.ifBlank { "-" }))
        // Shows the bound member's name, or the member's id when the name is blank.
        add(ErpOrderCardRow("员工绑定", if (prilevioEmployee != null) "已绑定 -> ${prilevioEmployee.name.ifBlank { prilevioEmployee.id.toString() }}" else "未绑定", if (prilevioEmployee != null) ErpGreen else ErpRed, emphasized = true))
        // The phone row is added only when a member is bound.
        if (prilevioEmployee != null) add(ErpOrderCardRow("知车手机号", prilevioEmployee.mobile.orEmpty().ifBlank { "-" }))
        add(ErpOrderCardRow("同步检查", validationError ?: "通过", if (validationError == null) ErpGreen else ErpRed, emphasized = true))
        val finishTime = order.text("estimatedFinishTime")
        // Only added when the order has a non-blank estimated finish time.
        if (finishTime.isNotBlank()) add(ErpOrderCardRow("预计完工", formatErpDateTime(finishTime)))
    }
    return ErpOrderCardData(
        id = id,
        plate = orderText(order, arrayOf("licensePlateNo", "licensePlate", "plateNo", "carNo", "carCode", "CarCode"), "未知车牌"),
        orderNo = id,
        vehicle = orderText(order, arrayOf("vehicleName", "vehicleModel"), "-"),
        customer = customerText,
        stateText = if (validationError == null) "待同步" else "不可同步",
        stateColor = if (validationError == null) erpTextSecondary else ErpRed,
        syncRows = primaryRows,
        extraRows = extraRows(order, inbound = true, providerName = state.providerName),
        actionText = "同步到知车",
        actionEnabled = validationError == null && state.syncingId == null,
    )
}

/**
 * Builds an outbound card, starting from the member id in serviceAgentId. The mapping whose
 * memberId matches gives the erpEmployeeId, which is then looked up in the loaded ERP employees.
 */
private fun outboundCardData(order: JsonObject, state: ErpOrderSyncState, id: String): ErpOrderCardData {
    val serviceAgentId = order.intOrNull("serviceAgentId")
    val mapping = state.mappings.items.find { it.memberId == serviceAgentId }
    val erpEmployee = state.erpEmployees.find { it.id == mapping?.erpEmployeeId }
    val validationError = when {
        // A missing, non-numeric, zero or negative id is treated as unidentified. For example, 0
        // gives this error.
        serviceAgentId == null || serviceAgentId <= 0 -> "未识别知车服务顾问"
        mapping == null -> "知车员工尚未绑定"
        // A mapping can exist while its ERP employee is absent from the loaded list. That case
        // gets its own error message.
        erpEmployee == null -> "未找到${state.providerName}员工"
        else -> null
    }
    val customerText = listOf(order.text("customerName"), order.text("customerMobile"))
        .filter { it.isNotBlank() }
        .joinToString(" ")
        .ifBlank { "-" }
    val primaryRows = buildList {
        add(ErpOrderCardRow("知车顾问", order.text("serviceAgentName").ifBlank { "-" }))
        add(ErpOrderCardRow("知车员工ID", serviceAgentId?.toString() ?: "-"))
        add(
            ErpOrderCardRow(
                "员工绑定",
                if (erpEmployee != null) "已绑定 -> ${erpEmployee.name.ifBlank { erpEmployee.id }}" else "未绑定",
                if (erpEmployee != null) ErpGreen else ErpRed,
                emphasized = true,
            ),
        )
        if (erpEmployee != null) {
            add(
                ErpOrderCardRow(
                    "${state.providerName}员工",
                    listOf(erpEmployee.name.ifBlank { erpEmployee.id }, erpEmployee.id, erpEmployee.mobile.orEmpty())
                        .filter { it.isNotBlank() }.distinct().joinToString(" / "),
                ),
            )
        }
        add(ErpOrderCardRow("同步检查", validationError ?: "通过", if (validationError == null) ErpGreen else ErpRed, emphasized = true))
        val finishTime = order.text("estimatedFinishTime")
        if (finishTime.isNotBlank()) add(ErpOrderCardRow("预计完工", formatErpDateTime(finishTime)))
    }
    return ErpOrderCardData(
        id = id,
        plate = orderText(order, arrayOf("licensePlateNo", "licensePlate"), "未知车牌"),
        orderNo = id,
        vehicle = orderText(order, arrayOf("vehicleName", "vehicleModel"), "-"),
        customer = customerText,
        stateText = if (validationError == null) "待同步" else "不可同步",
        stateColor = if (validationError == null) erpTextSecondary else ErpRed,
        syncRows = primaryRows,
        extraRows = extraRows(order, inbound = false, providerName = state.providerName),
        actionText = "同步到${state.providerName}",
        actionEnabled = validationError == null && state.syncingId == null,
    )
}

/**
 * Each direction has a fixed key list. Keys whose value is present and not blank become rows in
 * list order. Source fields follow, with their labels prefixed.
 */
private fun extraRows(order: JsonObject, inbound: Boolean, providerName: String): List<ErpOrderCardRow> {
    val keys = if (inbound) {
        listOf(
            "vin",
            "vehicleBrandName",
            "vehicleYear",
            "vehicleDisplacement",
            "vehicleFuelTypeNormalized",
            "vehicleFuelType",
            "vehicleMileage",
            "orderType",
            "createdAt",
            "updatedAt",
            "insuranceExpiryDate",
            "arriveTime",
            "deliveryTime",
        )
    } else {
        listOf(
            "vin",
            "vehicleBrandName",
            "vehicleYear",
            "vehicleDisplacement",
            "vehicleFuelTypeNormalized",
            "vehicleFuelType",
            "vehicleMileage",
            "orderType",
            "createdAt",
            "updatedAt",
            "returnType",
            "reservationType",
            "carwashType",
            "oldPartDisposalType",
            "remark",
        )
    }
    // elementOrNull drops null and blank primitives. Objects and arrays are kept and shown as raw
    // JSON text.
    val rows = keys.mapNotNull { key ->
        order.elementOrNull(key)?.let { ErpOrderCardRow(extraLabel(key), formatExtraValue(key, it, providerName)) }
    }.toMutableList()
    // Source fields are appended after the main rows, whatever order they appear in within the
    // source object.
    order.objectOrNull("source")?.let { source ->
        listOf("sourceOrderNo", "sourceOrderTimestamp", "origin", "type").forEach { key ->
            source.elementOrNull(key)?.let { value ->
                rows += ErpOrderCardRow("来源${extraLabel(key)}", formatExtraValue(key, value, providerName))
            }
        }
    }
    return rows
}

/**
 * Maps a key to its display label. An unknown key is returned unchanged as its own label. The map
 * is rebuilt on every call.
 */
private fun extraLabel(key: String): String = mapOf(
    "vin" to "车架号",
    "vehicleBrandName" to "车辆品牌",
    "vehicleYear" to "年款",
    "vehicleDisplacement" to "排量",
    "vehicleFuelTypeNormalized" to "标准燃油类型",
    "vehicleFuelType" to "燃油类型",
    "vehicleMileage" to "里程",
    "orderType" to "订单类型",
    "createdAt" to "创建时间",
    "updatedAt" to "更新时间",
    "insuranceExpiryDate" to "保险到期",
    "arriveTime" to "到店时间",
    "deliveryTime" to "交车时间",
    "returnType" to "返车方式",
    "reservationType" to "预约类型",
    "carwashType" to "洗车方式",
    "oldPartDisposalType" to "旧件处理",
    "remark" to "备注",
    "sourceOrderNo" to "订单号",
    "sourceOrderTimestamp" to "订单时间",
    "origin" to "触发来源",
    "type" to "类型",
)[key] ?: key

/**
 * Formats a value by shape. JSON null shows "-", objects and arrays show raw JSON, and booleans
 * map to yes/no text. Keys ending in At, Time or Date go through formatErpDateTime. Any other
 * value is looked up as a code, exactly and case-sensitively, and unknown codes pass through as
 * is.
 */
private fun formatExtraValue(key: String, element: JsonElement, providerName: String): String {
    if (element.isJsonNull) return "-"
    if (!element.isJsonPrimitive) return element.toString()
    val primitive = element.asJsonPrimitive
    if (primitive.isBoolean) return if (primitive.asBoolean) "是" else "否"
    val value = primitive.asString
    // A suffix match decides date formatting. createdAt and arriveTime match, but
    // sourceOrderTimestamp ends in "Timestamp", so it is not matched and goes to the code lookup
    // instead.
    if (key.endsWith("At") || key.endsWith("Time") || key.endsWith("Date")) return formatErpDateTime(value)
    return mapOf(
        "basic" to "基础工单",
        "Basic" to "基础工单",
        "extension" to "${providerName}插件",
        "openapi" to "开放接口",
        "system" to "${providerName}触发",
        "user" to "人工触发",
        "gasoline" to "汽油",
        "diesel" to "柴油",
        "ev" to "纯电",
        "phev" to "插电混动",
        "hev" to "油电混动",
    )[value] ?: value
}

/**
 * Returns null when the key is missing or holds a non-object, such as a string or an array.
 */
private fun JsonObject.objectOrNull(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject
/**
 * Returns null for a missing key, JSON null or a blank primitive. For example, "" or "  " gives
 * null, while the number 0 or false is kept.
 */
private fun JsonObject.elementOrNull(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }?.takeIf { !it.isJsonPrimitive || it.asString.isNotBlank() }
/**
 * Returns "" for a missing, blank or non-primitive value.
 */
private fun JsonObject.text(key: String): String = elementOrNull(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
/**
 * Gson parses numeric strings, so "12" gives 12. runCatching turns a failure such as "abc" into
 * null.
 */
private fun JsonObject.intOrNull(key: String): Int? = runCatching { elementOrNull(key)?.asInt }.getOrNull()
/**
 * A missing value gives null, and `== true` turns that into false. Gson reads a string with
 * parseBoolean, so "true" gives true, while "1" or any other text gives false.
 */
private fun JsonObject.boolean(key: String): Boolean = runCatching { elementOrNull(key)?.asBoolean }.getOrDefault(false) == true
