/*
 * Renders the vehicle intake / work-order form and writes most typed edits and choices back to
 * OrderViewModel under string keys through updateBaseField or updateCustomerField. Order state
 * comes from the view model's flows, while remembered local state drives the surfaces around the
 * form: a full-screen service item picker that takes the place of the form, a member sheet for
 * dispatching items or history issues, a vehicle history sheet and a subscription QR dialog.
 * Effects load staff when the member sheet opens, answer a found task with a dialog, and count
 * seconds while a remark is being dictated. OrderItemView and ChoiceRow build almost every row,
 * and the small get/set helpers at the end read or write State holders at the moment they are
 * called. Remark dictation runs through VoiceHelper, whose recognition events are mapped onto
 * view-model setters on the UI thread.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alibaba.mit.nui.Constants
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.composeUI.comm.LazyImage
import com.cyterio.inspectionkit.composeUI.MediaRow
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.ElevationButton
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.comm.IconCheckBox
import com.cyterio.inspectionkit.composeUI.screen.creation.history.VehicleServiceHistorySheet
import com.cyterio.inspectionkit.composeUI.screen.creation.history.VehicleServiceHistoryViewModel
import com.cyterio.inspectionkit.composeUI.servicecatalog.data.ServiceCatalogLoadContext
import com.cyterio.inspectionkit.composeUI.servicecatalog.data.ServiceCatalogRepository
import com.cyterio.inspectionkit.composeUI.servicecatalog.mapper.copyWithAssignedTo
import com.cyterio.inspectionkit.composeUI.servicecatalog.mapper.toOrderSubjectItem
import com.cyterio.inspectionkit.composeUI.servicecatalog.mapper.toServiceCatalogItem
import com.cyterio.inspectionkit.composeUI.servicecatalog.mapper.toServiceCatalogKey
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceItemPickerMode
import com.cyterio.inspectionkit.composeUI.servicecatalog.ui.MemberPickerSheet
import com.cyterio.inspectionkit.composeUI.servicecatalog.ui.ServiceItemPickerScreen
import com.cyterio.inspectionkit.composeUI.servicecatalog.ui.toAssignedMember
import com.cyterio.inspectionkit.composeUI.servicecatalog.viewmodel.ServiceCatalogViewModel
import com.cyterio.inspectionkit.enums.CarWashType
import com.cyterio.inspectionkit.enums.OldPartType
import com.cyterio.inspectionkit.enums.OrderCustomerType
import com.cyterio.inspectionkit.enums.OrderReservationType
import com.cyterio.inspectionkit.enums.OrderReturnType
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.model.PendingIssue
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.model.ui.CustomField
import com.cyterio.inspectionkit.model.ui.DeliverySection
import com.cyterio.inspectionkit.model.ui.FieldSection
import com.cyterio.inspectionkit.model.ui.OrderAction
import com.cyterio.inspectionkit.model.ui.OrderOverlayState
import com.cyterio.inspectionkit.model.ui.OrderUIState
import com.cyterio.inspectionkit.model.ui.RemarkVoiceInputStatus
import com.cyterio.inspectionkit.model.ui.ServiceSection
import com.cyterio.inspectionkit.model.ui.UIServiceSubItem
import com.cyterio.inspectionkit.view_model.OrderViewModel
import com.cyterio.inspectionkit.voice_input.MyCallBack
import com.cyterio.inspectionkit.voice_input.VoiceHelper
import com.cyterio.inspectionkit.voice_input.VoiceState
import com.google.gson.JsonParser
import kotlinx.coroutines.delay
import java.lang.ref.WeakReference

/**
 * 接车建单 / 更新工单表单：车辆、进站、服务、交车、客户与自定义字段。界面事件交给 onAction，表单
 * 数据全部写回 [OrderViewModel]；浮层由 [OrderOverlayHost] 按 overlayState 显示。
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OrderCreationScreen(
    viewModel: OrderViewModel,
    onAction: (OrderAction) -> Unit
) {
    val vm = viewModel
    val context = LocalContext.current
    // The State holder is kept as well as its value so that callbacks such as startRemarkVoice,
    // OrderActionHandler and the history link can read the form as it is when they run, not the
    // snapshot taken in this composition.
    val uiStateState = vm.orderUIState.collectAsState()
    // Snapshot used for drawing in this composition; it can be out of date inside a callback that
    // runs later.
    val uiState = uiState(uiStateState)
    val overlayState by vm.overlayState.collectAsState()
    // Kept as a State and read through cachedOrder(), both for the draft count in the top bar and
    // for the overlay host.
    val cachedOrderState = vm.cachedOrder.collectAsState()
    val linkedReservation by vm.linkedReservation.collectAsState()
    val searchedTask by vm.searchedTask.collectAsState()
    // Errors are looked up by request field name; VehicleCard reads the "license_plate" and "vin"
    // entries and shows them under those rows.
    val fieldErrors by vm.requestFieldErrors.collectAsState()
    val fields = vm.appFields
    // Chooses between the creation and update titles for the top bar and the label of the bottom
    // button.
    val isCreation = vm.viewType == OrderActionType.creation

    // Both catalog and history view models come from viewModel(), so they are scoped to the
    // nearest ViewModelStoreOwner and outlive recomposition, unlike the remembered state below.
    val catalogVm: ServiceCatalogViewModel = viewModel()
    val catalogState by catalogVm.uiState.collectAsState()
    val historyViewModel: VehicleServiceHistoryViewModel = viewModel()
    val historyState by historyViewModel.uiState.collectAsState()

    // Working selection of the picker, keyed by catalog key. A LinkedHashMap keeps the order in
    // which items were switched on, and that order becomes the order of the service_subject list
    // on confirm. Every change stores a new map, because mutableStateOf compares by equality, so
    // changing the same instance in place would not recompose.
    val selectedOrderSubjects = remember { mutableStateOf<LinkedHashMap<String, OrderSubjectItem>>(linkedMapOf()) }
    // Earlier entries of the order, keyed by catalog key; an item switched on in the picker is
    // built with its matching entry from here. Cleared whenever the picker closes.
    val originalOrderSubjects = remember { mutableStateOf<Map<String, OrderSubjectItem>>(emptyMap()) }
    // When true, the picker replaces the whole form, because the composable returns right after
    // drawing it.
    val showServiceItemPicker = remember { mutableStateOf(false) }
    // Zero-based positions in serviceInfo.showSubjects that wait for an assignee; any entry opens
    // the member sheet. ServiceCard passes a row's list index here, which is one less than the
    // number shown on the row.
    val assigningSubjectIndices = remember { mutableStateOf<Set<Int>>(emptySet()) }
    // Opens VehicleServiceHistorySheet; only the sheet's own dismiss sets it back to false.
    val showHistorySheet = remember { mutableStateOf(false) }
    // Blank means the QR dialog is closed; a plate number opens it for that plate.
    val subscriptionQrPlate = remember { mutableStateOf("") }
    // History issue that waits for an assignee. While it is set the member sheet is open, and the
    // chosen member is used to add it as a subject.
    var pendingIssueToAssign by remember { mutableStateOf<PendingIssue?>(null) }
    // The staff list survives recomposition and reopening the sheet; only Retry empties it.
    var members by remember { mutableStateOf<List<User>>(emptyList()) }
    var membersLoading by remember { mutableStateOf(false) }
    var membersError by remember { mutableStateOf<String?>(null) }
    // Raised by Retry so that the loading effect is re-keyed even though memberSheetOpen keeps its
    // value.
    var membersReloadToken by remember { mutableStateOf(0) }
    // A single repository instance for as long as this composable stays in the composition.
    val repository = remember { ServiceCatalogRepository() }
    val scrollState = rememberScrollState()
    val isScrolledToBottom by remember {
        derivedStateOf { scrollState.maxValue > 0 && scrollState.value >= scrollState.maxValue }
    }
    // The sheet is open whenever a batch of subject positions or a history issue waits for
    // assignment.
    val memberSheetOpen = assigningSubjectIndices.value.isNotEmpty() || pendingIssueToAssign != null

    // Members load once per opening of the member sheet, as on the child-order screen.
    LaunchedEffect(memberSheetOpen, membersReloadToken) {
        // Returns when the sheet is closed or the list is already loaded, so reopening the sheet
        // reuses the earlier members. A new request is made only after Retry has emptied the list
        // and raised the token.
        if (!memberSheetOpen || members.isNotEmpty()) return@LaunchedEffect
        membersLoading = true
        membersError = null
        // Any failure is shown as its message; when the throwable has no message the fixed text
        // "加载员工失败" is shown instead.
        runCatching { repository.loadMembers() }
            .onSuccess { members = it }
            .onFailure { membersError = it.message ?: "加载员工失败" }
        // Cleared after success and after failure alike, so the sheet always leaves its loading
        // state.
        membersLoading = false
    }

    // A found task for the plate or VIN: one still in progress opens its detail, a finished one
    // offers to take over its vehicle and customer data.
    LaunchedEffect(searchedTask) {
        // No task found means no dialog. The effect runs again each time searchedTask changes to
        // another value.
        val task = searchedTask ?: return@LaunchedEffect
        // Only the exact status string "inprogress" offers to open the running order; every other
        // status, null included, takes the branch that offers to copy the earlier vehicle and
        // customer data.
        if (task.status == "inprogress") {
            GlobalDialogManager.show(
                DialogData(
                    content = "车辆${task.licensePlateNo.orEmpty()}有进行中的工单，是否查看？",
                    confirmText = "查看工单",
                    onCancel = vm::dismissExistTaskDialog,
                    onConfirm = { openTaskDetail(context, task, vm) }
                )
            )
        } else {
            // On confirm the form is first filled from the task and the dialog is dismissed
            // afterwards; cancel only dismisses.
            GlobalDialogManager.show(
                DialogData(
                    content = "是否带入该车辆上次的车辆与客户信息？",
                    confirmText = "带入",
                    onCancel = vm::dismissExistTaskDialog,
                    onConfirm = {
                        vm.fillUIStateFromRecorder(task)
                        vm.dismissExistTaskDialog()
                    }
                )
            )
        }
    }

    // The recording overlay counts seconds while it is recording.
    val voiceOverlay = overlayState as? OrderOverlayState.RemarkVoiceInput
    // Keyed by a Boolean, so the effect starts once when recording begins. When the status leaves
    // Recording the key changes and the effect is cancelled during its delay; the loop test reads
    // the overlay captured at launch, which stays the same inside the running effect. Three
    // seconds of recording therefore give about three increments.
    LaunchedEffect(voiceOverlay?.status == RemarkVoiceInputStatus.Recording) {
        while (voiceOverlay?.status == RemarkVoiceInputStatus.Recording) {
            delay(1000)
            vm.incrementRemarkVoiceSeconds()
        }
    }

    // Opens the voice overlay seeded with the current remark, read fresh from the State holder,
    // and then starts dictation with view-model setters as listeners and an empty onDone. The
    // overlay host also calls it as its retry.
    fun startRemarkVoice() {
        vm.startRemarkVoiceOverlay(uiState(uiStateState).serviceInfo.remark)
        startRemarkVoiceInput(
            context,
            vm::updateRemarkVoiceListening,
            vm::updateRemarkVoiceStatus,
            vm::updateRemarkVoiceText,
            {}
        )
    }

    // Clears the search text so the next opening starts unfiltered, then drops the selection and
    // the earlier entries and hides the picker. Back, system back and confirm all close the picker
    // this way.
    fun closeServiceItemPicker() {
        catalogVm.updateQuery("")
        setSelectedOrderSubjects(selectedOrderSubjects, linkedMapOf())
        setOriginalOrderSubjects(originalOrderSubjects, emptyMap())
        setShowServiceItemPicker(showServiceItemPicker, false)
    }

    // While the picker is shown, the form, the overlay host, the member sheet, the history sheet
    // and the QR dialog are not composed; the values remembered above this point are kept.
    if (showServiceItemPicker.value) {
        BackHandler { closeServiceItemPicker() }
        // Keyed by VIN, so the catalog loads again when the VIN changes while the picker is open;
        // a blank VIN is sent as null.
        LaunchedEffect(uiState.vehicleInfo.vin) {
            catalogVm.load(ServiceCatalogLoadContext(vin = uiState.vehicleInfo.vin.takeIf { it.isNotBlank() }))
        }
        // Toggling copies the map and removes the key; if nothing was removed, the item is added
        // at the end, so a second tap on the same item takes it out again. Removing several keys
        // ignores keys that are not selected. Confirm walks the selection in insertion order,
        // takes each subject's assignee from the picker's map by key or keeps its current one,
        // writes the whole list as service_subject and closes the picker. Only subjects with an
        // assignee appear in assigneeAvatarUrls.
        ServiceItemPickerScreen(
            title = "添加服务项目",
            state = catalogState,
            categories = catalogState.categories,
            selectedKeys = selectedOrderSubjects.value.keys,
            selectedItems = selectedOrderSubjects.value.values.map { it.toServiceCatalogItem() },
            pickerMode = ServiceItemPickerMode.OrderSubject,
            selectedSectionTitle = "已选",
            onBack = ::closeServiceItemPicker,
            onRetry = catalogVm::retry,
            onQueryChange = catalogVm::updateQuery,
            onToggleSelection = { item ->
                val current = LinkedHashMap(selectedOrderSubjects(selectedOrderSubjects))
                if (current.remove(item.key) == null) {
                    // The item is built with the order's earlier entry for the same key, or with
                    // null when it is new to the order.
                    current[item.key] = item.toOrderSubjectItem(originalOrderSubjects.value[item.key])
                }
                setSelectedOrderSubjects(selectedOrderSubjects, current)
            },
            onRemoveSelection = { keys ->
                val current = LinkedHashMap(selectedOrderSubjects(selectedOrderSubjects))
                keys.forEach(current::remove)
                setSelectedOrderSubjects(selectedOrderSubjects, current)
            },
            onConfirm = { assignedEmployees ->
                val subjects = selectedOrderSubjects(selectedOrderSubjects).map { (key, subject) ->
                    subject.copyWithAssignedTo(assignedEmployees[key] ?: subject.assignedTo)
                }
                vm.updateBaseField("service_subject", subjects)
                closeServiceItemPicker()
            },
            assigneeAvatarUrls = selectedOrderSubjects.value.mapNotNull { (key, subject) ->
                subject.assignedTo?.let { key to it }
            }.toMap()
        )
        // Nothing below is composed while the picker is open, including the form's BackHandler, so
        // system back reaches the picker's handler.
        return
    }

    // System back goes through the same path as the top bar's back arrow.
    BackHandler(onBack = HandleBackReference(vm, onAction))

    // Created on every recomposition and given State holders rather than values, so it works on
    // the picker state as it is when an action arrives. The form cards receive it as their
    // onAction, while the overlay host gets the raw onAction.
    val handleAction = OrderActionHandler(
        catalogVm, onAction, uiStateState, selectedOrderSubjects, originalOrderSubjects, showServiceItemPicker
    )

    Scaffold(topBar = {
        AppTopBar(
            title = if (isCreation) "接车建单" else "更新工单",
            onBackClick = HandleBackReference(vm, onAction),
            actions = {
                if (cachedOrder(cachedOrderState).isNotEmpty() && vm.allowsDrafts) {
                    // Shown only when at least one draft is cached and the view model allows
                    // drafts; the badge shows the number of cached orders.
                    TopBarAction(cachedOrder(cachedOrderState).size, ShowDraftOrderOverlay(vm))
                }
            }
        )
    }) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Colors.mainBg)
                .padding(padding)
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The form scrolls as one column; the submit button lies over its bottom edge.
            Column(modifier = Modifier.verticalScroll(scrollState)) {
                // The reservation banner appears only while a reservation is linked.
                linkedReservation?.let { reservation ->
                    Row(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth()
                            .background(Colors.colorBlue.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "已关联预约 ${reservation.licensePlateNo} ${reservation.expectedArrivalAt}",
                            modifier = Modifier.weight(1f),
                            color = Colors.colorBlue,
                            fontSize = 13.sp
                        )
                        // The unlink link takes its handler from UnlinkReservationDialog(vm).
                        Text(
                            "取消关联",
                            modifier = Modifier.clickable(onClick = UnlinkReservationDialog(vm)),
                            color = Colors.red,
                            fontSize = 13.sp
                        )
                    }
                }
                // VehicleCard always appears. It gets both the snapshot for drawing and the State
                // holder, which its history link reads when clicked.
                VehicleCard(vm, uiState, fieldErrors, handleAction, showHistorySheet, historyViewModel, uiStateState, subscriptionQrPlate)
                // Each of the following cards is left out when the app's field configuration hides
                // its section.
                if (!fields.hiddenPreInspection()) {
                    IntakeCard(vm, uiState, handleAction)
                }
                if (!fields.hiddenServiceInfo()) {
                    // Mic taps and assignment taps from this card are routed through the local
                    // remark and member-sheet state of this screen.
                    ServiceCard(
                        vm, uiState.serviceInfo, handleAction,
                        onAssign = SetAssigningIndex(assigningSubjectIndices),
                        onRemarkVoice = {
                            if (voiceOverlay?.isListening == true && VoiceHelper.state == VoiceState.Listening) {
                                // The overlay flag and VoiceHelper must both report listening; in
                                // that case the open session's overlay is shown again instead of
                                // starting a second session.
                                vm.showOverlay(voiceOverlay)
                            } else {
                                startRemarkVoice()
                            }
                        }
                    )
                }
                if (!fields.hiddenOtherInfo()) {
                    DeliveryCard(vm, uiState.deliverySection)
                }
                if (!fields.hiddenCustomerInfo()) {
                    CustomerCard(vm, uiState)
                }
                // One card for each custom field section, in the order the UI state lists them.
                uiState.fieldSections.forEach { section -> CustomFieldCard(vm, section, handleAction) }
                // The spacer leaves 88 dp below the last card so that it can scroll clear of the
                // bottom-aligned button.
                Spacer(Modifier.height(88.dp))
            }
            // Visibility is fixed at true, so the submit button is always shown over the form.
            AnimatedVisibility(
                visible = true,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = fadeIn() + slideInVertically { it },
                exit = fadeOut() + slideOutVertically { it }
            ) {
                // The submit handler is built from the action handler, the live form state and the
                // pending assignment positions.
                ElevationButton(
                    modifier = Modifier,
                    label = if (isCreation) "下一步" else "更新工单",
                    onClick = AssignSubjectsAction(handleAction, uiStateState, assigningSubjectIndices)
                )
            }
        }
    }

    // Composed after the Scaffold so that overlays are drawn above the form; dictation retry
    // reuses startRemarkVoice.
    OrderOverlayHost(
        vm = vm,
        overlayState = overlayState,
        uiState = uiState,
        cachedOrder = cachedOrder(cachedOrderState),
        onAction = onAction,
        onRemarkVoiceRetry = ::startRemarkVoice
    )

    if (memberSheetOpen) {
        // Retry empties the list as well as raising the token, because the loading effect returns
        // early while members is non-empty. Dismiss clears both triggers, which closes the sheet.
        MemberPickerSheet(
            members = members,
            loading = membersLoading,
            error = membersError,
            onRetry = {
                members = emptyList()
                membersError = null
                membersReloadToken += 1
            },
            onDismiss = {
                setAssigningSubjectIndices(assigningSubjectIndices, emptySet())
                pendingIssueToAssign = null
            },
            onMemberClick = { member ->
                val assigned = member.toAssignedMember()
                val assignTo = AssignTo(assigned.id, assigned.name)
                val issue = pendingIssueToAssign
                if (issue != null) {
                    // A waiting history issue takes precedence: the member becomes the assignee of
                    // the subject added for that issue, and any waiting subject positions are then
                    // cleared without being assigned.
                    vm.addPendingIssueSubject(issue, assignTo)
                } else {
                    // Every waiting position gets the same assignee; positions {0, 2} become {0 to
                    // assignTo, 2 to assignTo}.
                    vm.updateServiceSubjectAssignments(assigningSubjectIndices.value.associateWith { assignTo })
                }
                setAssigningSubjectIndices(assigningSubjectIndices, emptySet())
                pendingIssueToAssign = null
            }
        )
    }

    if (showHistorySheet.value) {
        // IDs of history issues already on the order as subjects; subjects without a
        // pendingIssueId are skipped.
        val addedIds = uiState.serviceInfo.showSubjects.mapNotNull { it.pendingIssueId }.toSet()
        // A report link and a record link both open ServiceRecordActivity with parameters built
        // from the same record.
        VehicleServiceHistorySheet(
            state = historyState,
            addedPendingIssueIds = addedIds,
            onDismiss = { setShowHistorySheet(showHistorySheet, false) },
            onRetry = historyViewModel::retry,
            onTogglePendingIssue = { issue ->
                val id = issue.issueId
                if (id != null && id in addedIds) {
                    // An issue that is already on the order is removed again.
                    vm.removePendingIssueSubject(id)
                } else {
                    // Otherwise, including when the issue has no ID, it waits for a member; the
                    // subject is added only once someone is picked in the member sheet.
                    pendingIssueToAssign = issue
                }
            },
            onViewReport = { record -> ServiceRecordActivity.startActivity(context, ServiceRecordEntryParams.from(record)) },
            onViewRecord = { record -> ServiceRecordActivity.startActivity(context, ServiceRecordEntryParams.from(record)) }
        )
    }

    // A blank plate keeps the dialog closed; dismissing stores "" again.
    if (subscriptionQrPlate.value.isNotBlank()) {
        VehicleSubscriptionQrCodeDialog(
            plateNo = subscriptionQrPlate.value,
            onDismissRequest = { setSubscriptionQrPlate(subscriptionQrPlate, "") }
        )
    }
}

/**
 * Vehicle section: plate, special-plate and non-standard-VIN flags, VIN or chassis number, vehicle
 * model, and links to the vehicle's history and to the owner subscription QR code.
 */
