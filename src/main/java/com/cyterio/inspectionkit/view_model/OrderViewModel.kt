/*
 * Holds the state of the order form used to create a new order, edit an existing one, or create
 * and edit child orders. Screens write edits through updateBaseField and updateCustomerField into
 * an immutable OrderUIState held in a StateFlow. On submit, fillRequestFromUIState copies that
 * state into the mutable OrderRequest, and createOrder or updateTaskInfo serialize it, wrap it
 * under a "request" key and send it. Unsent forms are kept as drafts in shared preferences,
 * mirrored by cachedOrder. VIN and plate edits trigger background lookups whose late replies are
 * dropped once the form holds a different VIN.
 */
package com.cyterio.inspectionkit.view_model

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.config.PictureMimeType
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.activity.ScanLicenseActivity
import com.cyterio.inspectionkit.activity.ShareQrCodeActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.DialogOption
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.enums.CarWashType
import com.cyterio.inspectionkit.enums.OrderReservationType
import com.cyterio.inspectionkit.enums.OrderReturnType
import com.cyterio.inspectionkit.facade.FacadeInspectionResultResolver
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.ktx.toUIField
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.Attachment
import com.cyterio.inspectionkit.model.CategoryBean
import com.cyterio.inspectionkit.model.ConfBean
import com.cyterio.inspectionkit.model.ExtendedPropertyDef
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.OrderDetail
import com.cyterio.inspectionkit.model.OrderField
import com.cyterio.inspectionkit.model.OrderInfo
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.model.PendingIssue
import com.cyterio.inspectionkit.model.PropertyOption
import com.cyterio.inspectionkit.model.ServerBean
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.StoreConfig
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.TempCustomization
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.UploadStatus
import com.cyterio.inspectionkit.model.VinResponse
import com.cyterio.inspectionkit.model.params.ReservationOrderItemPrefill
import com.cyterio.inspectionkit.model.params.ReservationOrderPrefill
import com.cyterio.inspectionkit.model.request.ChildOrderRequest
import com.cyterio.inspectionkit.model.request.FacedItemPayload
import com.cyterio.inspectionkit.model.request.Item
import com.cyterio.inspectionkit.model.request.OptionResult
import com.cyterio.inspectionkit.model.request.OrderRequest
import com.cyterio.inspectionkit.model.request.ServerAgent
import com.cyterio.inspectionkit.model.request.TroubleLight
import com.cyterio.inspectionkit.model.request.normalizeServiceSubjectsForRequest
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.model.types.VehicleFuelType
import com.cyterio.inspectionkit.model.ui.CustomField
import com.cyterio.inspectionkit.model.ui.FieldSection
import com.cyterio.inspectionkit.model.ui.OrderOverlayState
import com.cyterio.inspectionkit.model.ui.OrderUIState
import com.cyterio.inspectionkit.model.ui.RemarkVoiceInputStatus
import com.cyterio.inspectionkit.model.ui.UIPreInspectionItem
import com.cyterio.inspectionkit.model.ui.UISite
import com.cyterio.inspectionkit.model.ui.UISiteOption
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.RequestApiException
import com.cyterio.inspectionkit.network.RequestErrorDetails
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.FuelTypeUtil
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.VinUtil
import com.cyterio.inspectionkit.utils.vehicleIdentityFromForm
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import java.lang.reflect.Type

class OrderViewModel : UploadViewModel() {

    /**
     * Saved drafts, loaded and deduplicated in init and rewritten only through persistOrderCache,
     * so the preferences copy and this flow stay the same list.
     */
    private val _cachedOrder = MutableStateFlow<List<OrderUIState>>(emptyList())
    val cachedOrder = _cachedOrder.asStateFlow()

    /**
     * The form state itself. Every edit makes a copy and publishes it, so collectors see a new
     * value on each change.
     */
    private val _orderUIState = MutableStateFlow(OrderUIState())
    var orderUIState = _orderUIState.asStateFlow()
    /**
     * The overlay shown above the form; the remark voice methods only change it while it is a
     * RemarkVoiceInput.
     */
    private val _overlayState = MutableStateFlow<OrderOverlayState>(OrderOverlayState.None)
    val overlayState = _overlayState.asStateFlow()

    /**
     * Set by applyReservationPrefill and cleared by unlinkReservation or resetSession;
     * fillRequestFromUIState reads its reservationId into the request.
     */
    private val _linkedReservation = MutableStateFlow<LinkedReservationState?>(null)
    val linkedReservation = _linkedReservation.asStateFlow()
    /**
     * Only applyReservationPrefill and resetSession change it; it decides allowsDrafts and so
     * which back-dialog options are offered.
     */
    var creationSource: OrderCreationSource = OrderCreationSource.Manual
        private set

    val dashImgState = MutableLiveData(0)
    /**
     * Dashboard sites the store offers for trouble lights, rebuilt by initTroubleCodeSites.
     * getTroubleCodeSitesByIds and fillUIStateFromTask read it to turn site ids back into full
     * UISite values.
     */
    val troubleCodeSites = mutableListOf<UISite>()
    /**
     * Mutable request filled by fillRequestFromUIState and sent by createOrder or updateTaskInfo;
     * reset and resetSession replace it with a fresh instance.
     */
    var request = OrderRequest()
    /**
     * Taken from the task in fullView, or 1 when no task is passed or the view is not an update.
     */
    var orderPreInspectionStatus = 1
    /**
     * Read only by finishedAll.
     */
    var facedMedias = emptyList<UIPreInspectionItem>()
    /**
     * createOrder sets it to 1 while its request is running; both request callbacks put it back to
     * 2 in onFinish.
     */
    var creationState = MutableLiveData(2)
    /**
     * Chooses between the creation and update paths in initConfig, fullView, initTroubleCodeSites,
     * initFacedCount, autoAddTemp and applyCurrentServiceAgentDefault; it has to be set before
     * those are called.
     */
    var viewType: OrderActionType = OrderActionType.creation
    /**
     * Receives the child order returned by createChildOrder, which can be null when the response
     * carries none.
     */
    var childOrderCreated = MutableLiveData<OrderInfo>()
    /**
     * Holds a new unique string after each successful updateChildOrder.
     */
    var childOrderUpdated = MutableStateFlow("")
    /**
     * Cleared by dismissExistTaskDialog and resetSession; internal so code elsewhere in the module
     * can publish a found task.
     */
    internal val _searchedTask = MutableStateFlow<TaskInfo?>(null)
    var searchedTask = _searchedTask.asStateFlow()
    /**
     * Field errors keyed by form field; handleCreateOrderRequestError sets them, and
     * updateBaseField drops a key as soon as that field is edited.
     */
    private val _requestFieldErrors = MutableStateFlow<Map<String, String>>(emptyMap())
    val requestFieldErrors = _requestFieldErrors.asStateFlow()
    /**
     * Set to true by handleCreateOrderRequestError when a server violation names a form field that
     * can be marked.
     */
    val popOrderPreview = MutableLiveData(false)

    var currentAssetsField: CustomField.AssetsField? = null

    /**
     * Assigned in init from the store config, falling back to an empty OrderField; supplies the
     * defaults read by fillUIStateFromAppFields.
     */
    var appFields: OrderField

    fun isCreation() = viewType == OrderActionType.creation

    /**
     * Read from OrderTagManager on every access, not cached here.
     */
    val orderTags: List<String>
        get() = OrderTagManager.get()

    val servers: List<ServerBean> by lazy(ServerListProvider)

    val storeConfig: StoreConfig by lazy(StoreConfigProvider)

    /**
     * VIN of the car-info lookup now in flight. getCarInfo skips a second call for the same VIN,
     * and the callbacks clear it only if it still holds their own VIN.
     */
    private var pendingVinLookup: String? = null

    /**
     * Set by every form edit; applyReservationPrefill and resetSession clear it, so prefilled
     * values do not count as edits.
     */
    var isDataDirty = false
    /**
     * Drafts allowed: the first option saves and the second discards. Otherwise only the exit
     * option is shown. onBackDialogSelected compares the chosen label with the first entry.
     */
    val dialogOptions: List<DialogOption>
        get() = if (allowsDrafts) {
            listOf(DialogOption("保存信息"), DialogOption("丢弃信息", Color.Red))
        } else {
            listOf(DialogOption("退出建单", Color.Red))
        }

    /**
     * True only for manual orders; orders opened from a reservation cannot be saved as drafts.
     */
    val allowsDrafts: Boolean
        get() = creationSource is OrderCreationSource.Manual

    /**
     * Deduplicates the stored drafts and writes the result back at once, so storage and the flow
     * start out identical.
     */
    init {
        _cachedOrder.value = OrderDraftPolicy.deduplicate(SPUtil.getOrderState())
        SPUtil.putOrderState(_cachedOrder.value)

        appFields = storeConfig.app?.orderFlow?.fields ?: OrderField()
    }

