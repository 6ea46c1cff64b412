/*
 * Renders two screens for a store's ERP integrations: a management screen that shows the provider
 * connection with its browser-extension and hosted integrations, and a paged sync-log list. Each
 * screen has a Route composable and a stateless Screen composable. The Route collects a view
 * model's StateFlow, starts loading through LaunchedEffect, shows one-shot messages as toasts and
 * then tells the view model to consume them. It passes the current state and view-model method
 * references to the Screen, and the Screen only draws rows and forwards clicks. The small helpers
 * at the end map nullable enums and timestamps to display text and colors.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import android.widget.Toast
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.erp.model.ErpConnectionInfo
import com.cyterio.inspectionkit.composeUI.erp.model.ErpConnectionInfoList
import com.cyterio.inspectionkit.composeUI.erp.model.ErpIntegrationInfo
import com.cyterio.inspectionkit.composeUI.erp.model.ErpIntegrationType
import com.cyterio.inspectionkit.composeUI.erp.model.ErpLoginStatus
import com.cyterio.inspectionkit.composeUI.erp.model.ErpProviderInfo
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncDirection
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncLog
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncResult
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncType
import com.cyterio.inspectionkit.composeUI.erp.util.formatErpDateTime
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpManagementUiState
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpManagementViewModel
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpSyncLogsUiState
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpSyncLogsViewModel

@Composable
fun ErpManagementRoute(
    initialConnections: ErpConnectionInfoList?,
    refreshVersion: Int,
    onBack: () -> Unit,
    onOpenSyncLogs: () -> Unit,
    onStartIntegration: (String?) -> Unit,
    onOpenEmployees: (String, String?) -> Unit,
    onOpenOrders: (String, String?) -> Unit,
    viewModel: ErpManagementViewModel = viewModel()
) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Keyed on the list reference, so initialize runs on first composition and again whenever the
    // caller passes a different list.
    LaunchedEffect(initialConnections) { viewModel.initialize(initialConnections) }
    // The counter starts at 0, which skips refresh and leaves the first load to initialize; each
    // later increment, such as 1 then 2, reloads once.
    LaunchedEffect(refreshVersion) {
        if (refreshVersion > 0) viewModel.refresh()
    }
    // Keyed on both messages, so a change to either re-runs the effect. When both are set, only
    // the error is toasted in this pass. consumeMessage is called after the toast so the view
    // model can clear what was shown.
    LaunchedEffect(state.errorMessage, state.noticeMessage) {
        (state.errorMessage ?: state.noticeMessage)?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.consumeMessage()
        }
    }
    // The Screen receives view-model method references instead of the view model, which keeps it
    // stateless.
    ErpManagementScreen(
        state = state,
        onBack = onBack,
        onOpenSyncLogs = onOpenSyncLogs,
        onStartIntegration = {
            onStartIntegration(state.connection?.erpProviderId)
        },
        onOpenEmployees = onOpenEmployees,
        onOpenOrders = onOpenOrders,
        onDeactivate = viewModel::deactivateIntegration,
        onRemoveHosted = viewModel::removeIntegration
    )
}

/**
 * Chooses one of three bodies from the state: loading, no connection, or the full management
 * content.
 */
@Composable
fun ErpManagementScreen(
    state: ErpManagementUiState,
    onBack: () -> Unit,
    onOpenSyncLogs: () -> Unit,
    onStartIntegration: () -> Unit,
    onOpenEmployees: (String, String?) -> Unit,
    onOpenOrders: (String, String?) -> Unit,
    onDeactivate: (String) -> Unit,
    onRemoveHosted: (String) -> Unit
) {
    val connection = state.connection
    Scaffold(
        topBar = {
            AppTopBar(
                title = "服务集成与管理",
                showBack = true,
                titleFontWeight = FontWeight.Bold,
                titleFontSize = 18.sp,
                onBackClick = onBack
            )
        },
        containerColor = erpPageBackground
    ) { innerPadding ->
        when {
            // Loading is checked first, so a connection held in the state is not drawn while a
            // reload is running.
            state.loading -> LoadingContent(Modifier.padding(innerPadding))
            // Passing null for onStart when integration is not allowed makes the empty screen hide
            // its button and show the not-enabled text instead.
            connection == null -> ManagementEmptyContent(
                onStart = if (state.canIntegrate) onStartIntegration else null,
                modifier = Modifier.padding(innerPadding)
            )
            else -> ManagementContent(
                connection = connection,
                provider = state.providers[connection.erpProviderId],
                canIntegrate = state.canIntegrate,
                operating = state.operating,
                onOpenSyncLogs = onOpenSyncLogs,
                onStartIntegration = onStartIntegration,
                onOpenEmployees = onOpenEmployees,
                onOpenOrders = onOpenOrders,
                onDeactivate = onDeactivate,
                onRemoveHosted = onRemoveHosted,
                modifier = Modifier.padding(innerPadding)
            )
        }
    }
}