@Composable
private fun VehicleCard(
    vm: OrderViewModel,
    uiState: OrderUIState,
    fieldErrors: Map<String, String>,
    onAction: (OrderAction) -> Unit,
    showHistorySheet: MutableState<Boolean>,
    historyViewModel: VehicleServiceHistoryViewModel,
    uiStateState: State<OrderUIState>,
    subscriptionQrPlate: MutableState<String>,
) {
    val vehicle = uiState.vehicleInfo
    val fields = vm.appFields
    SectionTitle("车辆信息")
    Column(modifier = Modifier.background(Colors.white, RoundedCornerShape(8.dp))) {
        // The plate is not typed in place: a tap opens the plate input overlay, and the scan icon
        // sends ScanLicensePlate.
        OrderItemView(
            value = vehicle.licensePlateNo,
            title = "车牌号",
            hint = "请输入车牌号",
            required = true,
            error = fieldErrors["license_plate"],
            onItemClick = { vm.showOverlay(OrderOverlayState.LicensePlateInput) },
            trailing = { ScanIcon { onAction(OrderAction.ScanLicensePlate) } }
        )
        Row(Modifier.padding(horizontal = 12.dp, vertical = 4.dp)) {
            // The flags write Booleans under special_plate and non_standard_vin; the second flag
            // chooses which identifier row follows.
            IconCheckBox(
                size = 16.dp,
                label = "特殊号牌",
                checked = vehicle.isSpecialPlate,
                onCheckChanged = { vm.updateBaseField("special_plate", it) }
            )
            Spacer(Modifier.width(16.dp))
            IconCheckBox(
                size = 16.dp,
                label = "非标VIN",
                checked = vehicle.isNonStandardVin,
                onCheckChanged = { vm.updateBaseField("non_standard_vin", it) }
            )
        }
        // With the non-standard flag set, the chassis row replaces the VIN row. Chassis input is
        // upper-cased with no length limit, while VIN input is upper-cased and cut to 17
        // characters, so pasting 20 characters keeps only the first 17.
        if (vehicle.isNonStandardVin) {
            OrderItemView(
                value = vehicle.chassisNo,
                title = "车架/底盘号",
                hint = "请输入车架号或底盘号",
                editable = true,
                required = true,
                onValueChange = { vm.updateBaseField("chassis_no", it.uppercase()) }
            )
        } else {
            // hideVin() applies only here, so the chassis row still appears when VIN is hidden.
            OrderItemView(
                value = vehicle.vin,
                title = "VIN",
                hint = "请输入17位VIN",
                editable = true,
                required = true,
                hide = fields.hideVin(),
                error = fieldErrors["vin"],
                onValueChange = { vm.updateBaseField("vin", it.uppercase().take(17)) },
                trailing = { ScanIcon { onAction(OrderAction.ScanVIN) } }
            )
        }
        // Choosing a model is handed to the action handler as ChooseVehicle.
        OrderItemView(
            value = vehicle.vehicleName,
            title = "车型",
            hint = "请选择车型",
            required = fields.requiredVehicleName(),
            hide = fields.hideVehicleName(),
            onItemClick = { onAction(OrderAction.ChooseVehicle) }
        )
        // The links appear once a plate or a VIN is filled in; a chassis number alone does not
        // show them.
        if (vehicle.licensePlateNo.isNotBlank() || vehicle.vin.isNotBlank()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(
                    "历史服务记录",
                    modifier = Modifier.clickable(onClick = LoadVehicleHistory(historyViewModel, showHistorySheet, uiStateState)),
                    color = Colors.colorBlue,
                    fontSize = 13.sp
                )
                // The QR link needs a plate, since the dialog is opened for the plate number.
                if (vehicle.licensePlateNo.isNotBlank()) {
                    Text(
                        "车主订阅二维码",
                        modifier = Modifier.clickable {
                            // Stores the plate as it was when this row was composed.
                            setSubscriptionQrPlate(subscriptionQrPlate, vehicle.licensePlateNo)
                        },
                        color = Colors.colorBlue,
                        fontSize = 13.sp
                    )
                }
            }
        }
    }
}