    /**
     * Builds the extended-property sections. Creation maps the store definitions to empty fields;
     * update fills them first from the current task's extendedProps. groupBy keeps groups in
     * first-seen order, so sections follow the order of the definitions. Each assets field's media
     * is registered under the field name, and setDetailByState later finds it there by group name.
     */
    fun initConfig() {
        val fields = if (viewType == OrderActionType.creation) {
            storeConfig.extendedOrderProperties?.map { toUIField(it) } ?: emptyList()
        } else {
            val properties = storeConfig.extendedOrderProperties
            val value = AppCache.get().task?.orderDetail?.extendedProps ?: emptyList<PropertyOption>()
            getProperty(properties, value)

        }
        val groupBy = fields.groupBy { it.commonInfo.group }
        fields.filterIsInstance<CustomField.AssetsField>().forEach { field ->

            addMedias(field.medias, field.commonInfo.name)
        }
        val sections = groupBy.entries.map { (group, field) ->
            FieldSection(group, field)
        }
        this._orderUIState.value = this._orderUIState.value.copy(fieldSections = sections)
    }

    /**
     * Writes the saved values into the definitions in place, then maps every definition to a UI
     * field, including those with no saved value. A saved value is matched to its definition by
     * id.
     */
    private fun getProperty(
        extendedPropDefs: List<ExtendedPropertyDef>?,
        extendedProps: List<PropertyOption>
    ): List<CustomField> {


        extendedPropDefs?.forEach {
            // Definitions with no saved value keep whatever value they already had.
            val p = extendedProps.firstOrNull { p -> p.id == it.id } ?: return@forEach
            when {
                it.isText() || it.isDate() -> it.prop = p.value.toString()
                it.isSwitch() -> {
                    // A stored true shows the yes label and anything else shows the no label; each
                    // label falls back to a literal when it is not configured.
                    it.switchValue = if (p.value == true) it.yesValue ?: "是" else it.noValue ?: "否"
                }

                it.isSelect() -> {
                    it.options?.forEach { o ->
                        val value = if (o.value?.toString().isNullOrBlank()) {
                            // An option whose value is blank is identified by its defaultValue
                            // instead. setDetailByState uses the same rule when sending, so the
                            // two sides match.
                            o.defaultValue
                        } else {
                            o.value
                        }
                        // Multi-select compares against the stored list; single-select compares
                        // the string form. For example, a stored "2" selects the option whose
                        // value is "2".
                        if (if (it.isMulti()) {
                                (p.value as ArrayList<*>).contains(value)
                            } else {
                                value == p.value.toString()
                            }

                        ) {
                            // Only matched options are changed; unmatched ones keep their current
                            // selected flag and remark.
                            o.remark = p.remark
                            o.selected = true
                        }
                    }
                }

                it.isAssets() -> {
                    // An assets definition carries its saved value as its only option, replacing
                    // any configured options.
                    it.options = ArrayList()
                    it.options?.add(p)
                }
            }
        }

        return extendedPropDefs?.map { toUIField(it) } ?: emptyList()
    }

    /**
     * Reads the task only in update view, so a creation form never takes pre-inspection status,
     * trouble-light selections or values from a passed task. initTroubleCodeSites runs first
     * because fillUIStateFromTask copies the selected trouble-code sites it builds.
     */
    fun fullView(task: TaskInfo?) {
        val t = if (viewType == OrderActionType.update) task else null
        orderPreInspectionStatus = t?.preInspectionStatus ?: 1
        initTroubleCodeSites(t)
        if (viewType == OrderActionType.creation) {
            fillUIStateFromAppFields()
        } else {
            t?.let { fillUIStateFromTask(it) }
        }
    }

    /**
     * Marks the order as reservation-sourced, records the link, and overwrites the form with
     * reservation data. Plate, VIN, name, mileage and customer name and mobile are replaced
     * outright, even when empty. Tags, subjects, agent, remark and vehicle config keep their
     * current values when the prefill has none.
     */
    fun applyReservationPrefill(prefill: ReservationOrderPrefill) {
        creationSource = OrderCreationSource.Reservation(prefill.reservationId)
        _linkedReservation.value = LinkedReservationState(
            reservationId = prefill.reservationId,
            licensePlateNo = prefill.licensePlateNo,
            expectedArrivalAt = prefill.expectedArrivalAt
        )
        // Reservation items become service subjects here; when this list is empty, the subjects
        // already in the form are kept.
        val subjects = prefill.items.map { it.toOrderSubjectItem() }
        _orderUIState.update { state ->
            state.copy(
                vehicleInfo = state.vehicleInfo.copy(
                    licensePlateNo = prefill.licensePlateNo,
                    vin = prefill.vin.orEmpty(),
                    vehicleName = prefill.vehicleName
                ),
                intakeRecord = state.intakeRecord.copy(
                    mileage = prefill.mileage?.toString().orEmpty()
                ),
                serviceInfo = state.serviceInfo.copy(
                    tags = prefill.tags?.takeIf { it.isNotEmpty() } ?: state.serviceInfo.tags,
                    showSubjects = subjects.takeIf { it.isNotEmpty() } ?: state.serviceInfo.showSubjects,
                    serverBean = if (prefill.serviceAgentId != null && !prefill.serviceAgentName.isNullOrBlank()) {
                        // An agent is taken from the prefill only when it has both an id and a
                        // non-blank name.
                        ServerBean(prefill.serviceAgentId, prefill.serviceAgentName)
                    } else {
                        state.serviceInfo.serverBean
                    },
                    remark = prefill.remark?.takeIf { it.isNotBlank() } ?: state.serviceInfo.remark
                ),
                customerInfo = state.customerInfo.copy(
                    customerName = prefill.customerName.orEmpty(),
                    customerMobile = prefill.customerMobile.orEmpty(),
                    reservationType = OrderReservationType.Reserved.code,
                    customerType = prefill.customerType ?: state.customerInfo.customerType
                ),
                config = state.config.copy(
                    vehicleModel = prefill.vehicleModel?.takeIf { it.isNotBlank() } ?: state.config.vehicleModel,
                    vehicleBrandName = prefill.vehicleBrandName?.takeIf { it.isNotBlank() } ?: state.config.vehicleBrandName,
                    vehicleModelYear = prefill.vehicleModelYear ?: state.config.vehicleModelYear,
                    vehicleManufacturer = prefill.vehicleManufacturer ?: state.config.vehicleManufacturer,
                    vehicleFuelType = prefill.vehicleFuelType ?: state.config.vehicleFuelType,
                    vehicleDisplacement = prefill.vehicleDisplacement ?: state.config.vehicleDisplacement,
                    vehicleTrimLevel = prefill.vehicleTrimLevel ?: state.config.vehicleTrimLevel
                )
            )
        }
        // Cleared after prefilling so that leaving straight away is not treated as having unsaved
        // edits.
        isDataDirty = false
    }

    fun unlinkReservation() {
        // Only the link is dropped: creationSource stays a reservation, so drafts remain disabled.
        // fillRequestFromUIState then sends no reservationId.
        _linkedReservation.value = null
    }

    /**
     * Keys are positions in showSubjects. Subjects at other positions, and keys beyond the list,
     * change nothing. For example {1 to X} on three subjects reassigns only the second. An empty
     * map returns without marking the form dirty.
     */
    fun updateServiceSubjectAssignments(assignments: Map<Int, com.cyterio.inspectionkit.model.AssignTo>) {
        if (assignments.isEmpty()) return
        _orderUIState.update { state ->
            state.copy(
                serviceInfo = state.serviceInfo.copy(
                    showSubjects = state.serviceInfo.showSubjects.mapIndexed { index, item ->
                        assignments[index]?.let { item.withAssignedTo(it) } ?: item
                    }
                )
            )
        }
        isDataDirty = true
    }

    fun addPendingIssueSubject(issue: PendingIssue, assignee: AssignTo) {
        // Issues without an id are ignored.
        val issueId = issue.issueId ?: return
        _orderUIState.update { state ->
            if (state.serviceInfo.showSubjects.any { it.pendingIssueId == issueId }) {
                state
            } else {
                // A new subject is a construction item assigned to the given person and tagged
                // with the issue id, so removePendingIssueSubject can find it.
                val subject = OrderSubjectItem(
                    name = issue.name,
                    subType = "construction",
                    assignedTo = assignee
                ).apply {
                    type = "construction"
                    pendingIssueId = issueId
                }
                state.copy(
                    serviceInfo = state.serviceInfo.copy(
                        showSubjects = state.serviceInfo.showSubjects + subject
                    )
                )
            }
        }
        isDataDirty = true
    }

    fun removePendingIssueSubject(issueId: String) {
        // Removes every subject linked to this issue id; no match leaves the list unchanged in
        // content.
        _orderUIState.update { state ->
            state.copy(
                serviceInfo = state.serviceInfo.copy(
                    showSubjects = state.serviceInfo.showSubjects.filterNot { it.pendingIssueId == issueId }
                )
            )
        }
        isDataDirty = true
    }