/**
 * Builds the management sections from the first active extension and the first active hosted
 * integration. Which sections appear, and where the employee-binding row goes, depends on whether
 * a hosted integration exists.
 */
@Composable
private fun ManagementContent(
    connection: ErpConnectionInfo,
    provider: ErpProviderInfo?,
    canIntegrate: Boolean,
    operating: Boolean,
    onOpenSyncLogs: () -> Unit,
    onStartIntegration: () -> Unit,
    onOpenEmployees: (String, String?) -> Unit,
    onOpenOrders: (String, String?) -> Unit,
    onDeactivate: (String) -> Unit,
    onRemoveHosted: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val activeIntegrations = connection.activeIntegrations
    // Only the first active integration of each type is shown. Any later ones of the same type are
    // ignored here.
    val extension = activeIntegrations.firstOrNull {
        it.type == ErpIntegrationType.EXTENSION
    }
    val hosted = activeIntegrations.firstOrNull {
        it.type == ErpIntegrationType.HOSTED
    }
    // A null or blank provider name falls back to the provider id. For example, a name of "" with
    // id "p1" gives "p1".
    val providerName = provider?.name.takeUnless { it.isNullOrBlank() } ?: connection.erpProviderId
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The divider flags below depend on which rows follow, so the last visible row in a
        // section always passes showDivider = false.
        ErpSection(title = "服务商连接") {
            ErpSettingRow(
                title = "服务商",
                trailing = { DetailText(provider?.title.takeUnless { it.isNullOrBlank() } ?: providerName) },
                showDivider = hosted == null
            )
            // Without a hosted integration, the employee-binding status appears here as a
            // read-only row. With one, it moves to the clickable row under common operations.
            if (hosted == null) ErpSettingRow(
                title = "员工绑定",
                trailing = { MappingStatus(connection) },
                showDivider = false
            )
        }
        ErpSection(
            title = "浏览器插件集成",
            footer = if (extension != null) {
                "浏览器插件集成由电脑端插件维护，App 内不支持修改其配置。"
            } else {
                "在电脑端安装并登录浏览器插件后会自动接入，无法在 App 内开启。"
            }
        ) {
            // This row has a divider only when the join-time and deactivate rows follow it.
            ErpSettingRow(
                title = "状态",
                trailing = {
                    DetailText(
                        text = if (extension != null) "已连接" else "未启用",
                        color = if (extension != null) erpSuccess else erpTextMuted
                    )
                },
                showDivider = extension != null
            )
            if (extension != null) {
                ErpSettingRow(
                    title = "接入时间",
                    trailing = { DetailText(formatTime(extension.createdAt)) }
                )
                // While operating is true, the row shows a processing label and gets no click
                // handler, so it cannot be triggered again until the flag clears.
                ErpSettingRow(
                    title = if (operating) "处理中…" else "停用插件集成",
                    onClick = if (operating) null else DeactivateAction(onDeactivate, extension),
                    danger = true,
                    centered = true,
                    showDivider = false
                )
            }
        }

        // This whole block, with its status, operations and removal sections, is drawn only when a
        // hosted integration exists. The block at the bottom covers the opposite case.
        if (hosted != null) {
            ErpSection(title = "云端托管集成") {
                // hostedStatus returns the label and its color together, so the two always match.
                val status = hostedStatus(hosted)
                ErpSettingRow(
                    title = "登录状态",
                    trailing = { DetailText(status.first, status.second) }
                )
                // The account and last-error rows are left out when their values are null or
                // blank, rather than shown empty.
                hosted.account.takeUnless { it.isNullOrBlank() }?.let { account ->
                    ErpSettingRow(
                        title = "登录账号",
                        trailing = { DetailText(account) }
                    )
                }
                ErpSettingRow(
                    title = "最近登录",
                    trailing = { DetailText(formatTime(hosted.lastLoginTime)) }
                )
                hosted.lastLoginError.takeUnless { it.isNullOrBlank() }?.let { error ->
                    ErpSettingRow(
                        title = "最近错误",
                        trailing = { DetailText(error, erpDanger) }
                    )
                }
                ErpSettingRow(
                    title = "接入时间",
                    trailing = { DetailText(formatTime(hosted.createdAt)) },
                    showDivider = false
                )
            }

            ErpSection(title = "常用操作") {
                ErpSettingRow(
                    title = "订单同步",
                    trailing = { DetailText("查看", erpTextMuted) },
                    onClick = OpenOrdersAction(onOpenOrders, hosted, connection),
                    showArrow = true
                )
                ErpSettingRow(
                    title = "员工绑定",
                    trailing = { MappingStatus(connection) },
                    onClick = OpenEmployeesAction(onOpenEmployees, hosted, connection),
                    showArrow = true
                )
                ErpSettingRow(
                    title = "同步日志",
                    trailing = { DetailText("查看", erpTextMuted) },
                    onClick = onOpenSyncLogs,
                    showArrow = true,
                    showDivider = false
                )
            }

            // This section has no title; only its footer text explains the removal row.
            ErpSection(
                footer = "解除后将停止订单同步，重新登录即可恢复。"
            ) {
                ErpSettingRow(
                    title = if (operating) "处理中…" else "解除云端托管集成",
                    onClick = if (operating) null else RemoveHostedAction(onRemoveHosted, hosted),
                    danger = true,
                    centered = true,
                    showDivider = false
                )
            }
        }

        // canIntegrate picks the footer text and decides whether the row is a clickable start
        // entry or a plain not-enabled status.
        if (hosted == null) {
            ErpSection(
                title = "云端托管集成",
                footer = if (canIntegrate) {
                    "开启后由平台在云端登录${providerName}并同步订单，门店无需在电脑上安装浏览器插件，也不必让电脑保持常开。"
                } else {
                    "当前门店未开通该功能，如需开启请联系知车客服。"
                }
            ) {
                if (canIntegrate) {
                    ErpSettingRow(
                        title = "尚未集成",
                        trailing = { DetailText("去开启", erpTextMuted) },
                        onClick = onStartIntegration,
                        showArrow = true,
                        showDivider = false
                    )
                } else {
                    ErpSettingRow(title = "状态", trailing = { DetailText("未开通") }, showDivider = false)
                }
            }
        }
    }
}