/**
 * Arrival section: odometer, dashboard photo, warning lights when the shop has any configured, and
 * exterior check.
 */
@Composable
private fun IntakeCard(vm: OrderViewModel, uiState: OrderUIState, onAction: (OrderAction) -> Unit) {
    val intake = uiState.intakeRecord
    val fields = vm.appFields
    SectionTitle("进站信息")
    Column(modifier = Modifier.background(Colors.white, RoundedCornerShape(8.dp))) {
        OrderItemView(
            value = intake.mileage,
            title = "表显里程(KM)",
            hint = "请输入里程数",
            editable = true,
            required = fields.requiredMileage(),
            hide = fields.hideMileage(),
            keyboardType = KeyboardType.Number,
            onValueChange = { value -> vm.updateBaseField("mileage", value.filter { it.isDigit() }) }
        )
        // The value is always empty, so the row shows no text; because a trailing slot is given,
        // it also shows no arrow.
        OrderItemView(
            value = "",
            title = "仪表盘照片",
            hint = "",
            required = fields.requiredDashBoard(),
            hide = fields.hideDashBoard(),
            onItemClick = { onAction(OrderAction.DashImage) },
            trailing = {
                val media = intake.dashboardMedia
                val url = media?.localThumbPath ?: media?.localPath ?: media?.url
                if (url.isNullOrBlank()) {
                    // A null or blank path shows the 拍照 prompt. Otherwise the local thumbnail is
                    // preferred, then the local file, then the remote URL; ?: skips only nulls.
                    Text("拍照", color = Colors.colorBlue, fontSize = 14.sp)
                } else {
                    LazyImage(modifier = Modifier, url = url, size = DpSize(48.dp, 48.dp), clipSize = 4.dp)
                }
            }
        )
        // The warning-light row exists only when the view model has trouble code sites; chosen
        // names are joined with "、" and sites without a name are left out.
        if (vm.troubleCodeSites.isNotEmpty()) {
            OrderItemView(
                value = intake.dashSite.mapNotNull { it.name }.joinToString("、"),
                title = "故障灯",
                hint = "请选择亮起的故障灯",
                onItemClick = { vm.showOverlay(OrderOverlayState.TroubleCodeSelection) }
            )
        }
        // The exterior check is recorded elsewhere through FacedRecord; the row only shows its
        // label.
        OrderItemView(
            value = intake.facedLabel,
            title = "外观检查",
            hint = "请录入外观照片",
            required = fields.requiredFaced(),
            hide = fields.hideFaced(),
            onItemClick = { onAction(OrderAction.FacedRecord) }
        )
    }
}