    /**
     * Builds a new item instead of mutating, so the previous state's list is untouched. Any
     * OrderSubjectItem property not copied below takes the constructor default.
     */
    private fun OrderSubjectItem.withAssignedTo(assignedTo: com.cyterio.inspectionkit.model.AssignTo): OrderSubjectItem {
        return OrderSubjectItem(
            name = name,
            subType = subType,
            assignedTo = assignedTo
        ).also { copy ->
            copy.type = type
            copy.pendingIssueId = pendingIssueId
            copy.procedures = procedures
            copy.templateId = templateId
            copy.selected = selected
            copy.history = history
            copy.status = status
            copy.relatedInspections = relatedInspections
            copy.relatedJobs = relatedJobs
            copy.unsolvedReason = unsolvedReason
            copy.remark = remark
            copy.note = note
        }
    }

    /**
     * Item types other than fault, inspection and other, including null, become construction. For
     * example, a type of "repair" becomes construction. The template id is carried over.
     */
    private fun ReservationOrderItemPrefill.toOrderSubjectItem(): OrderSubjectItem {
        val normalizedType = when (type) {
            "fault", "inspection", "other" -> type
            else -> "construction"
        }
        return OrderSubjectItem(
            name = name,
            subType = normalizedType,
            assignedTo = assignedTo
        ).apply {
            this.type = normalizedType
            templateId = this@toOrderSubjectItem.templateId
        }
    }

    /**
     * Update view reads site ids from the task's first dashboard pre-inspection flow; creation
     * view reads them from the cached dashboard category. Ids missing from UserCache sites are
     * skipped. A site is marked selected when the task's inspectedSites contains it, which never
     * happens in creation because fullView passes a null task there.
     */
    private fun initTroubleCodeSites(task: TaskInfo?) {
        val settings = if (viewType == OrderActionType.update) {
            task?.preInspectionFlows?.firstOrNull {
                it.template?.sceneType == "dashboard"
            }?.template?.conf?.let { getSiteIds(it) } ?: emptyList()
        } else {
            AppCache.get().getCategory("dashboard")?.conf?.let { getSiteIds(it) } ?: emptyList()
        }

        // Cleared before refilling, so repeated calls do not append duplicates.
        troubleCodeSites.clear()
        settings.forEach { siteId ->

            UserCache.cache.sites[siteId]?.let { site ->
                val selected = task?.inspectedSites?.any { template -> template.siteId == site.id } == true
                troubleCodeSites += UISite.from(site).copy(selected = selected)
            }
        }
    }

    /**
     * Returns the known sites whose ids are selected, each marked selected, in troubleCodeSites
     * order; unknown ids are dropped. For example, known ids 4, 7, 9 with selection 7 and 12 give
     * only site 7. If no sites are loaded, fallbackSites is returned unchanged.
     */
    private fun getTroubleCodeSitesByIds(
        selectedSiteIds: Collection<Int>,
        fallbackSites: List<UISite> = emptyList()
    ): List<UISite> {
        val selectedIds = selectedSiteIds.toSet()
        if (troubleCodeSites.isEmpty()) return fallbackSites

        return troubleCodeSites
            .filter { it.id in selectedIds }
            .map { it.copy(selected = true) }
    }

    /**
     * Flattens categories, then groups, then siteIds into one list in order. Duplicates are kept;
     * null groups and missing lists add nothing.
     */
    private fun getSiteIds(conf: ConfBean): List<Int> {

        return conf.categories?.flatMap { category: CategoryBean ->
            category.groups?.flatMap { group ->
                group?.siteIds?.toList() ?: emptyList()
            } ?: emptyList()
        }
            ?: emptyList()
    }

    /**
     * No fallback is passed, so when troubleCodeSites is empty the dashboard selection becomes
     * empty.
     */
    fun updateTroubleCodeSites(selectedSiteIds: Collection<Int>) {
        val dashboardSites = getTroubleCodeSitesByIds(selectedSiteIds)
        _orderUIState.update {
            it.copy(intakeRecord = it.intakeRecord.copy(dashSite = dashboardSites))
        }
        isDataDirty = true
    }

    /**
     * Seeds a new form from the store's configured defaults, then picks a default service agent.
     */
    fun fillUIStateFromAppFields() {
        val vin = appFields.vin?.defaultValue
        // When the configured default VIN equals this fixed literal, model and brand are set to
        // the unknown label and the vehicle name to the unknown-model label; any other VIN leaves
        // the name empty.
        val vehicleName = if (vin == "00000000000000000") {
            _orderUIState.update {
                it.copy(
                    config = it.config.copy(
                        vehicleModel = "未知",
                        vehicleBrandName = "未知"
                    )
                )
            }
            "未知车型"
        } else {
            ""
        }
        // Tags come from one comma-separated default with blank parts removed, so "a,,b" gives [a,
        // b] and an empty default gives no tags.
        _orderUIState.update { state ->
            state.copy(
                vehicleInfo = state.vehicleInfo.copy(
                    vin = vin ?: "",
                    vehicleName = vehicleName
                ),
                intakeRecord = state.intakeRecord.copy(
                    mileage = appFields.mileage?.defaultValue?.toString() ?: ""
                ),
                serviceInfo = state.serviceInfo.copy(
                    remark = appFields.remark?.defaultValue ?: "",
                    tags = (appFields.tags?.defaultValue ?: "").split(",")
                        .filter { !it.isBlank() }
                ),
                customerInfo = state.customerInfo.copy(
                    reservationType = appFields.reservationType?.defaultValue
                ),
                deliverySection = state.deliverySection.copy(
                    carwashType = appFields.carwashType?.defaultValue,
                    returnType = appFields.returnType?.defaultValue,
                    oldPartDisposalType = appFields.oldPartDisposalType?.defaultValue
                )
            )
        }
        applyCurrentServiceAgentDefault(servers)
    }

    /**
     * Fills the agent only in creation view and only when none is chosen yet, and only for a user
     * flagged isSever.
     */
    fun applyCurrentServiceAgentDefault(availableServers: List<ServerBean>) {
        if (viewType != OrderActionType.creation) return
        if (_orderUIState.value.serviceInfo.serverBean != null) return

        val currentUser = UserCache.cache.user?.takeIf { it.isSever } ?: return
        // A memberId that parses to a positive number is used first, then a positive userId; for
        // example a memberId of "0" falls back to userId. With neither, no default is applied.
        val currentMemberId = currentUser.memberId?.toIntOrNull()?.takeIf { it > 0 }
            ?: currentUser.userId.takeIf { it > 0 }
            ?: return
        // Matches by id first, then by name only when exactly one server has that name, and
        // otherwise builds a bare ServerBean for the user.
        val selectedServer = availableServers.firstOrNull { it.id == currentMemberId }
            ?: availableServers.singleOrNull {
                !currentUser.name.isNullOrBlank() && it.name == currentUser.name
            }
            ?: ServerBean(currentMemberId, currentUser.name)

        // Checked again inside update so that an agent set in the meantime is not overwritten;
        // copy() keeps the state from sharing the instance held in the server list.
        _orderUIState.update { state ->
            if (state.serviceInfo.serverBean != null) {
                state
            } else {
                state.copy(
                    serviceInfo = state.serviceInfo.copy(serverBean = selectedServer.copy())
                )
            }
        }
    }

    /**
     * Loads an existing task into the form for editing. A non-blank chassis number marks the VIN
     * as non-standard and leaves the VIN field empty.
     */
    fun fillUIStateFromTask(task: TaskInfo) {
        _orderUIState.update { state ->
            val nonStandardVin = !task.chassisNo.isNullOrBlank()
            // dashSite reads troubleCodeSites, so initTroubleCodeSites must run before this, as
            // fullView does.
            state.copy(
                vehicleInfo = state.vehicleInfo.copy(
                    licensePlateNo = task.licensePlateNo.orEmpty(),
                    vin = if (nonStandardVin) "" else task.vin.orEmpty(),
                    chassisNo = task.chassisNo.orEmpty(),
                    isNonStandardVin = nonStandardVin,
                    vehicleName = task.vehicleName.orEmpty()
                ),
                intakeRecord = state.intakeRecord.copy(
                    mileage = task.vehicleMileage.orEmpty(),
                    dashSite = troubleCodeSites.filter { it.selected },
                    dashboardMedia = UIMedia(url = task.dashboardImgUrl),
                    facedMediaCount = initFacedCount()
                ),
                serviceInfo = state.serviceInfo.copy(
                    tags = task.tags?.split(",")?.filter { it.isNotBlank() } ?: emptyList(),
                    showSubjects = task.orderDetail?.serviceSubjects ?: emptyList(),
                    remark = task.remark.orEmpty(),
                    serverBean = ServerBean().apply {
                        // An agent object is built even when the task has no agent id.
                        id = task.serviceAgentId
                        name = task.serviceAgentName.orEmpty()
                    }
                ),
                customerInfo = state.customerInfo.copy(
                    customerName = task.customerName.orEmpty(),
                    customerMobile = task.customerMobile.orEmpty(),
                    reservationType = task.reservationType,
                    customerType = task.customerType,
                    insuranceExpiryDate = task.insuranceExpiryDate.orEmpty()
                ),
                deliverySection = state.deliverySection.copy(
                    carwashType = task.carwashType,
                    returnType = task.returnType,
                    oldPartDisposalType = task.oldPartDisposalType,
                    estimatedFinishTime = task.estimatedFinishTime.orEmpty()
                ),
                config = state.config.copy(
                    vehicleModel = task.vehicleModel,
                    plateImgUrl = task.licensePlateNoImgUrl,
                    vinImgUrl = task.vinImgUrl,
                    vehicleBrandName = task.vehicleBrandName,
                    vehicleModelYear = task.vehicleModelYear,
                    vehicleFuelType = task.vehicleFuelType,
                    insuranceExpiryDate = task.insuranceExpiryDate,
                    vehicleDisplacement = task.vehicleDisplacement,
                    vehicleManufacturer = task.vehicleManufacturer,
                    vehicleInfo = null
                )
            )
        }
    }