/**
 * Wires the sync-log view model to the stateless screen and surfaces its errors as toasts.
 */
@Composable
fun ErpSyncLogsRoute(
    onBack: () -> Unit,
    viewModel: ErpSyncLogsViewModel = viewModel()
) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The Unit key runs refresh once each time this route enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.refresh() }
    // Keyed only on the error text, so an error equal to the previous one shows again only after
    // consumeError has changed the value.
    LaunchedEffect(state.errorMessage) {
        state.errorMessage?.also {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.consumeError()
        }
    }
    ErpSyncLogsScreen(
        state = state,
        onBack = onBack,
        onDirectionSelected = viewModel::setDirection,
        onTypeSelected = viewModel::setIntegrationType,
        onLoadMore = viewModel::loadMore
    )
}

/**
 * Shows two filter segment bars above the log list; each segment index maps to a filter value
 * through an index-aligned list.
 */
@Composable
fun ErpSyncLogsScreen(
    state: ErpSyncLogsUiState,
    onBack: () -> Unit,
    onDirectionSelected: (ErpSyncDirection?) -> Unit,
    onTypeSelected: (ErpIntegrationType?) -> Unit,
    onLoadMore: () -> Unit
) {
    // Index-aligned with the direction labels, with null meaning all directions. For example,
    // OUTBOUND is at index 2, which selects the third label. A value missing from the list makes
    // indexOf return -1.
    val directions = listOf(null, ErpSyncDirection.INBOUND, ErpSyncDirection.OUTBOUND)
    // Index-aligned with the four type labels in the same way, with null at index 0 meaning all
    // types.
    val types = listOf(null, ErpIntegrationType.HOSTED, ErpIntegrationType.EXTENSION, ErpIntegrationType.OPENAPI)
    Scaffold(
        topBar = {
            AppTopBar(
                title = "同步日志",
                showBack = true,
                titleFontWeight = FontWeight.Bold,
                titleFontSize = 18.sp,
                onBackClick = onBack
            )
        },
        containerColor = erpPageBackground
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
            Column(modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 15.dp, vertical = 12.dp)) {
                ErpSegments(
                    labels = listOf("全部方向", "同步到知车", "同步到ERP"),
                    selectedIndex = directions.indexOf(state.direction),
                    onSelected = { onDirectionSelected(directions[it]) }
                )
                Spacer(Modifier.height(10.dp))
                ErpSegments(
                    labels = listOf("全部方式", "云端托管", "浏览器插件", "接口对接"),
                    selectedIndex = types.indexOf(state.integrationType),
                    onSelected = { onTypeSelected(types[it]) }
                )
            }
            when {
                // The initial-loading flag is checked before emptiness, so the empty message does
                // not flash before the first page arrives.
                state.initialLoading -> LoadingContent()
                state.logs.isEmpty() -> EmptyContent(
                    message = "暂无同步记录"
                )
                else -> LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 16.dp)) {
                    items(state.logs) { log ->
                        ErpSyncLogCard(log = log, provider = state.providers[log.erpProviderId])
                    }
                    // Reaching the end of the list requests the next page
                    item {
                        // The trailing item runs this effect only when it is composed, which means
                        // when the end of the list comes into view. The logs.size key fires it
                        // once per distinct list length. A load that adds nothing leaves the size
                        // unchanged, so no further request starts until the size changes. If a
                        // short list fits on screen, the request fires straight away.
                        LaunchedEffect(state.logs.size) { onLoadMore() }
                    }
                }
            }
        }
    }
}