/**
 * Service section: adviser, business type tags, service items with their assignees, and the remark
 * with dictation.
 */
@Composable
private fun ServiceCard(
    vm: OrderViewModel,
    section: ServiceSection,
    onAction: (OrderAction) -> Unit,
    onAssign: (Int) -> Unit,
    onRemarkVoice: () -> Unit,
) {
    val fields = vm.appFields
    SectionTitle("服务信息")
    Column(modifier = Modifier.background(Colors.white, RoundedCornerShape(8.dp))) {
        // Adviser and tags share the ServicePicker overlay, told apart by the key "service_agent"
        // or "order_tags".
        OrderItemView(
            value = section.serverBean?.name ?: "",
            title = "服务顾问",
            hint = "请选择服务顾问",
            iconRes = R.mipmap.ic_order_server,
            required = fields.requiredServer(),
            hide = fields.hideSeverAgent(),
            onItemClick = { vm.showOverlay(OrderOverlayState.ServicePicker("service_agent")) }
        )
        OrderItemView(
            value = "",
            title = "业务类型",
            hint = "",
            iconRes = R.mipmap.ic_order_yewuleixin,
            required = fields.requiredTag(),
            hide = fields.hideTag(),
            content = {
                OrderTypeContent(section, vm) { vm.showOverlay(OrderOverlayState.ServicePicker("order_tags")) }
            }
        )
        // The row only summarises the count, for example 3 subjects give "包含3个服务项目"; the subjects
        // themselves are listed below it.
        OrderItemView(
            value = if (section.showSubjects.isEmpty()) "" else "包含${section.showSubjects.size}个服务项目",
            title = "服务项目",
            hint = "请选择服务项目",
            iconRes = R.mipmap.ic_order_service,
            required = fields.serviceSubjects?.required == true,
            hide = fields.hideSubject(),
            expand = false,
            onItemClick = { onAction(OrderAction.ServiceSubject) }
        )
        Column(modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp)) {
            // Each subject is shown with its number index + 1 and can be dispatched; the tap
            // passes the zero-based index, which is the position the member sheet later assigns.
            section.showSubjects.forEachIndexed { index, subject ->
                HorizontalDivider(modifier = Modifier.padding(horizontal = 8.dp), thickness = 0.5.dp)
                OrderCreationSubjectItem(
                    subItem = UIServiceSubItem.from(subject),
                    index = index + 1,
                    canAssign = true,
                    onAssignClick = { onAssign(index) }
                )
            }
        }
        // Remark edits go through OrderRemarkChange(vm) rather than updateBaseField; the mic icon
        // calls the screen's dictation handler.
        OrderItemView(
            value = section.remark,
            title = "订单备注",
            hint = "请输入备注",
            iconRes = R.mipmap.ic_order_remark,
            editable = true,
            required = fields.requiredRemark(),
            hide = fields.hideRemark(),
            onValueChange = OrderRemarkChange(vm),
            trailing = {
                Icon(
                    Icons.Default.Mic,
                    contentDescription = "语音输入",
                    modifier = Modifier.size(22.dp).clickable(onClick = onRemarkVoice),
                    tint = Colors.colorBlue
                )
            }
        )
    }
}