    /**
     * Central edit entry point. It clears any error on the key, starts lookups for a changed plate
     * or VIN, then copies only the section that owns the key and publishes it. Keys it does not
     * know change no section but still clear their error and mark the form dirty. isTask is true
     * when values come from a found task, which stops the plate and VIN lookups.
     */
    fun updateBaseField(key: String, value: Any, isTask: Boolean = false) {
        if (_requestFieldErrors.value.containsKey(key)) {
            _requestFieldErrors.update { errors -> errors - key }
        }
        if (key == "license_plate" && isTask.not()) {
            // A task search by plate runs only when the plate actually changes.
            if (value as String != _orderUIState.value.vehicleInfo.licensePlateNo) {
                getTask(plateNo = value)
            }

        }

        if (key == "vin" && isTask.not()) {
            if (_orderUIState.value.vehicleInfo.vin != value as String) {
                // A task search by VIN needs both a changed value and a VIN that passes
                // VinUtil.checkVIN; the car-info lookup below has its own checks.
                if (VinUtil.checkVIN(value)) {
                    getTask(vin = value)
                }

            }
            val config = _orderUIState.value.config
            if (shouldDropVehicleInfo(value, config.vehicleInfo)) {
                // Set directly on the current config object rather than through a copy and a new
                // state.
                config.vehicleInfo = null
            }
            if (shouldLookUpVin(value, config.vehicleInfo?.vin)) {
                getCarInfo(value)
            }
        }

        if (key == "order_tags") {
            (value as List<String>).lastOrNull()?.let {
                autoAddTemp(it)
            }

        }


        // Each section is computed from the state as it is now, before any of the updates below
        // are published.
        val vehicleInfo = when (key) {
            "license_plate" -> _orderUIState.value.vehicleInfo.copy(licensePlateNo = value as String)
            "vin" -> _orderUIState.value.vehicleInfo.copy(vin = value as String)
            "chassis_no" -> _orderUIState.value.vehicleInfo.copy(chassisNo = value as String)
            "non_standard_vin" -> _orderUIState.value.vehicleInfo.copy(
                isNonStandardVin = value as Boolean
            )
            "special_plate" -> _orderUIState.value.vehicleInfo.copy(isSpecialPlate = value as Boolean)
            "vehicle_name" -> _orderUIState.value.vehicleInfo.copy(vehicleName = value as String)
            else -> null
        }

        val intakeRecord = when (key) {
            "mileage" -> _orderUIState.value.intakeRecord.copy(mileage = value as String)
            "trouble_code" -> (value as List<UISite>).let { options ->
                _orderUIState.value.intakeRecord.copy(
                    dashSite = getTroubleCodeSitesByIds(
                        selectedSiteIds = options.map { it.id },
                        fallbackSites = options
                    )
                )
            }
            "dashBoardImageUrl" -> _orderUIState.value.intakeRecord.copy(
                dashboardMedia = value as UIMedia?
            )

            "faced_medias" -> _orderUIState.value.intakeRecord.copy(
                facedMedias = value as List<UIPreInspectionItem>,
                facedMediaCount = value.sumOf { it.medias.size }
            )

            else -> null
        }

        val serviceInfo = when (key) {
            "service_agent" -> _orderUIState.value.serviceInfo.copy(serverBean = value as ServerBean?)
            "order_remark" -> _orderUIState.value.serviceInfo.copy(remark = value as String)
            "order_tags" -> _orderUIState.value.serviceInfo.copy(tags = value as List<String>)
            "service_subject" -> _orderUIState.value.serviceInfo.copy(showSubjects = value as List<OrderSubjectItem>)
            else -> null
        }

        val deliverySection = when (key) {
            "finished_time" -> _orderUIState.value.deliverySection.copy(estimatedFinishTime = value as String, updatedFinishedTime = viewType == OrderActionType.update)
            "update_finished_time_reason" -> _orderUIState.value.deliverySection.copy(estimatedFinishTimeUpdateReason = value as String)
            "update_finished_time_remark" -> _orderUIState.value.deliverySection.copy(estimatedFinishTimeUpdateRemark = value as String)
            "car_return" -> _orderUIState.value.deliverySection.copy(returnType = value as Int?)
            "car_wash" -> _orderUIState.value.deliverySection.copy(carwashType = value as Int?)
            "old_part" -> _orderUIState.value.deliverySection.copy(oldPartDisposalType = value as Int?)
            else -> null
        }

        val customerSection = when (key) {
            "customer_type" -> _orderUIState.value.customerInfo.copy(customerType = value as Int)
            "customer_name" -> _orderUIState.value.customerInfo.copy(customerName = value as String)
            "customer_mobile" -> _orderUIState.value.customerInfo.copy(customerMobile = value as String)
            "insurance_date" -> _orderUIState.value.customerInfo.copy(insuranceExpiryDate = value as String)
            "customer_reservation" -> _orderUIState.value.customerInfo.copy(reservationType = value as Int?)
            else -> null
        }

        val config = when (key) {
            "vehicle_model_year" -> {
                _orderUIState.value.config.copy(vehicleModelYear = value as String)
            }

            else -> null
        }


        // Only the section that the key touched is non-null, so only that section is replaced.
        vehicleInfo?.let { s ->
            _orderUIState.update { it.copy(vehicleInfo = s) }
        }

        intakeRecord?.let { r ->
            _orderUIState.update { it.copy(intakeRecord = r) }
        }

        serviceInfo?.let { s -> _orderUIState.update { it.copy(serviceInfo = s) } }
        deliverySection?.let { c -> _orderUIState.update { it.copy(deliverySection = c) } }
        customerSection?.let { c -> _orderUIState.update { it.copy(customerInfo = c) } }
        config?.let { c -> _orderUIState.update { it.copy(config = c) } }

        isDataDirty = true
    }


    /**
     * Replaces every element matching the predicate and keeps the others; the list order is kept.
     */
    private fun <T> updateItem(
        list: List<T>,
        predicate: (T) -> Boolean,
        update: (T) -> T,
    ): List<T> {
        return list.map { item -> if (predicate(item)) update(item) else item }
    }

    /**
     * Sets the value of the field with this name inside the section with this group. When nothing
     * matches, the state is equal to the old one but the form is still marked dirty.
     */
    fun updateCustomerField(group: String, name: String, value: Any) {

        return _orderUIState.update {
            it.copy(
                fieldSections = updateItem(
                    list = it.fieldSections,
                    predicate = { entry -> entry.group == group }) { section ->
                    section.copy(
                        fields = updateItem(
                            list = section.fields,
                            predicate = { field -> field.commonInfo.name == name }
                        ) { field -> field.copyWithNewValue(value) }
                    )
                }
            )
        }.also {
            isDataDirty = true
        }
    }

    fun addDashBoardMedia(localMedia: LocalMedia) {
        // Stores the local media first, then hands the stored instance to retryUpload.
        updateBaseField("dashBoardImageUrl", UIMedia.fromLocal(localMedia))
        _orderUIState.value.intakeRecord.dashboardMedia?.let { retryUpload(it) }
    }


    /**
     * True when every media item in facedMedias has uploaded successfully; an empty list gives
     * true.
     */
    fun finishedAll(): Boolean {
        return facedMedias.all { list -> list.medias.all { it.status.value == UploadStatus.Success } }
    }