/**
 * Shows one sync log as a card: a plate-and-result header, a row of tags, then label/value detail
 * rows. Optional rows are left out when their values are blank.
 */
@Composable
internal fun ErpSyncLogCard(log: ErpSyncLog, provider: ErpProviderInfo?) {
    // A null result gets its own unknown label. The text color below follows the same three cases.
    val result = when (log.syncResult) {
        ErpSyncResult.SUCCESS -> "同步成功"
        ErpSyncResult.FAILED -> "同步失败"
        null -> "未知状态"
    }
    Column(
        modifier = Modifier
            .padding(start = 15.dp, top = 12.dp, end = 15.dp)
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = log.licensePlateNo.takeUnless { it.isNullOrBlank() } ?: "未知车牌",
                color = Color(0xFF101828),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            Text(
                text = result,
                color = when (log.syncResult) {
                    ErpSyncResult.SUCCESS -> erpSuccess
                    ErpSyncResult.FAILED -> erpDanger
                    else -> erpTextMuted
                },
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
        Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.Top) {
            // The provider tag falls back to the raw id when no provider matches. Unlike the
            // management screen, a blank provider name is shown as it is.
            LogTag(provider?.name ?: log.erpProviderId)
            LogTag(integrationTypeLabel(log.integrationType))
            LogTag(directionLabel(log.syncDirection))
            // Any sync type other than automatic or manual, including null, shows the
            // unknown-method tag.
            LogTag(if (log.syncType == ErpSyncType.AUTOMATIC) "自动" else if (log.syncType == ErpSyncType.MANUAL) "手动" else "未知方式")
        }
        // Brand and model are joined, skipping blank parts. For example, brand "X" and model ""
        // give "X". If both are missing, the vehicle name is used, and an empty result hides the
        // row.
        val vehicle = listOfNotNull(log.vehicleBrandName, log.vehicleModel)
            .filter { it.isNotBlank() }
            .joinToString(" · ")
            .ifBlank { log.vehicleName.orEmpty() }
        if (vehicle.isNotBlank()) LogRow("车辆", vehicle)
        // Only null is replaced with "--". A blank order number or agent name is shown as it is.
        LogRow("来源单号", log.sourceOrderno ?: "--")
        LogRow("开单时间", formatTime(log.sourceOrderTimestamp))
        // The generated order number, operator and failure reason rows appear only when their
        // values are non-blank.
        log.resultOrderno.takeUnless { it.isNullOrBlank() }?.let { LogRow("生成单号", it) }
        LogRow("接车顾问", log.serviceAgentName ?: "--")
        LogRow("同步时间", formatTime(log.finishedAt))
        log.requestedByName.takeUnless { it.isNullOrBlank() }?.let { LogRow("操作人", it) }
        log.syncErrorMsg.takeUnless { it.isNullOrBlank() }?.let {
            LogRow("失败原因", it, danger = true)
        }
    }
}

/**
 * A small grey rounded chip. The outer padding spaces the chips apart, and the inner padding sits
 * inside the background.
 */