/**
 * Delivery section: estimated finish time and three single-choice rows.
 */
@Composable
private fun DeliveryCard(vm: OrderViewModel, delivery: DeliverySection) {
    val fields = vm.appFields
    SectionTitle("交车信息")
    Column(modifier = Modifier.background(Colors.white, RoundedCornerShape(8.dp))) {
        // With expand off, TimeContent is drawn under the row while the row still shows the time
        // or the hint in its value slot.
        OrderItemView(
            value = delivery.estimatedFinishTime,
            title = "预计交车时间",
            hint = "请选择交车时间",
            iconRes = R.mipmap.ic_order_time,
            required = fields.estimatedFinishTime?.required == true,
            hide = fields.hideDeliveryTime(),
            expand = false,
            onItemClick = { vm.showOverlay(OrderOverlayState.DeliveryTimeSelection) },
            content = { TimeContent(delivery, vm) }
        )
        // drop(1) leaves the first entry of each enum out of the offered choices; each choice
        // writes its numeric code under its key, here car_wash, then car_return and old_part.
        ChoiceRow("是否洗车", fields.hideCarWash(), CarWashType.entries.drop(1).map { it.label to it.code }, delivery.carwashType) {
            vm.updateBaseField("car_wash", it)
        }
        ChoiceRow("还车方式", fields.hideReturnType(), OrderReturnType.entries.drop(1).map { it.label to it.code }, delivery.returnType) {
            vm.updateBaseField("car_return", it)
        }
        ChoiceRow("旧件处理", fields.hideOldPartType(), OldPartType.entries.drop(1).map { it.label to it.code }, delivery.oldPartDisposalType) {
            vm.updateBaseField("old_part", it)
        }
    }
}