    /**
     * Validates the extended-property fields and copies their values into
     * request.detail.extendedProps. The first required field that is missing shows a toast and
     * returns false, leaving the props filled only up to that field. Subjects are copied from the
     * form only when the request has none yet.
     */
    fun setDetailByState(state: OrderUIState): Boolean {
        if (request.detail.serviceSubjects.isNullOrEmpty() && _orderUIState.value.serviceInfo.showSubjects.isNotEmpty()) {
            request.detail.serviceSubjects = _orderUIState.value.serviceInfo.showSubjects
        }
        // Cleared before rebuilding, so calling this twice does not duplicate props; a null list
        // stays null and nothing is added.
        request.detail.extendedProps?.clear()
        for (fieldSection in state.fieldSections) {
            for (item in fieldSection.fields) {
                val option = item.commonInfo
                when (item) {
                    is CustomField.TextField -> {
                        if (item.value.isBlank() && option.required) {
                            ToastUtil.showShort("${option.name}是必填项目")
                            return false
                        }
                        if (item.value.isBlank().not()) {
                            request.detail.extendedProps?.add(PropertyOption().apply {
                                this.value = item.value
                                this.id = option.id
                            })
                        }
                    }

                    is CustomField.DateTimeField -> {
                        val value = item.time
                        if (value.isNullOrEmpty() && option.required) {
                            ToastUtil.showShort("${option.name}是必填项目")
                            return false
                        }
                        value?.let {
                            request.detail.extendedProps?.add(PropertyOption().apply {
                                this.value = it
                                this.id = option.id
                            })
                        }

                    }

                    is CustomField.SwitchField -> {

                        if (item.switchValue.isBlank() && option.required) {
                            ToastUtil.showShort("${option.name}是必选项目")
                            return false
                        }
                        // A switch is always sent once it passes the required check. Its value is
                        // true only when the label equals yesValue.
                        request.detail.extendedProps?.add(PropertyOption().apply {
                            this.value = item.switchValue == item.yesValue
                            this.id = option.id
                        })
                    }


                    is CustomField.SelectField -> {
                        // Collects the id of each selected option, using defaultValue when value
                        // is blank, as getProperty does. When several selected options have
                        // remarks, the last non-blank one is kept.
                        val id = mutableListOf<String?>()
                        var remark = ""
                        item.options.forEach { option ->
                            if (option.selected) {
                                if (option.remark.isNullOrBlank().not()) {
                                    remark = option.remark ?: ""
                                }
                                val optionId = option.value.takeIf { it.isNullOrBlank().not() }
                                    ?: option.defaultValue

                                id.add(optionId)
                            }
                        }
                        if (id.isNotEmpty()) {
                            request.detail.extendedProps?.add(PropertyOption().apply {
                                // Multi-select sends all ids as an array and single-select sends
                                // the first. For example, selected options with ids "a" and "b"
                                // send ["a", "b"] or just "a".
                                this.value = if (item.multi) {
                                    id.toTypedArray()
                                } else {
                                    id.first()
                                }
                                this.id = option.id
                                this.remark = remark
                            })
                        } else if (option.required) {
                            ToastUtil.showShort("${option.name}是必填项目")
                            return false
                        }
                    }

                    is CustomField.AssetsField -> {
                        // The field's media are looked up in groups by the field name, the same
                        // key initConfig and initCachedOrder use when registering them.
                        val item = groups.find { item.commonInfo.name == it.groupName }?.medias
                            ?: emptyList<UIMedia>()
                        if (item.isEmpty() && option.required) {
                            ToastUtil.showShort("${option.name}是必填项目")
                            return false
                        }
                        if (item.isNotEmpty()) {
                            request.detail.extendedProps?.add(PropertyOption().apply {
                                id = option.id
                                extra = PropertyOption.Extra().apply {
                                    type = "assets"
                                }

                                // The URLs go both into value and into attachments. Each
                                // attachment is typed video or image from its URL and gets a
                                // random 10-character id.
                                value = item.map { it.url }
                                extra?.content = item.map {
                                    Attachment().apply {
                                        url = it.url.toString()
                                        type =
                                            if (PictureMimeType.isUrlHasVideo(it.url)) "video" else "image"
                                        id = URLUtils.getRandomString(10)
                                    }
                                }
                            })
                        }
                    }
                    else -> {}
                }

            }
        }

        return true
    }

    /**
     * Creation starts at zero. Update counts the stored result media of every site in the cached
     * facade category, with missing pieces counted as zero.
     */
    private fun initFacedCount(): Int {
        return if (viewType == OrderActionType.creation) 0 else AppCache.get()
            .getCategory("facade")?.conf?.categories?.sumOf {
                it.groups?.sumOf { group ->
                    group?.siteIds?.sumOf { siteId ->
                        UserCache.cache.siteResults?.get(siteId)?.getMedias()?.size ?: 0
                    } ?: 0
                } ?: 0
            } ?: 0
    }

    /**
     * Builds the pre-inspection payloads from facade photos and dashboard trouble lights. It
     * returns false and shows a toast if any photo has not uploaded or if a site has lost its
     * configuration. With a null state both loops are skipped, the media count becomes 0 and
     * preInspection becomes null.
     */
    fun setPreInspection(state: OrderUIState? = null): Boolean {
        val preInspection = mutableMapOf<Int, FacedItemPayload>()
        var mediaCount = 0
        for (item in state?.intakeRecord?.facedMedias ?: emptyList()) {
            item.medias.forEach {
                if (it.status.value != UploadStatus.Success) {
                    ToastUtil.showShort("${item.siteName}有图片正在上传或上传失败")
                    return false
                }
            }

            // The site must still exist and have a check item; a draft kept after a configuration
            // change can fail here.
            val site = UserCache.cache.sites[item.siteId]
            val preInspectionItem = site?.let { buildFacadeItem(item, it) }
            if (site == null || preInspectionItem == null) {
                ToastUtil.showShort("${item.siteName}的外观检查配置已失效，请重新拍摄")
                return false
            }
            mediaCount += item.medias.size
            // Payloads are keyed by site id, so a later entry for the same site replaces an
            // earlier one.
            preInspection[item.siteId] =
                FacedItemPayload(
                    preInspectionItem.abnormalLevel,
                    3,
                    listOf(preInspectionItem),
                    siteId = item.siteId,
                    severityLevel = preInspectionItem.severityLevel
                )
        }
        request.detail.facadeRecordMediaCount = mediaCount

        val troubleLights = mutableListOf<TroubleLight>()

        state?.intakeRecord?.dashSite?.forEach { s ->
            val site = UserCache.cache.sites[s.id]
            // Each trouble light uses only the first check item of its site.
            val firstCheckItem = site?.checkItems?.firstOrNull()
            if (site == null || firstCheckItem == null) {
                ToastUtil.showShort("${s.name}的故障灯配置已失效，请重新选择")
                return false
            }
            troubleLights.add(TroubleLight(code = s.code, name = s.name))
            // A single item is built and every option passing the filter overwrites its fields in
            // turn, so the last such option's values remain.
            val checkItem = firstCheckItem.let { item ->
                mutableListOf(Item(itemId = item.id, name = item.name).also { i ->
                    item.options.filter { it.severityLevel != 10 }
                        .forEach { o ->
                            i.abnormalLevel = o.abnormalLevel
                            i.severityLevel = o.severityLevel
                            i.maintenanceAdvice = o.maintenanceAdvice
                            i.optionLabel = o.label
                            i.result = OptionResult(
                                value = o.label,
                                valueType = item.valueType ?: "string"
                            )
                        }
                })
            }
            // The list has one element, so this picks that item; with no options passing the
            // filter, the item keeps its construction-time level values.
            val severest = checkItem
                .maxByOrNull { it.severityLevel }
            preInspection[site.id] =
                FacedItemPayload(
                    severest?.abnormalLevel ?: 10,
                    2,
                    checkItem,
                    siteId = site.id,
                    severityLevel = severest?.severityLevel ?: 10
                )
        }
        request.detail.troubleLights = troubleLights
        // An empty map sends preInspection as null instead of an empty list.
        if (preInspection.isNotEmpty()) {
            request.preInspection = preInspection.values.toList()
        } else {
            request.preInspection = null
        }

        return true
    }

    /**
     * Resolves the facade result for the group's site from its media and writes it into the group,
     * mutating the passed object. An unknown site or no match gives null, both levels 10, and no
     * label or advice.
     */
    fun refreshFacadeResult(group: UIPreInspectionItem): UISiteOption? {
        val selected = UserCache.cache.sites[group.siteId]?.let { site ->
            FacadeInspectionResultResolver.resolve(site, group.medias)
        }
        group.resultOptionId = selected?.id
        group.abnormalLevel = selected?.abnormalLevel ?: 10
        group.severityLevel = selected?.severityLevel ?: 10
        group.optionLabel = selected?.label
        group.maintenanceAdvice = selected?.maintenanceAdvice
        return selected
    }

    /**
     * Returns null when the site has no check items. It refreshes the group's result first, so the
     * levels copied below are current.
     */
    private fun buildFacadeItem(group: UIPreInspectionItem, site: SiteBean): Item? {
        val item = site.checkItems.firstOrNull() ?: return null
        val selected = refreshFacadeResult(group)
        return Item(
            itemId = item.id,
            name = item.name,
            medias = group.medias,
            abnormalLevel = group.abnormalLevel,
            severityLevel = group.severityLevel,
            optionLabel = group.optionLabel,
            maintenanceAdvice = group.maintenanceAdvice,
            result = OptionResult(value = selected?.label ?: "", valueType = "string")
        )
    }

    /**
     * Handles a created order: removes the matching draft, broadcasts success, clears the stored
     * site results, then opens the next screen. A hasObservers value of exactly false opens the
     * share-QR screen with the task stored in AppCache; true or null opens task detail. The
     * current activity and any ScanLicenseActivity are then finished.
     */
    private fun toDetailActivity(it: OrderInfo) {
        removeCachedOrder(
            responseLicensePlateNo = it.task?.licensePlateNo,
            requestLicensePlateNo = request.licensePlateNo,
            currentLicensePlateNo = orderUIState.value.vehicleInfo.licensePlateNo
        )
        RxBus.getDefault().post(EventType.TYPE_ORDER_SUCCESS, it)
        UserCache.cache.siteResults?.clear()
        AppManager.get().currentActivity()?.let { activity ->
            if (it.hasObservers == false) {
                AppCache.get().setTaskInfo(it.task)
                ShareQrCodeActivity.startActivity(0, activity, true)
            } else {
                TaskDetailActivity.startActivity(
                    activity,
                    it.task
                )
            }
            activity.finish()
            AppManager.get().finishActivity(
                ScanLicenseActivity::class.java
            )
        }
    }