@Composable
private fun LogTag(text: String) {
    Text(
        text = text,
        color = Color(0xFF475467),
        fontSize = 11.sp,
        modifier = Modifier
            .padding(end = 6.dp, bottom = 6.dp)
            .background(Color(0xFFF2F4F7), RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp)
    )
}

/**
 * A label/value line. The fixed-width label column keeps all values in a card starting at the same
 * x position.
 */
@Composable
private fun LogRow(label: String, value: String, danger: Boolean = false) {
    Row(modifier = Modifier.padding(top = 6.dp), verticalAlignment = Alignment.Top) {
        Text(label, color = erpTextMuted, fontSize = 13.sp, modifier = Modifier.width(68.dp))
        Text(
            value,
            color = if (danger) erpDanger else Color(0xFF344054),
            fontSize = 13.sp,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * Single-line trailing text that is cut off with an ellipsis, so long values do not wrap inside a
 * settings row.
 */
@Composable
internal fun DetailText(text: String, color: Color = erpTextPrimary) {
    Text(
        text = text,
        color = color,
        fontSize = 16.sp,
        lineHeight = 20.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
internal fun LoadingContent(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Colors.colorBlue)
    }
}

/**
 * Centered message, plus a retry button only when a callback is given. The sync-log screen calls
 * it without one.
 */
@Composable
private fun EmptyContent(
    message: String,
    onRetry: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(message, color = Color(0xFF667085), fontSize = 14.sp, modifier = Modifier.padding(horizontal = 32.dp), textAlign = TextAlign.Center)
        if (onRetry != null) {
            Spacer(Modifier.height(12.dp))
            Button(onClick = onRetry) { Text("重试") }
        }
    }
}

/**
 * The empty management state. A null onStart both hides the button and switches to the not-enabled
 * explanation.
 */
@Composable
private fun ManagementEmptyContent(
    onStart: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxSize().padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "还未建立 ERP 集成",
            color = Color(0xFF101828),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
        Text(
            text = if (onStart != null) {
                "集成后可自动同步门店订单与员工信息，减少重复录入。"
            } else {
                "当前门店未开通该功能，如需开启请联系知车客服。"
            },
            color = Color(0xFF667085),
            fontSize = 13.sp,
            lineHeight = 20.sp,
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center
        )
        if (onStart != null) {
            Button(
                onClick = onStart,
                modifier = Modifier.padding(top = 24.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF5BA0E0)),
                contentPadding = PaddingValues(horizontal = 28.dp)
            ) { Text("立即集成") }
        }
    }
}

/**
 * Turns employee-mapping progress into a status label. For example, mapped 3 of 5 with done false
 * gives the pending text "3/5" in the warning color.
 */
@Composable
internal fun MappingStatus(connection: ErpConnectionInfo) {
    val progress = connection.employeeMapping
    val text = if (progress.done) "已完成 ${progress.mapped}/${progress.total}" else "待完成 ${progress.mapped}/${progress.total}"
    ErpStatusLabel(text, if (progress.done) erpSuccess else erpWarn)
}

/**
 * The when covers every login status and null, so each case gets both a label and a color. Online
 * is the only case with the success color.
 */
internal fun hostedStatus(hosted: ErpIntegrationInfo): Pair<String, Color> {
    return when (hosted.loginStatus) {
        ErpLoginStatus.ONLINE -> "正常" to erpSuccess
        ErpLoginStatus.EXPIRED -> "登录已失效" to erpDanger
        ErpLoginStatus.ERROR -> "登录失败" to erpDanger
        null -> "未知" to erpTextMuted
    }
}

/**
 * These labels match the type segment labels, so a tag reads the same as the filter that selects
 * it.
 */
private fun integrationTypeLabel(type: ErpIntegrationType?): String = when (type) {
    ErpIntegrationType.HOSTED -> "云端托管"
    ErpIntegrationType.EXTENSION -> "浏览器插件"
    ErpIntegrationType.OPENAPI -> "接口对接"
    null -> "未知方式"
}

/**
 * These labels match the direction segment labels used on the sync-log screen.
 */
private fun directionLabel(direction: ErpSyncDirection?): String = when (direction) {
    ErpSyncDirection.INBOUND -> "同步到知车"
    ErpSyncDirection.OUTBOUND -> "同步到ERP"
    null -> "未知方向"
}

/**
 * A single entry point that sends every timestamp in this file through formatErpDateTime.
 */
internal fun formatTime(value: String?): String = formatErpDateTime(value)