/**
 * Customer section: name, phone, customer type, reservation flag and compulsory insurance expiry.
 */
@Composable
private fun CustomerCard(vm: OrderViewModel, uiState: OrderUIState) {
    val customer = uiState.customerInfo
    val fields = vm.appFields
    SectionTitle("客户信息")
    Column(modifier = Modifier.background(Colors.white, RoundedCornerShape(8.dp))) {
        OrderItemView(
            value = customer.customerName,
            title = "客户姓名",
            hint = "请输入客户姓名",
            editable = true,
            required = fields.customerName?.required == true,
            hide = fields.hideCustomName(),
            onValueChange = { vm.updateBaseField("customer_name", it) }
        )
        // The phone keyboard is only a hint; the text is stored as typed, with no filtering.
        OrderItemView(
            value = customer.customerMobile,
            title = "客户电话",
            hint = "请输入客户电话",
            editable = true,
            required = fields.customerMobile?.required == true,
            hide = fields.hideCustomMobile(),
            keyboardType = KeyboardType.Phone,
            onValueChange = { vm.updateBaseField("customer_mobile", it) }
        )
        // As in the delivery section, the first entry of each enum is not offered as a choice.
        ChoiceRow(
            "客户类型", fields.hideCustomType(),
            OrderCustomerType.entries.drop(1).map { it.label to it.code }, customer.customerType
        ) { vm.updateBaseField("customer_type", it) }
        ChoiceRow(
            "是否预约", fields.hideReservation(),
            OrderReservationType.entries.drop(1).map { it.label to it.code }, customer.reservationType
        ) { vm.updateBaseField("customer_reservation", it) }
        // The date comes from the insurance date overlay rather than being typed.
        OrderItemView(
            value = customer.insuranceExpiryDate,
            title = "交强险到期",
            hint = "请选择日期",
            required = fields.insuranceExpiryDate?.required == true,
            hide = fields.hideBaoxianDate(),
            onItemClick = { vm.showOverlay(OrderOverlayState.InsuranceDateSelection) }
        )
    }
}

/**
 * Draws one configurable section, choosing a row type for each field by its subtype.
 */
@Composable
private fun CustomFieldCard(vm: OrderViewModel, section: FieldSection, onAction: (OrderAction) -> Unit) {
    SectionTitle(section.group)
    Column(modifier = Modifier.background(Colors.white, RoundedCornerShape(8.dp))) {
        section.fields.forEach { field ->
            val info = field.commonInfo
            // Values are stored by group and field name, so two fields with the same name in one
            // group write the same slot.
            val update: (Any) -> Unit = { vm.updateCustomerField(section.group, info.name, it) }
            // Select and date-time fields open an overlay that carries the field; a switch maps
            // its stored value to 1 or 0 so ChoiceRow can mark it, shows neither mark for any
            // other value, and writes the field's own yes or no value back, not 1 or 0. A Default
            // field draws nothing.
            when (field) {
                is CustomField.TextField -> OrderItemView(
                    value = field.value, title = info.name, hint = field.hint, editable = true,
                    required = info.required, onValueChange = { update(it) }
                )
                is CustomField.SelectField -> OrderItemView(
                    value = field.options.filter { it.selected }.joinToString("、") { it.label },
                    title = info.name, hint = field.hint.ifBlank { "请选择" }, required = info.required,
                    onItemClick = { vm.showOverlay(OrderOverlayState.CustomSelectField(field)) }
                )
                is CustomField.DateTimeField -> OrderItemView(
                    value = field.time.orEmpty(), title = info.name, hint = field.hint.ifBlank { "请选择时间" },
                    required = info.required,
                    onItemClick = { vm.showOverlay(OrderOverlayState.CustomDateTimeField(field)) }
                )
                is CustomField.SwitchField -> ChoiceRow(
                    info.name, false, listOf(field.yesLabel to 1, field.noLabel to 0),
                    when (field.switchValue) { field.yesValue -> 1; field.noValue -> 0; else -> null }
                ) { update(if (it == 1) field.yesValue else field.noValue) }
                is CustomField.AssetsField -> Column(Modifier.padding(12.dp)) {
                    Text(info.name, color = Colors.color333, fontSize = 14.sp)
                    // Photos are found by the first media group whose name equals the field name.
                    // The field is stored in currentAssetsField before AddPhoto is sent, so it is
                    // already set when the action is handled.
                    MediaRow(
                        list = vm.groups.firstOrNull { it.groupName == info.name }?.medias,
                        onAddPhoto = {
                            vm.currentAssetsField = field
                            onAction(OrderAction.AddPhoto)
                        },
                        onRetry = vm::retryUpload,
                        itemSize = 72.dp,
                        requiredPic = info.required
                    )
                }
                is CustomField.Default -> Unit
            }
        }
    }
}

/** A titled row of exclusive choices; tapping one writes its code. */
@Composable
private fun ChoiceRow(
    title: String,
    hide: Boolean,
    options: List<Pair<String, Int>>,
    selected: Int?,
    onSelect: (Int) -> Unit,
) {
    // A hidden row takes no space at all.
    if (hide) return
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, modifier = Modifier.width(96.dp), color = Colors.color333, fontSize = 14.sp)
        // Only a checked event calls onSelect, so a tap can move the choice to another option but
        // never clears it; a null selection leaves every option unchecked.
        options.forEach { (label, code) ->
            IconCheckBox(
                size = 16.dp,
                label = label,
                checked = selected == code,
                onCheckChanged = { if (it) onSelect(code) }
            )
            Spacer(Modifier.width(12.dp))
        }
    }
}

/**
 * Shared scan button; the caller decides which scan action it sends.
 */
@Composable
private fun ScanIcon(onClick: () -> Unit) {
    Icon(
        Icons.Default.QrCodeScanner,
        contentDescription = "扫描",
        modifier = Modifier.size(22.dp).clickable(onClick = onClick),
        tint = Colors.colorBlue
    )
}

/**
 * Grey heading placed above each white card.
 */
@Composable
fun SectionTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 4.dp, top = 16.dp, bottom = 8.dp),
        color = Colors.color666,
        fontSize = 14.sp
    )
}

/**
 * One form row: icon, title (a red star when required), then the value — typed in place when
 * editable, otherwise shown with an arrow and opened through onItemClick. With expand off the
 * content goes below the row instead of beside the title.
 */