    /**
     * Sends the request as it stands, so fillRequestFromUIState has to run first. API errors go to
     * handleCreateOrderRequestError, which may mark a field and pop the preview; other errors get
     * the callback's default handling.
     */
    fun createOrder() {
        creationState.value = 1
        val requestInfo = createRequestInfo(request)
        val param = ParamUtil.get().build(requestInfo)
        ZCOkGo.post("/api/orders/v2")
            .upRequestBody(param)
            .execute(object : JsonCallback<Base<OrderInfo?>?>() {
                override fun onSuccess(response: Response<Base<OrderInfo?>?>) {
                    // A successful reply with no order body does nothing beyond resetting
                    // creationState.
                    response.body()?.response?.let { toDetailActivity(it) }
                }

                override fun onError(response: Response<Base<OrderInfo?>?>?) {
                    val exception = response?.getException()
                    if (exception is RequestApiException) {
                        handleCreateOrderRequestError(exception, popPreviewOnViolation = true)
                    } else {
                        super.onError(response)
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    creationState.value = 2
                }
            })

    }

    /**
     * Serializes the request with Gson, swaps detail.serviceSubjects for the normalized form and
     * adds the store's property definitions under detail.extendedPropDefs. The result is then
     * wrapped as {"request": ...}; the local named extendedPropDefs is only that outer wrapper.
     */
    private fun createRequestInfo(request: OrderRequest): JsonObject {
        val body = Gson().toJson(request)

        val requestJson = JsonParser.parseString(body).asJsonObject
        normalizeServiceSubjects(requestJson, request.detail.serviceSubjects)
        val extendedPropDefs = JsonObject()
        // This changes the cached store config itself: assets definitions lose their options
        // before they are serialized.
        AppCache.get().storeConfig?.extendedOrderProperties?.onEach {
            if (it.isAssets()) {
                it.options = null
            }
        }?.let {
            val defsJson = JsonParser.parseString(Gson().toJson(it)).asJsonArray
            requestJson.getAsJsonObject("detail").add("extendedPropDefs", defsJson)
        }
        extendedPropDefs.add("request", requestJson)

        return extendedPropDefs
    }

    /**
     * Patches an existing order. subType is cleared on every subject, and construction procedures
     * have their short type codes renamed: "old-pro" becomes "old-prod", "new-pro" becomes
     * "new-prod" and "pro" becomes "proc". These edits stay on the request objects.
     */
    fun updateTaskInfo(orderNo: String?) {
        request.serviceAgentId = request.source?.serviceAgentId
        request.detail.serviceSubjects?.forEach {
            it.subType = null
            if (it.type == "construction") {
                it.procedures?.forEach { p ->
                    if (p.type == "old-pro") p.type = "old-prod"
                    if (p.type == "new-pro") p.type = "new-prod"
                    if (p.type == "pro") p.type = "proc"
                }
            }
        }
        // The agent id is copied out of source, then source is removed before serializing; onError
        // puts it back so a retry still has it.
        val s = request.source
        request.source = null
        val createRequestInfo = createRequestInfo(request)
        val param = ParamUtil.get().build(createRequestInfo)
        ZCOkGo.patch("/api/orders/$orderNo")
            .upRequestBody(param)
            .execute(object : JsonCallback<Base<TaskInfo?>?>() {
                override fun onSuccess(response: Response<Base<TaskInfo?>?>) {
                    val taskInfo = response.body()?.response
                    AppManager.get().currentActivity()?.let { activity ->
                        TaskDetailActivity.startActivity(
                            activity,
                            taskInfo
                        )
                    }
                    // On success the edit screen is finished after task detail opens.
                    AppManager.get().finishActivity(AddTaskActivity::class.java)
                }

                override fun onError(response: Response<Base<TaskInfo?>?>?) {
                    super.onError(response)
                    request.source = s
                }

                override fun onFinish() {
                    super.onFinish()
                    creationState.value = 2
                }
            })
    }

    /**
     * Adds inspection templates as subjects during creation only; update view returns at once. A
     * template is added when its fuel type matches, with a logged-in user, or when its
     * customization names tags matching the given tag. Templates whose name is already a subject
     * are skipped, so repeated calls add nothing new. Subjects are published once, and only when
     * something was added.
     */
    fun autoAddTemp(tag: String? = null, fuelType: VehicleFuelType? = null) {
        if (viewType == OrderActionType.update) return
        if (fuelType == null && tag == null) return
        var isAutoAdd = false
        val newSubjects = _orderUIState.value.serviceInfo.showSubjects.toMutableList()
        val currentUser = UserCache.cache.user
        // Auto-added subjects are assigned to the current user.
        AppCache.get().getTemplates().forEach { template ->
            fun isAutoAdd() {
                if (newSubjects.none { it.name == template.name }) {
                    isAutoAdd = true
                    newSubjects.add(
                        OrderSubjectItem(
                            name = template.name,
                            subType = "inspection",
                            assignedTo = currentUser?.let { AssignTo(it.memberId, it.name) }
                        ).apply {
                            templateId = template.cid
                        }
                    )
                }
            }

            // “能源类型”和模板一致时，自动添加模板
            if (fuelType != null) {
                if (fuelType.value == template.fuelType && currentUser != null) {
                    isAutoAdd()
                }
            }
            // “工单标签”和模板适用范围一致时，自动添加模板
            if (tag != null) {
                val customization = template.customization
                if (customization != null) {
                    // A customization that fails to parse is skipped silently by runCatching.
                    kotlin.runCatching {
                        val objType: Type = object : TypeToken<TempCustomization>() {}.type
                        val customizationJson = Gson().fromJson<TempCustomization>(customization, objType)
                        val matchedTags = customizationJson.autoAddToOrderServiceSubjects?.select?.matches?.value
                        // A template with no tag rule is skipped.
                        if (matchedTags.isNullOrEmpty()) return@forEach
                        if (tag.contains(matchedTags)) {
                            isAutoAdd()
                        }
                    }
                }
            }
        }
        // Going through updateBaseField marks the form dirty with the new subject list.
        if (isAutoAdd) {
            updateBaseField("service_subject", newSubjects)
        }

    }

    /**
     * Posts a child order under orderNo. Extended props are nulled on the passed request before it
     * is serialized, and its subjects are normalized. API errors are handled as for createOrder.
     */
    fun createChildOrder(orderNo: String?, request: ChildOrderRequest) {
        val uri = "/api/orders/$orderNo/child-orders"
        request.detail.extendedProps = null
        val updateRequest = JsonParser.parseString(Convert.toJson(request)).asJsonObject
        normalizeServiceSubjects(updateRequest, request.detail.serviceSubjects)
        val param = ParamUtil.get()
            .addParam("request", updateRequest)
            .build()
        ZCOkGo.post(uri)
            .upRequestBody(param)
            .execute(object : JsonCallback<Base<OrderInfo?>?>(true) {
                override fun onSuccess(response: Response<Base<OrderInfo?>?>) {
                    childOrderCreated.value = response.body()?.response
                }

                override fun onError(response: Response<Base<OrderInfo?>?>?) {
                    val exception = response?.getException()
                    if (exception is RequestApiException) {
                        handleCreateOrderRequestError(exception, popPreviewOnViolation = true)
                    } else {
                        super.onError(response)
                    }
                }
            })

    }

    /**
     * Patches the order at orderNo with the child request wrapped under "request", normalizing
     * subjects the same way.
     */
    fun updateChildOrder(orderNo: String?, request: ChildOrderRequest) {
        val uri = "/api/orders/$orderNo"

        val requestJson = JsonParser.parseString(Convert.toJson(request)).asJsonObject
        normalizeServiceSubjects(requestJson, request.detail.serviceSubjects)
        val param: RequestBody =
            ParamUtil.get().addParam("request", requestJson).build()

        ZCOkGo.patch(uri)
            .upRequestBody(param)
            .execute(object : JsonCallback<Base<Any?>?>(true) {
                override fun onSuccess(response: Response<Base<Any?>?>) {
                    // The response hash is paired with the current time so observers get a new
                    // value. StateFlow skips a value equal to the current one.
                    childOrderUpdated.value =
                        "${response.body()?.response.hashCode()}-${System.nanoTime()}"
                }

                override fun onError(response: Response<Base<Any?>?>?) {
                    super.onError(response)
                }
            })
    }

    /**
     * A request without a detail object is left as is. When normalization returns null, the
     * serviceSubjects key is removed rather than sent as null.
     */
    private fun normalizeServiceSubjects(json: JsonObject, subjects: List<OrderSubjectItem>?) {
        val detail = json.getAsJsonObject("detail") ?: return
        val normalized = normalizeServiceSubjectsForRequest(subjects)
        if (normalized == null) {
            detail.remove("serviceSubjects")
        } else {
            detail.add("serviceSubjects", Gson().toJsonTree(normalized))
        }
    }


    private fun isCurrentVin(vin: String): Boolean {
        return sameVin(vin, _orderUIState.value.vehicleInfo.vin)
    }

    /**
     * Releases the lookup marker, then drops vehicle info only if this VIN is still the one in the
     * form.
     */
    private fun clearVehicleInfoAfterFailedLookup(vin: String) {
        if (pendingVinLookup == vin) {
            pendingVinLookup = null
        }
        if (!isCurrentVin(vin)) return
        val config = _orderUIState.value.config
        if (shouldDropVehicleInfo(vin, config.vehicleInfo)) {
            config.vehicleInfo = null
        }
    }

    /**
     * Looks up vehicle data for a VIN. Invalid VINs and a repeat of the VIN already being looked
     * up are ignored. Any earlier tagged lookup is cancelled, so one lookup runs at a time.
     */
    fun getCarInfo(vinNo: String) {
        val vin = sanitizeVin(vinNo)
        if (!isValidVinFormat(vin) || pendingVinLookup == vin) return

        pendingVinLookup = vin
        ZCOkGo.cancelTag(ZCOkGo.getInstance().okHttpClient, "getCarInfo")
        ZCOkGo.get("/api/vehicle-info/vin-info")
            .params("vin", vin)
            .tag("getCarInfo")
            .execute(object : JsonCallback<Base<VinResponse?>?>() {
                override fun onSuccess(response: Response<Base<VinResponse?>?>) {
                    // A reply for a VIN the user has since changed is dropped without touching the
                    // form.
                    if (!isCurrentVin(vin)) {
                        if (pendingVinLookup == vin) pendingVinLookup = null
                        return
                    }

                    val vinInfo = response.body()?.response?.vinInfo
                    if (vinInfo == null) {
                        clearVehicleInfoAfterFailedLookup(vin)
                        return
                    }

                    pendingVinLookup = null
                    // An empty VIN in the reply is filled from the request so that later VIN
                    // checks have a value to compare.
                    if (vinInfo.vin.isNullOrBlank()) {
                        vinInfo.vin = vin
                    }

                    // The model falls back to the series name, and the vehicle name is replaced
                    // only by a non-blank canonical name. The plate timestamp is set to now.
                    _orderUIState.update { it ->

                        it.copy(
                            vehicleInfo = it.vehicleInfo.copy(
                                vehicleName = vinInfo.canonicalName.takeIf { !it.isNullOrBlank() }
                                    ?: it.vehicleInfo.vehicleName
                            ),
                            config = it.config.copy(
                                vehicleModel = vinInfo.modelName ?: vinInfo.seriesName,
                                vehicleBrandName = vinInfo.brand,
                                vehicleModelYear = vinInfo.modelYear,
                                vehicleManufacturer = vinInfo.manufacturer,
                                vehicleFuelType = vinInfo.fuelType,
                                vehicleDisplacement = vinInfo.displacement,
                                plateImgUrl = vinInfo.imgUrl,
                                vehicleInfo = vinInfo,
                                licensePlateNoTimestamp = TimeUtil.format_Time(System.currentTimeMillis()),
                            )
                        )
                    }
                    // Uses the looked-up fuel type to auto-add matching inspection templates.
                    autoAddTemp(
                        fuelType = FuelTypeUtil.getFuelTypeByRawValue(
                            orderUIState.value.vehicleInfo.licensePlateNo,
                            vinInfo.fuelType
                        )
                    )
                }

                override fun onError(response: Response<Base<VinResponse?>?>?) {
                    super.onError(response)
                    clearVehicleInfoAfterFailedLookup(vin)
                }

                override fun onFinish() {
                    super.onFinish()
                    // Clears the marker only if it still names this VIN; a newer lookup may
                    // already have replaced it.
                    if (pendingVinLookup == vin) {
                        pendingVinLookup = null
                    }
                }
            })

    }

    /**
     * Searches the task list by plate and/or VIN, first 10 in ascending order, and passes the
     * non-null results to pickSearchedTask. Errors are ignored.
     */
    fun getTask(plateNo: String? = null, vin: String? = null) {
        val map = hashMapOf<String, String>("limit" to "10", "offset" to "0", "sortDirection" to "asc")
        plateNo?.let { map["licensePlateNo"] = it }

        vin?.let { map["vin"] = it }
        viewModelScope.launch {

            // 再进行网路请求
            request(
                { requestTaskList(map) },
                { pickSearchedTask(it.orEmpty().filterNotNull()) },
                error = { }
            )
        }
    }

    /**
     * Copies identity and contact fields from a found task. isTask on the VIN and plate edits
     * stops them from starting new task or car-info lookups. The vehicle config is then replaced
     * with the task's values and any looked-up info is cleared.
     */
    fun fillUIStateFromRecorder(task: TaskInfo) {
        updateBaseField("vin", if (!task.chassisNo.isNullOrBlank()) "" else task.vin.orEmpty(), isTask = true)
        updateBaseField("chassis_no", task.chassisNo.orEmpty(), isTask = true)
        updateBaseField("non_standard_vin", !task.chassisNo.isNullOrBlank(), isTask = true)
        updateBaseField("license_plate", task.licensePlateNo.orEmpty(), isTask = true)
        updateBaseField("vehicle_name", task.vehicleName.orEmpty())
        updateBaseField("customer_name", task.customerName.orEmpty())
        updateBaseField("customer_mobile", task.customerMobile.orEmpty())


        _orderUIState.update {
            it.copy(
                config = it.config.copy(
                    vehicleModel = task.vehicleModel,
                    vehicleBrandName = task.vehicleBrandName,
                    vehicleModelYear = task.vehicleModelYear,
                    vehicleManufacturer = task.vehicleManufacturer,
                    vehicleFuelType = task.vehicleFuelType,
                    vehicleDisplacement = task.vehicleDisplacement,
                    vehicleInfo = null
                )
            )
        }
    }

    /**
     * Replaces only the request; the form state is kept.
     */
    fun reset() {
        request = OrderRequest()
    }

    /**
     * Returns every piece of session state to its start, including the reservation link and the
     * trouble-code sites. Saved drafts are not touched.
     */
    fun resetSession() {
        request = OrderRequest()
        _orderUIState.value = OrderUIState()
        _overlayState.value = OrderOverlayState.None
        _searchedTask.value = null
        _requestFieldErrors.value = emptyMap()
        popOrderPreview.value = false
        _linkedReservation.value = null
        creationSource = OrderCreationSource.Manual
        troubleCodeSites.clear()
        isDataDirty = false
    }

    /**
     * Copies the form state into the request before it is sent.
     */
    fun fillRequestFromUIState() {
        val ui = _orderUIState.value
        setPreInspection(ui)   // populates request.preInspection / facadeRecordMediaCount / troubleLights
        setDetailByState(ui)   // populates request.detail.serviceSubjects / extendedProps
        request.orderType = "basic"
        request.licensePlateNo = ui.vehicleInfo.licensePlateNo
        val identity = vehicleIdentityFromForm(
            ui.vehicleInfo.isNonStandardVin,
            ui.vehicleInfo.vin,
            ui.vehicleInfo.chassisNo
        )
        request.vin = identity.vin
        request.chassisNo = identity.chassisNo
        request.vehicleName = ui.vehicleInfo.vehicleName
        request.isSpecialLicensePlateNo = ui.vehicleInfo.isSpecialPlate
        request.vehicleMileage = ui.intakeRecord.mileage.toLongOrNull()
        request.dashboardImgUrl = ui.intakeRecord.dashboardMedia?.url
        request.tags = ui.serviceInfo.tags.joinToString(",")
        request.remark = ui.serviceInfo.remark
        request.source = ui.serviceInfo.serverBean?.let {
            ServerAgent(it.id, it.id, it.name, "default")
        }
        // Overwrites whatever setDetailByState placed here with the form's current subjects.
        request.detail.serviceSubjects = ui.serviceInfo.showSubjects
        request.detail.extendedPropDefs = storeConfig.extendedOrderProperties
        request.customerName = ui.customerInfo.customerName.takeIf { it.isNotBlank() }
        request.customerMobile = ui.customerInfo.customerMobile.takeIf { it.isNotBlank() }
        request.customerType = ui.customerInfo.customerType
        request.insuranceExpiryDate = ui.customerInfo.insuranceExpiryDate
        request.reservationType = ui.customerInfo.reservationType
        request.reservationId = _linkedReservation.value?.reservationId
        request.carwashType = ui.deliverySection.carwashType
        // Car wash is true only for the free or paid wash codes; customerIsOnSite likewise follows
        // the on-site return code.
        request.carwash = request.carwashType == CarWashType.FreeWash.code ||
            request.carwashType == CarWashType.PaidWash.code
        request.returnType = ui.deliverySection.returnType
        request.customerIsOnSite = request.returnType == OrderReturnType.OnSite.code
        request.oldPartDisposalType = ui.deliverySection.oldPartDisposalType
        request.estimatedFinishTime = ui.deliverySection.estimatedFinishTime.takeIf { it.isNotEmpty() }
        request.estimatedFinishTimeUpdateReason = ui.deliverySection.estimatedFinishTimeUpdateReason.takeIf { it.isNotEmpty() }
        request.estimatedFinishTimeUpdateRemark = ui.deliverySection.estimatedFinishTimeUpdateRemark.takeIf { it.isNotEmpty() }
        request.priority = ui.config.priority
        request.vehicleModel = ui.config.vehicleModel
        request.licensePlateNoImgUrl = ui.config.plateImgUrl
        request.vinImgUrl = ui.config.vinImgUrl
        request.vehicleModelYear = ui.config.vehicleModelYear
        request.vehicleManufacturer = ui.config.vehicleManufacturer
        request.vehicleFuelType = ui.config.vehicleFuelType
        // Falls back to the config insurance date when the customer section has none.
        request.insuranceExpiryDate = ui.customerInfo.insuranceExpiryDate.takeIf { it.isNotBlank() }
            ?: ui.config.insuranceExpiryDate
        request.vehicleDisplacement = ui.config.vehicleDisplacement
        request.vehicleTrimLevel = ui.config.vehicleTrimLevel
        // When the stored plate timestamp does not normalize to a value, the current time is used;
        // the VIN timestamp has no such fallback.
        request.licensePlateNoTimestamp = normalizeOrderTimestamp(ui.config.licensePlateNoTimestamp)
            ?: TimeUtil.format_Time(System.currentTimeMillis())
        request.vinTimestamp = normalizeOrderTimestamp(ui.config.vinTimestamp)
        request.vehicleBrandName = ui.config.vehicleBrandName
        val normalizedVehicleApiData = normalizeVehicleInfoForRequest(
            info = ui.config.vehicleInfo,
            fallbackVehicleName = ui.vehicleInfo.vehicleName,
            fallbackVehicleBrandName = ui.config.vehicleBrandName.orEmpty()
        )
        // Looked-up vehicle info is sent only through vehicleInfoMatchingVin with the VIN chosen
        // for the request.
        request.vehicleInfo = vehicleInfoMatchingVin(normalizedVehicleApiData, request.vin)
    }

    /**
     * Builds a child request from the form's tags, remark, agent, subjects and finish-time fields;
     * empty finish-time strings become null.
     */
    fun fillChildOrderRequest(): ChildOrderRequest {
        val ui = _orderUIState.value
        return ChildOrderRequest(
            tags = ui.serviceInfo.tags.joinToString(","),
            remark = ui.serviceInfo.remark,
            source = ui.serviceInfo.serverBean?.let {
                ServerAgent(it.id, it.id, it.name, "default")
            },
            detail = OrderDetail().apply {
                serviceSubjects = ui.serviceInfo.showSubjects
            },
            estimatedFinishTime = ui.deliverySection.estimatedFinishTime.takeIf { it.isNotEmpty() },
            estimatedFinishTimeUpdateRemark = ui.deliverySection.estimatedFinishTimeUpdateRemark.takeIf { it.isNotEmpty() },
            estimatedFinishTimeUpdateReason = ui.deliverySection.estimatedFinishTimeUpdateReason.takeIf { it.isNotEmpty() }
        )
    }

    /**
     * A duplicate conflict naming an existing task shows a dialog that can open that task, and
     * returns. Otherwise the first violation mapped to a markable form field replaces any earlier
     * field errors and may pop the preview. A generic error dialog is then shown. A blank message
     * falls back to a default text.
     */
    fun handleCreateOrderRequestError(error: RequestApiException, popPreviewOnViolation: Boolean) {
        val message = error.message.orEmpty().ifBlank { "出错了" }
        val conflict = RequestErrorDetails.duplicateConflictOf(error.details)
        val existing = conflict?.existing
        if (existing != null && existing.type == "task" && existing.id.isNotBlank()) {
            GlobalDialogManager.show(
                DialogData(
                    title = "出错了",
                    content = message,
                    confirmText = "查看",
                    cancelText = "取消",
                    onConfirm = onViewExistingTask(existing.id)
                )
            )
            return
        }

        RequestErrorDetails.requestViolationsOf(error.details).firstOrNull()?.let { violation ->
            val field = RequestErrorDetails.orderFormFieldOf(violation.field) ?: violation.field
            if (RequestErrorDetails.isMarkableOrderField(field)) {
                _requestFieldErrors.value = mapOf(field to message)
                if (popPreviewOnViolation) popOrderPreview.value = true
            }
        }
        GlobalDialogManager.show(
            DialogData(
                title = "出错了",
                content = message,
                confirmText = "确定",
                cancelText = null
            )
        )
    }

    /** Opens the detail of the existing task a duplicate-order conflict names (by its task number). */
    private fun onViewExistingTask(taskNo: String): (String) -> Unit = {
        AppManager.get().currentActivity()?.let { activity ->
            TaskDetailActivity.startActivity(activity, TaskInfo().apply { this.taskNo = taskNo })
        }
    }

    /**
     * Clearing the searched task is what hides the existing-task dialog.
     */
    fun dismissExistTaskDialog() {
        _searchedTask.value = null
    }

    fun showOverlay(overlay: OrderOverlayState) {
        _overlayState.value = overlay
    }

    fun dismissOverlay() {
        _overlayState.value = OrderOverlayState.None
    }

    fun startRemarkVoiceOverlay(baseRemark: String) {
        _overlayState.value = OrderOverlayState.RemarkVoiceInput(
            status = RemarkVoiceInputStatus.Recording,
            baseRemark = baseRemark
        )
    }

    fun incrementRemarkVoiceSeconds() {
        // Each remark voice update does nothing unless the voice input overlay is showing.
        val remarkVoice = _overlayState.value as? OrderOverlayState.RemarkVoiceInput ?: return
        _overlayState.value = remarkVoice.copy(seconds = remarkVoice.seconds + 1)
    }

    fun updateRemarkVoiceListening(isListening: Boolean) {
        val remarkVoice = _overlayState.value as? OrderOverlayState.RemarkVoiceInput ?: return
        _overlayState.value = remarkVoice.copy(isListening = isListening)
    }

    fun updateRemarkVoiceStatus(status: RemarkVoiceInputStatus) {
        val remarkVoice = _overlayState.value as? OrderOverlayState.RemarkVoiceInput ?: return
        _overlayState.value = remarkVoice.copy(status = status)
    }

    fun updateRemarkVoiceText(text: String) {
        val remarkVoice = _overlayState.value as? OrderOverlayState.RemarkVoiceInput ?: return
        _overlayState.value = remarkVoice.copy(recognizedText = text)
    }

    /**
     * Saves a draft only when drafts are allowed and the first option was chosen. Media is
     * prepared for storage first, with field media looked up in groups by group name. The draft is
     * then upserted into the cached list and persisted. Other choices do nothing here.
     */
    fun onBackDialogSelected(label: String) {
        if (allowsDrafts && label == dialogOptions.first().name) {
            val state = _orderUIState.value
            state.intakeRecord.prepareToSave()
            state.fieldSections.forEach { section ->
                section.prepareToSave { groupName ->
                    groups.firstOrNull { it.groupName == groupName }?.medias.orEmpty()
                }
            }
            persistOrderCache(OrderDraftPolicy.upsert(_cachedOrder.value, state))
        }
    }

    /**
     * Drafts edited elsewhere are deduplicated before being saved.
     */
    fun editOrderCache(result: List<OrderUIState>) {
        persistOrderCache(OrderDraftPolicy.deduplicate(result))
    }

    private fun removeCachedOrder(
        responseLicensePlateNo: String?,
        requestLicensePlateNo: String?,
        currentLicensePlateNo: String?
    ) {
        // Reads drafts from preferences rather than from cachedOrder, then removes the one
        // matching the plates of the reply, request or form.
        val cache = OrderDraftPolicy.deduplicate(SPUtil.getOrderState())
        persistOrderCache(
            OrderDraftPolicy.removeCompletedDraft(
                drafts = cache,
                responseLicensePlateNo = responseLicensePlateNo,
                requestLicensePlateNo = requestLicensePlateNo,
                currentLicensePlateNo = currentLicensePlateNo
            )
        )
    }

    private fun persistOrderCache(result: List<OrderUIState>) {
        // Storage is written before the flow, so collectors never see a list that has not been
        // saved.
        SPUtil.putOrderState(result)
        _cachedOrder.value = result
    }

    /**
     * Restores a draft into the form. Images are restored, facade results recomputed and field
     * media re-registered in groups. Saved trouble lights are mapped to the current trouble-code
     * sites, falling back to the saved ones when none are loaded. isDataDirty is left unchanged.
     */
    fun initCachedOrder(order: OrderUIState) {
        order.intakeRecord.restoreImage()
        order.intakeRecord.facedMedias.forEach(::refreshFacadeResult)
        order.fieldSections.forEach { field ->
            field.restoreSavedMedia { groupName, medias -> addMedias(medias, groupName) }
        }
        _orderUIState.value = order.copy(
            intakeRecord = order.intakeRecord.copy(
                dashSite = getTroubleCodeSitesByIds(
                    selectedSiteIds = order.intakeRecord.dashSite.map { it.id },
                    fallbackSites = order.intakeRecord.dashSite
                )
            )
        )
    }
}
