/*
 * Builds the child-order creation form from OrderViewModel state and the field settings in
 * vm.appFields, and swaps the whole form for a full-screen service item picker while
 * serviceItemPickerVisible is true. Local remembered state connects the parts: the picker edits
 * selectedSubjects against baseSubjectSnapshot and writes the result back through
 * vm.updateBaseField when confirmed. A non-null assigningSubjectIndices opens the member sheet,
 * whose members list is loaded by a LaunchedEffect. A non-null pickType opens the selection sheet,
 * and showTimeSelection opens the time sheet; all three sheets are drawn after the Scaffold.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.ModalOption
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.SelectionBottomSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.TimeSelectionSheet
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.servicecatalog.data.ServiceCatalogLoadContext
import com.cyterio.inspectionkit.composeUI.servicecatalog.data.ServiceCatalogRepository
import com.cyterio.inspectionkit.composeUI.servicecatalog.mapper.copyWithAssignedTo
import com.cyterio.inspectionkit.composeUI.servicecatalog.mapper.toOrderSubjectItem
import com.cyterio.inspectionkit.composeUI.servicecatalog.mapper.toServiceCatalogItem
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceItemPickerMode
import com.cyterio.inspectionkit.composeUI.servicecatalog.ui.MemberPickerSheet
import com.cyterio.inspectionkit.composeUI.servicecatalog.ui.ServiceItemPickerScreen
import com.cyterio.inspectionkit.composeUI.servicecatalog.ui.toAssignedMember
import com.cyterio.inspectionkit.composeUI.servicecatalog.viewmodel.ServiceCatalogViewModel
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.model.ui.OrderAction
import com.cyterio.inspectionkit.model.ui.UIServiceSubItem
import com.cyterio.inspectionkit.view_model.OrderViewModel

/**
 * 子订单建单界面：服务信息表单、服务项目选择与员工分配。
 */