@Composable
fun OrderItemView(
    value: String,
    title: String,
    hint: String,
    iconRes: Int? = null,
    editable: Boolean = false,
    required: Boolean = false,
    hide: Boolean = false,
    expand: Boolean = true,
    error: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    onItemClick: () -> Unit = {},
    onValueChange: (String) -> Unit = {},
    trailing: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    // A hidden row returns before any layout, so it leaves no gap.
    if (hide) return
    // The whole row is clickable only when it is not editable, so taps on an editable row go to
    // its text field.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !editable, onClick = onItemClick)
            .padding(horizontal = 12.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            iconRes?.let {
                Icon(painterResource(it), contentDescription = null, modifier = Modifier.size(18.dp), tint = Color.Unspecified)
                Spacer(Modifier.width(6.dp))
            }
            Text(title, color = Colors.color333, fontSize = 14.sp)
            if (required) Text("*", color = Colors.red, fontSize = 14.sp)
            Spacer(Modifier.width(12.dp))
            // The value slot takes all the width left between the title and the trailing items,
            // right-aligned.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
                when {
                    // An editable row always shows a text field, so any content given is never
                    // drawn in the value slot; content appears there only when expand is on, and
                    // otherwise the value or the grey hint is shown.
                    editable -> BasicTextField(
                        value = value,
                        onValueChange = onValueChange,
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                        textStyle = TextStyle(color = Colors.color333, fontSize = 14.sp),
                        modifier = Modifier.fillMaxWidth(),
                        decorationBox = { inner ->
                            if (value.isEmpty()) Text(hint, color = Colors.color999, fontSize = 14.sp)
                            inner()
                        }
                    )
                    // With expand off the value slot shows text, and the content is drawn below
                    // the row instead.
                    expand && content != null -> content()
                    else -> Text(value.ifEmpty { hint }, color = if (value.isEmpty()) Colors.color999 else Colors.color333, fontSize = 14.sp)
                }
            }
            trailing?.let {
                Spacer(Modifier.width(8.dp))
                it()
            }
            // The arrow appears only on rows that are opened by a tap and have no trailing item of
            // their own.
            if (!editable && trailing == null) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Colors.color999)
            }
        }
        if (!expand && content != null) content()
        // An error message, when present, appears in red under the row and under any content drawn
        // below it.
        error?.let { Text(it, color = Colors.red, fontSize = 12.sp) }
    }
}

/** The order's business types as removable tags, with an add button. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OrderTagsContent(tags: List<String>, onAddClick: () -> Unit, onRemove: (String) -> Unit) {
    // Tags wrap onto new lines as needed, and the add button comes after the last tag.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        tags.forEach { tag ->
            Row(
                modifier = Modifier
                    .background(Colors.colorBlue.copy(alpha = 0.1f), RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(tag, color = Colors.colorBlue, fontSize = 12.sp)
                Icon(
                    Icons.Default.Close,
                    contentDescription = "删除",
                    modifier = Modifier.size(14.dp).clickable { onRemove(tag) },
                    tint = Colors.colorBlue
                )
            }
        }
        // The add link takes its handler from InvokeAddClickAction(onAddClick).
        Text(
            "+ 添加",
            modifier = Modifier
                .clickable(onClick = InvokeAddClickAction(onAddClick))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = Colors.colorBlue,
            fontSize = 12.sp
        )
    }
}

/**
 * Removing writes the tag list without every tag equal to the removed one, so ["A", "B", "A"]
 * minus "A" gives ["B"].
 */
@Composable
fun OrderTypeContent(base: ServiceSection, vm: OrderViewModel, onPick: () -> Unit) {
    OrderTagsContent(base.tags, onPick) { tag ->
        vm.updateBaseField("order_tags", base.tags.filter { it != tag })
    }
}

/** The delivery time, and in update mode the reason and remark for changing it. */
@Composable
fun TimeContent(base: DeliverySection, vm: OrderViewModel) {
    // The time is shown only when it is set; the other fields follow it.
    Column(modifier = Modifier.fillMaxWidth()) {
        if (base.estimatedFinishTime.isNotBlank()) {
            Text(base.estimatedFinishTime, color = Colors.color333, fontSize = 14.sp)
        }
        // The extra fields come from DeliveryReasonFields, whose Content() is called with that
        // object as receiver.
        with(DeliveryReasonFields(vm, base)) { Content() }
    }
}

/**
 * Boxed text field; when editable is false the value is shown but cannot be changed, and the hint
 * appears only while the value is empty.
 */
@Composable
fun CustomerTextField(value: String, hint: String, editable: Boolean, onValueChange: (String) -> Unit) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        enabled = editable,
        textStyle = TextStyle(color = Colors.color333, fontSize = 14.sp),
        modifier = Modifier
            .padding(top = 8.dp)
            .fillMaxWidth()
            .background(Colors.mainBg, RoundedCornerShape(4.dp))
            .padding(8.dp),
        decorationBox = { inner ->
            if (value.isEmpty()) Text(hint, color = Colors.color999, fontSize = 14.sp)
            inner()
        }
    )
}

/** The drafts button of the top bar, with the number of saved drafts. */
@Composable
fun TopBarAction(count: Int, onClick: () -> Unit) {
    // The whole label and badge together form one tap target.
    Row(
        modifier = Modifier.clickable(onClick = onClick).padding(end = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("草稿", color = Colors.color333, fontSize = 14.sp)
        Box(
            modifier = Modifier
                .padding(start = 2.dp)
                .size(16.dp)
                .background(Colors.red, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The badge is a fixed 16 dp circle with the count drawn inside it.
            Text("$count", color = Color.White, fontSize = 10.sp)
        }
    }
}

/**
 * A service item row; with canAssign it also shows its number and who it is dispatched to, and a
 * tap on the assignee opens the member picker.
 */
@Composable
fun OrderCreationSubjectItem(
    subItem: UIServiceSubItem,
    index: Int? = null,
    canAssign: Boolean = false,
    onAssignClick: () -> Unit = {},
) {
    // In dispatch mode the assignee is a tap target at the end of the row; otherwise the author
    // follows the name.
    Row(
        modifier = Modifier.fillMaxWidth().padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The number is drawn only when an index is given.
        index?.let { Text("$it.", color = Colors.color999, fontSize = 13.sp) }
        Text(subItem.name, color = Colors.color333, fontSize = 14.sp)
        // The author appears in parentheses only when the row cannot be dispatched.
        if (!canAssign) {
            Text("(${subItem.author})", color = Colors.color999, fontSize = 13.sp)
        }
        Spacer(Modifier.weight(1f))
        Text(
            text = subItem.typeLabel,
            modifier = Modifier
                .background(subItem.typeColor.copy(alpha = 0.1f), RoundedCornerShape(3.dp))
                .padding(horizontal = 6.dp, vertical = 3.dp),
            color = subItem.typeColor,
            fontSize = 12.sp
        )
        // An item with no assignee shows a blue "派工" prompt and an assigned one shows the name in
        // grey; both open the picker through onAssignClick.
        if (canAssign) {
            Text(
                subItem.author.ifBlank { "派工" },
                modifier = Modifier.clickable(onClick = onAssignClick).padding(start = 8.dp),
                color = if (subItem.author.isBlank()) Colors.colorBlue else Colors.color666,
                fontSize = 13.sp
            )
        }
    }
}

/**
 * The child-order submit button: with every item dispatched it sends PreviewOrder (new child
 * order) or UpdateOrder; otherwise it asks to dispatch first and onAssignAll opens the picker.
 */
@Composable
fun OrderCreationBottomBar(
    modifier: Modifier,
    vm: OrderViewModel,
    section: ServiceSection,
    onAction: (OrderAction) -> Unit,
    onAssignAll: () -> Unit,
) {
    // The label and the action sent depend on creation versus update mode.
    val creation = vm.viewType == OrderActionType.creation
    // A subject counts as not dispatched when assignedTo is null or its ID is blank. An empty list
    // has no such subject, so it submits at once.
    ElevationButton(modifier = modifier, label = if (creation) "新建子订单" else "更新子订单", onClick = {
        val unassigned = section.showSubjects.any { it.assignedTo?.id.isNullOrBlank() }
        if (!unassigned) {
            onAction(if (creation) OrderAction.PreviewOrder else OrderAction.UpdateOrder)
        } else {
            // The dialog's only action opens the member picker for every item; cancelText is
            // passed as null.
            GlobalDialogManager.show(
                DialogData(
                    content = "有服务项目尚未派工，请先为所有服务项目派工。",
                    confirmColor = Colors.colorBlue,
                    confirmText = "现在派工",
                    cancelText = null,
                    onConfirm = { onAssignAll() }
                )
            )
        }
    })
}

/** Back from the form: a changed new order asks whether to keep it as a draft first. */
internal fun handleBack(vm: OrderViewModel, onAction: (OrderAction) -> Unit) {
    // An update, or a new order with no changes, leaves at once through OnBack; only a changed new
    // order shows the back confirmation overlay.
    if (vm.isDataDirty && vm.isCreation()) {
        vm.showOverlay(OrderOverlayState.BackConfirm)
    } else {
        onAction(OrderAction.OnBack)
    }
}

/** Opens the found task's detail and closes the creation flow. */
private fun openTaskDetail(context: Context, task: com.cyterio.inspectionkit.model.TaskInfo, vm: OrderViewModel) {
    // The dialog state is cleared before leaving, so it does not show again.
    vm.dismissExistTaskDialog()
    // The detail screen is started before the hosting Activity finishes; with a context that is
    // not an Activity, the detail opens and the form stays.
    TaskDetailActivity.startActivity(context, task)
    (context as? Activity)?.finish()
}

/**
 * Starts dictation for the order remark; recognised text and status go to the given listeners
 * and the final result also ends listening.
 */
internal fun startRemarkVoiceInput(
    context: Context,
    onListening: (Boolean) -> Unit,
    onStatus: (RemarkVoiceInputStatus) -> Unit,
    onText: (String) -> Unit,
    onDone: () -> Unit,
) {
    // Dictation needs an Activity for runOnUiThread and for VoiceHelper, so any other context
    // returns without starting or changing any status.
    val activity = context as? Activity ?: return
    // Reads payload.result from the recogniser JSON. If parsing or the lookup fails, the raw
    // string is used as it is, and null becomes "". For example {"payload":{"result":"换机油"}} gives
    // "换机油", and "abc" gives "abc".
    fun textOf(json: String?): String = json?.let {
        runCatching {
            JsonParser.parseString(it).asJsonObject.getAsJsonObject("payload").get("result").asString
        }.getOrDefault(it)
    }.orEmpty()
    // Every event is posted through runOnUiThread, so the view-model setters run on the main
    // thread whichever thread delivers the callback.
    val callback = MyCallBack(
        { event, _, _, _, asr ->
            activity.runOnUiThread {
                when (event) {
                    // Each partial result replaces the shown text and keeps the listening flag on.
                    Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT -> {
                        onListening(true)
                        onText(textOf(asr?.asrResult))
                    }
                    // The final text is written before the status changes to Finished; listening
                    // then ends and onDone runs last.
                    Constants.NuiEvent.EVENT_ASR_RESULT -> {
                        onText(textOf(asr?.asrResult))
                        onStatus(RemarkVoiceInputStatus.Finished)
                        onListening(false)
                        onDone()
                    }
                    // Recogniser, microphone and dialog errors set Error and stop listening,
                    // leaving the last recognised text in place.
                    Constants.NuiEvent.EVENT_ASR_ERROR,
                    Constants.NuiEvent.EVENT_MIC_ERROR,
                    Constants.NuiEvent.EVENT_DIALOG_ERROR -> {
                        onStatus(RemarkVoiceInputStatus.Error)
                        onListening(false)
                    }
                    else -> Unit
                }
            }
        },
        VoiceHelper::readAudioData
    )
    // Listening is marked before the start call so that the overlay reacts at once; a failed start
    // sets it back together with Error.
    onListening(true)
    VoiceHelper.startDialog(WeakReference(activity), callback, onStartFailed = {
        onStatus(RemarkVoiceInputStatus.Error)
        onListening(false)
    })
}

/**
 * These helpers read or write a State at the moment they are called, so callbacks that use them
 * see current values rather than a snapshot.
 */
internal fun uiState(state: State<OrderUIState>): OrderUIState = state.value

internal fun cachedOrder(state: State<List<OrderUIState>>): List<OrderUIState> = state.value

internal fun setShowHistorySheet(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setAssigningSubjectIndices(state: MutableState<Set<Int>>, value: Set<Int>) {
    state.value = value
}

/**
 * Returns the stored map itself; the picker copies it before making changes, so that the state
 * receives a new instance.
 */
internal fun selectedOrderSubjects(
    state: MutableState<LinkedHashMap<String, OrderSubjectItem>>
): LinkedHashMap<String, OrderSubjectItem> = state.value

/**
 * Writing a new map is what triggers recomposition of the picker.
 */
internal fun setSelectedOrderSubjects(
    state: MutableState<LinkedHashMap<String, OrderSubjectItem>>,
    value: LinkedHashMap<String, OrderSubjectItem>
) {
    state.value = value
}

internal fun setOriginalOrderSubjects(state: MutableState<Map<String, OrderSubjectItem>>, value: Map<String, OrderSubjectItem>) {
    state.value = value
}

internal fun setShowServiceItemPicker(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setSubscriptionQrPlate(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Plain function form of the toServiceCatalogKey extension, giving the same key.
 */
internal fun toServiceCatalogKey(item: OrderSubjectItem): String = item.toServiceCatalogKey()