@Composable
fun ChildOrderCreationScreen(
    vm: OrderViewModel,
    onAction: (OrderAction) -> Unit
) {
    // Collected as state, so each emission recomposes the screen; section and deliverySection
    // below are read from this value on every pass.
    val orderState by vm.orderUIState.collectAsState()
    // viewModel() returns the same instance across recompositions for the current owner, so
    // catalog loading and query state outlive the picker being hidden.
    val catalogVm: ServiceCatalogViewModel = viewModel()
    val catalogState by catalogVm.uiState.collectAsState()
    val scrollState = rememberScrollState()
    // True only when the content can scroll and has reached its end. If the form is too short to
    // scroll, maxValue is 0, this stays false, and the bottom bar stays visible.
    val isScrolledToBottom by remember {
        derivedStateOf { scrollState.maxValue > 0 && scrollState.value >= scrollState.maxValue }
    }
    val section = orderState.serviceInfo
    val deliverySection = orderState.deliverySection
    val fields = vm.appFields
    // Each visibility or required flag is remembered with fields as its key, so a new appFields
    // instance rebuilds it.
    val hideDeliveryTime by remember(fields) { derivedStateOf { fields.hideDeliveryTime() } }
    val hideSeverAgent by remember(fields) { derivedStateOf { fields.hideSeverAgent() } }
    val requiredServer by remember(fields) { derivedStateOf { fields.requiredServer() } }
    val requiredTag by remember(fields) { derivedStateOf { fields.requiredTag() } }
    val hideTag by remember(fields) { derivedStateOf { fields.hideTag() } }
    val hideRemark by remember(fields) { derivedStateOf { fields.hideRemark() } }
    val requiredRemark by remember(fields) { derivedStateOf { fields.requiredRemark() } }
    val hideSubject by remember(fields) { derivedStateOf { fields.hideSubject() } }
    // Null keeps the selection sheet closed. "order_tags" selects the business-type options, and
    // any other value (here "服务顾问") selects the server list.
    var pickType by remember { mutableStateOf<String?>(null) }
    var serviceItemPickerVisible by remember { mutableStateOf(false) }
    // Ordered by insertion and keyed by the catalog item key. The map is always replaced rather
    // than mutated, so the assignment is what triggers recomposition.
    var selectedSubjects by remember { mutableStateOf<LinkedHashMap<String, OrderSubjectItem>>(linkedMapOf()) }
    // Holds the subjects as they were when the picker opened, so re-selecting an item that was
    // deselected rebuilds it from its earlier data instead of from a blank item.
    var baseSubjectSnapshot by remember { mutableStateOf<Map<String, OrderSubjectItem>>(emptyMap()) }
    // Null means the member sheet is closed. Otherwise it holds zero-based positions in
    // section.showSubjects that the chosen member will be assigned to.
    var assigningSubjectIndices by remember { mutableStateOf<Set<Int>?>(null) }
    var members by remember { mutableStateOf<List<User>>(emptyList()) }
    var membersLoading by remember { mutableStateOf(false) }
    var membersError by remember { mutableStateOf<String?>(null) }
    // Bumped only by the retry action, giving the loading effect a new key so it runs again.
    var membersReloadToken by remember { mutableStateOf(0) }
    val repository = remember { ServiceCatalogRepository() }
    val estimatedFinishRequired by remember(fields) {
        // When the field setting has no estimatedFinishTime entry, the time row is not marked
        // required.
        derivedStateOf { fields.estimatedFinishTime?.required ?: false }
    }
    var showTimeSelection by remember { mutableStateOf(false) }

    // Reruns when the sheet opens or closes, or when the token changes. It exits early while the
    // sheet is closed or once members are loaded, so a successful load is reused for every later
    // opening. A failure without a message falls back to a fixed text.
    LaunchedEffect(assigningSubjectIndices, membersReloadToken) {
        if (assigningSubjectIndices == null || members.isNotEmpty()) return@LaunchedEffect
        membersLoading = true
        membersError = null
        runCatching { repository.loadMembers() }
            .onSuccess { members = it }
            .onFailure { membersError = it.message ?: "加载员工失败" }
        membersLoading = false
    }

    // Shared by the back handler, the picker's back callback and confirm; it resets the query, the
    // selection and the snapshot so the next opening starts clean.
    fun closeServiceItemPicker() {
        catalogVm.updateQuery("")
        selectedSubjects = linkedMapOf()
        baseSubjectSnapshot = emptyMap()
        serviceItemPickerVisible = false
    }

    // While the picker is shown, the form and all bottom sheets are skipped by the return below.
    if (serviceItemPickerVisible) {
        BackHandler { closeServiceItemPicker() }
        // Keyed on the VIN, so the catalog reloads when it changes; a blank VIN is passed as null.
        LaunchedEffect(orderState.vehicleInfo.vin) {
            catalogVm.load(
                ServiceCatalogLoadContext(
                    vin = orderState.vehicleInfo.vin.takeIf { it.isNotBlank() }
                )
            )
        }
        // On confirm, each selected subject keeps its current assignee unless assignedEmployees
        // has an entry for its key. The list is stored as "service_subject" in selection order.
        // Only subjects with an assignee get an avatar entry.
        ServiceItemPickerScreen(
            title = "添加服务项目",
            state = catalogState,
            categories = catalogState.categories,
            selectedKeys = selectedSubjects.keys,
            selectedItems = selectedSubjects.values.map { it.toServiceCatalogItem() },
            pickerMode = ServiceItemPickerMode.OrderSubject,
            selectedSectionTitle = "已选",
            onBack = ::closeServiceItemPicker,
            onRetry = catalogVm::retry,
            onQueryChange = catalogVm::updateQuery,
            onToggleSelection = { item ->
                val key = item.key
                val current = selectedSubjects.toMutableMap()
                if (current.remove(key) == null) {
                    // Reached only when remove found nothing, meaning the item was not selected. A
                    // key present in the snapshot restores that subject's earlier data.
                    current[key] = item.toOrderSubjectItem(baseSubjectSnapshot[key])
                }
                selectedSubjects = LinkedHashMap(current)
            },
            onRemoveSelection = { keys ->
                val current = selectedSubjects.toMutableMap()
                keys.forEach(current::remove)
                selectedSubjects = LinkedHashMap(current)
            },
            onConfirm = { assignedEmployees ->
                val serviceSubjects = selectedSubjects.map { (key, subject) ->
                    subject.copyWithAssignedTo(assignedEmployees[key] ?: subject.assignedTo)
                }
                vm.updateBaseField("service_subject", serviceSubjects)
                closeServiceItemPicker()
            },
            assigneeAvatarUrls = selectedSubjects.mapNotNull { (key, subject) ->
                subject.assignedTo?.let { key to it }
            }.toMap()
        )
        // Ends composition here so the form below is not drawn under the picker.
        return
    }

    Scaffold(topBar = {
        AppTopBar(
            "接车建单",
            onBackClick = { onAction(OrderAction.OnBack) },
            actions = {}
        )
    }) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp)
                .padding(padding),
            contentAlignment = Alignment.TopStart,
        ) {
            // Uses the same scrollState that isScrolledToBottom reads, which ties the bottom bar's
            // visibility to this column.
            Column(modifier = Modifier.verticalScroll(scrollState)) {
                SectionTitle("子订单服务信息")
                Column(modifier = Modifier.background(Colors.white, RoundedCornerShape(8.dp))) {
                    // The value is read-only; tapping it sets pickType so the server selection
                    // sheet opens.
                    OrderItemView(
                        value = section.serverBean?.name ?: "",
                        title = "服务顾问",
                        hint = "请选择服务顾问",
                        iconRes = R.mipmap.ic_order_server,
                        editable = false,
                        required = requiredServer,
                        hide = hideSeverAgent,
                        onItemClick = { pickType = "服务顾问" }
                    )
                    // The value is left empty because OrderTypeContent draws the tags and opens
                    // the sheet through onPick with "order_tags".
                    OrderItemView(
                        value = "",
                        title = "业务类型",
                        hint = "",
                        iconRes = R.mipmap.ic_order_yewuleixin,
                        editable = false,
                        required = requiredTag,
                        hide = hideTag,
                        content = {
                            OrderTypeContent(base = section, vm = vm, onPick = { pickType = "order_tags" })
                        }
                    )
                    // The only editable row; each edit goes to the view model through
                    // OrderRemarkChange.
                    OrderItemView(
                        value = section.remark,
                        title = "订单备注",
                        hint = "请输入备注",
                        iconRes = R.mipmap.ic_order_remark,
                        editable = true,
                        required = requiredRemark,
                        hide = hideRemark,
                        onValueChange = OrderRemarkChange(vm),
                        trailing = {}
                    )
                    // Tapping the row opens TimeSelectionSheet, which is drawn at the end of this
                    // function.
                    OrderItemView(
                        value = deliverySection.estimatedFinishTime,
                        title = "预计交车时间",
                        hint = "请选择交车时间",
                        iconRes = R.mipmap.ic_order_time,
                        editable = false,
                        required = estimatedFinishRequired,
                        hide = hideDeliveryTime,
                        expand = false,
                        onItemClick = { showTimeSelection = true },
                        content = { TimeContent(base = deliverySection, vm = vm) }
                    )
                    // Shows a count, for example "包含3个服务项目" for three subjects. The click seeds
                    // both the snapshot and the selection from showSubjects before opening the
                    // picker; subjects sharing a catalog key collapse to the last one.
                    OrderItemView(
                        value = if (section.showSubjects.isEmpty()) "" else "包含${section.showSubjects.size}个服务项目",
                        title = "服务项目",
                        hint = "请选择服务项目",
                        iconRes = R.mipmap.ic_order_service,
                        editable = false,
                        required = false,
                        hide = hideSubject,
                        expand = false,
                        onItemClick = {
                            baseSubjectSnapshot = section.showSubjects.associateBy { it.toServiceCatalogItem().key }
                            selectedSubjects = section.showSubjects
                                .associateByTo(linkedMapOf()) { it.toServiceCatalogItem().key }
                            serviceItemPickerVisible = true
                        }
                    )
                    Column(modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp)) {
                        // Rows are numbered from 1, while the assign click adds the zero-based
                        // index to the set, which opens the member sheet or extends an already
                        // open one.
                        section.showSubjects.forEachIndexed { index, subItem ->
                            HorizontalDivider(modifier = Modifier.padding(horizontal = 8.dp), thickness = 0.5.dp)
                            OrderCreationSubjectItem(
                                subItem = UIServiceSubItem.from(subItem),
                                index = index + 1,
                                canAssign = true,
                                onAssignClick = {
                                    assigningSubjectIndices = (assigningSubjectIndices ?: emptySet()) + index
                                }
                            )
                        }
                    }
                }
            }
            // The bottom bar slides out once the form is scrolled to its end and returns when it
            // is scrolled back up.
            AnimatedVisibility(
                visible = !isScrolledToBottom,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 16.dp),
                enter = fadeIn() + slideInVertically { it },
                exit = fadeOut() + slideOutVertically { it }
            ) {
                // Assign-all selects every subject index. With no subjects the set is empty but
                // not null, so the sheet still opens and a pick assigns nothing.
                OrderCreationBottomBar(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    vm = vm,
                    section = section,
                    onAction = onAction,
                    onAssignAll = { assigningSubjectIndices = section.showSubjects.indices.toSet() }
                )
            }
        }
    }
    // Picking a member gives every index in the set the same AssignTo and closes the sheet. Retry
    // clears members because the effect skips loading while the list is non-empty.
    assigningSubjectIndices?.let { indices ->
        MemberPickerSheet(
            members = members,
            loading = membersLoading,
            error = membersError,
            onRetry = {
                // 加载 effect 只会因 key 变化重新执行；重试时清空错误并递增 token。
                members = emptyList()
                membersError = null
                membersReloadToken += 1
            },
            onDismiss = { assigningSubjectIndices = null },
            onMemberClick = { member ->
                val assignedMember = member.toAssignedMember()
                val assignedTo = AssignTo(assignedMember.id, assignedMember.name)
                vm.updateServiceSubjectAssignments(indices.associateWith { assignedTo })
                assigningSubjectIndices = null
            }
        )
    }
    // Servers without a name are left out of the options.
    pickType?.let { currentType ->
        val options = if (currentType == "order_tags") {
            vm.orderTags.map { ModalOption(it) }
        } else {
            vm.servers.mapNotNull { server -> server.name?.let { ModalOption(it) } }
        }
        SelectionBottomSheet(
            title = if (currentType == "order_tags") "请选择业务类型" else "请选择服务顾问",
            options = options,
            onDismissRequest = { pickType = null },
            onConfirm = { option ->
                handlePickerResult(currentType, option, vm, section)
                pickType = null
            }
        )
    }
    // Confirming stores the chosen time as "finished_time" and closes the sheet; dismissing only
    // closes it.
    if (showTimeSelection) {
        TimeSelectionSheet(
            deliverySection.estimatedFinishTime,
            true,
            { showTimeSelection = false },
            {
                vm.updateBaseField("finished_time", it)
                showTimeSelection = false
            }
        )
    }
}
