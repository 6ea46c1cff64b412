/*
 * Holds the state behind a task detail screen. It loads a task over HTTP, splits it into
 * StateFlows for the inspection, pre-inspection, construction and delivery mission cards, and
 * copies parts of it into AppCache and UserCache. Events are fetched separately and turned into a
 * timeline document and into a grouped list with header rows. Product data comes from a per-task
 * TaskProductManager, which is bound by setTask, setMainTasK or getTaskProduct; rebinding cancels
 * the previous collectors. queryFlow drives two paged task lists, and action methods post to the
 * server and report results by writing new values into signal flows.
 */
package com.cyterio.inspectionkit.view_model

import android.content.Context
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.google.gson.JsonObject
import com.lgh.uvccamera.utils.FileUtil
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.activity.ConstJobDetailActivity
import com.cyterio.inspectionkit.activity.ConstructReportActivity
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.EventOrg
import com.cyterio.inspectionkit.model.FinishTaskPayload
import com.cyterio.inspectionkit.model.OldIssue
import com.cyterio.inspectionkit.model.SiteResult
import com.cyterio.inspectionkit.model.TaskEvent
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.ViewSummary
import com.cyterio.inspectionkit.model.request.withValidatedMaintenanceDates
import com.cyterio.inspectionkit.model.routeParam.JobReportParam
import com.cyterio.inspectionkit.model.types.EventSubType
import com.cyterio.inspectionkit.model.types.MissionStatus
import com.cyterio.inspectionkit.model.ui.UIFaultItem
import com.cyterio.inspectionkit.model.ui.UIMission
import com.cyterio.inspectionkit.model.ui.UIMissionItem
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.network.mvp.ReportPresenterImp
import com.cyterio.inspectionkit.paging.TaskPagingSource
import com.cyterio.inspectionkit.paging.query.TaskQuery
import com.cyterio.inspectionkit.product.manager.TaskProductManager
import com.cyterio.inspectionkit.product.manager.TaskProductManagerRegistry
import com.cyterio.inspectionkit.product.ui.ProductManifestListUiState
import com.cyterio.inspectionkit.product.ui.ProductManifestUiItem
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.timeline.TaskTimelineBuilder
import com.cyterio.inspectionkit.timeline.TaskTimelineDocument
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.EnvTypeId
import com.cyterio.inspectionkit.utils.EnvUtil
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * Network calls use two styles: ZCOkGo callbacks, and coroutine request(...) calls through api.
 * Both write results into the flows below, and the screen observes those flows.
 */
class TaskDetailViewModel : BaseViewModel() {

    /**
     * Created on first use. The paging sources and the coroutine request calls share this
     * instance.
     */
    val api: ApiService by lazy {
        ZCOkGo.create(ApiService::class.java)
    }

    /**
     * Starts as an empty TaskInfo, so the task getter never returns null before the first load.
     * setTask and setMainTasK replace it.
     */
    private val _taskState = MutableStateFlow(TaskInfo())
    val taskState = _taskState.asStateFlow()

    /**
     * The manager currently bound, and its two collector jobs. bindProductManager cancels and
     * replaces the jobs whenever the task number changes.
     */
    private var productManager: TaskProductManager? = null
    private var productStateJob: Job? = null
    private var productEventJob: Job? = null

    /**
     * Flattened event list built by getEvents: a header row for each group followed by that
     * group's events. The first element carries the positions of all header rows.
     */
    val event = MutableLiveData<ArrayList<TaskEvent>>()

    private val _timelineDocument = MutableStateFlow(TaskTimelineDocument())
    val timelineDocument = _timelineDocument.asStateFlow()

    /**
     * Starts true, so loading shows before the first fetch. It is cleared by a getTaskDetail
     * error, by setMainTasK when the task has no child tasks, or by getChildTask when it finishes.
     */
    internal val _showLoading = MutableStateFlow(true)
    val showLoading = _showLoading.asStateFlow()

    //预检流程加载
    val preFlows = MutableStateFlow("")

    /**
     * A counter that is incremented once for each event the bound product manager emits. Only the
     * change matters, not the number.
     */
    val _productState = MutableStateFlow(0)
    val productState = _productState.asStateFlow()
    internal val _productManifestListState = MutableStateFlow(
        ProductManifestListUiState()
    )
    val productManifestListState = _productManifestListState.asStateFlow()
    /**
     * Signal flows: a collector reacts to a new value. beginDelivery holds the scene type of the
     * last delivery that started successfully.
     */
    val printOrderForm = MutableStateFlow("")

    val beginDelivery = MutableStateFlow("")

    /**
     * Set to true once finishTask succeeds. Nothing here resets it.
     */
    val taskFinished = MutableStateFlow(false)

    //结束施工
    val constructFinishFlow = MutableStateFlow<String?>(null)

    //存储子任务
    private val _childTasks = MutableStateFlow<List<TaskInfo>>(emptyList())
    val childTasks = _childTasks.asStateFlow()

    /**
     * Receives the hash of the cancel response as a change marker after cancelOrder succeeds.
     */
    val orderCanceled = MutableStateFlow("")

    /**
     * Mission cards, seeded with the empty mission for each scene key. _jobUIMission is only
     * updated by finishMission and the two summary calls; setMainTasK does not rebuild it.
     */
    val _flowUIMission = MutableStateFlow(UIMission.emptyMission("inspection"))
    val _jobUIMission = MutableStateFlow(UIMission.emptyMission("construction"))
    val _preFlowUIMission = MutableStateFlow(UIMission.emptyMission("preinspection"))
    val _deliveryFlowUIMission = MutableStateFlow(UIMission.emptyMission("deliverycheck"))
    val _fault = MutableStateFlow<List<UIFaultItem>>(emptyList())

    //切换列表
    private val queryFlow = MutableStateFlow(TaskQuery())

    /**
     * Each new query cancels the previous pager through flatMapLatest. cachedIn keeps the loaded
     * pages alive for the life of viewModelScope, so they survive collector changes.
     */
    val recorders = queryFlow.flatMapLatest { query ->
        getRecorders(query)
    }.cachedIn(viewModelScope)

    /**
     * Builds the same filters as getRecorders, except that the author filter key here is authorId
     * instead of author_id.
     */
    val orders = queryFlow.flatMapLatest { query ->
        val map = if (!query.process) {
            hashMapOf(
                "is_main_record" to "true",
                "scope" to "store",
                "limit" to "20"
            )
        } else {
            hashMapOf(
                "status" to "inprogress",
                "limit" to "20",
                "sortDirection" to "asc"
            )
        }
        // The user filter key depends on the mode. For example, process = true with userId "u1"
        // gives status, limit, sortDirection and assignedTo=u1; process = false gives authorId=u1
        // instead.
        if (query.process && !query.userId.isNullOrEmpty()) {
            map["assignedTo"] = query.userId.toString()
        }
        if (!query.process && !query.userId.isNullOrEmpty()) {
            map["authorId"] = query.userId.toString()
        }
        if (!query.tag.isNullOrEmpty()) {
            map["tag"] = query.tag.toString()
        }
        if (!query.keyword.isNullOrEmpty()) {
            map["keyword"] = query.keyword.toString()
        }
        // The factory builds a new TaskPagingSource on each invalidation, and every source reuses
        // the same captured map.
        return@flatMapLatest Pager(config = PagingConfig(pageSize = 20, prefetchDistance = 10, enablePlaceholders = false),
            pagingSourceFactory = {
                TaskPagingSource(api, map)
            }).flow
    }.cachedIn(viewModelScope)

    /**
     * In getEvents, type-400 events with this subtype or canceledType are stored in their group's
     * map under keyData instead of in its event list.
     */
    val committedType: Int = 404

    val canceledType = 410

    /**
     * A snapshot read of the current state, not an observable one. Callers see the task as it is
     * when they read this property.
     */
    val task: TaskInfo
        get() = taskState.value

    /**
     * Because && binds tighter than ||, the result is true in two cases. First, when
     * pre-inspection is switched off by store config or feature gate, the status is neither 1 nor
     * 2, and there are no child tasks. Second, whenever showPreInspection() is false. For example,
     * config off, status 0 and no children gives true; status 1 then depends only on
     * showPreInspection().
     */
    val disablePreInspection : Boolean
        get() = (AppCache.get().storeConfig?.isPreInspectionDisabled == true ||
                !EulerFeatureGates.preInspectionEnabled())
                && task.preInspectionStatus !=2 && task.preInspectionStatus != 1 && !task.hasChildTasks
                || !task.showPreInspection()

    /**
     * Replaces the task without touching the caches or the mission cards. A non-null taskNo also
     * binds the product manager.
     */
    fun setTask(task: TaskInfo) {
        _taskState.value = task
        task.taskNo?.let { bindProductManager(it) }
    }



    /**
     * The cache is cleared before anything is stored, so an empty or null response leaves no old
     * issues cached. task.taskNo is read when the call is made; setMainTasK updates the state
     * first, so the new task's number is sent.
     */
    private fun getOldIssue(vin: String?) {
        ZCOkGo.get<Base<List<OldIssue>>>("/api/vehicle-info/issues")
            .params("vin", vin)
            .params("task_no", task.taskNo)
            .params("status", "new")
            .execute(object : JsonCallback<Base<List<OldIssue>>>() {
                override fun onSuccess(response: Response<Base<List<OldIssue>>>) {
                    val infos = response.body().response
                    UserCache.getCache().cleanOldEquipmentIssue()
                    if (!infos.isNullOrEmpty()) {
                        UserCache.getCache().setOldEquipmentIssue(infos)
                    }
                }
            })
    }

    /**
     * The request is tagged with taskNo, so cancelTask can abort it. On success the task is fanned
     * out, and then the products are force-loaded.
     */
    fun getTaskDetail(taskNo: String?) {
        viewModelScope.launch {
            _showLoading.emit(true)
        }
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}", taskNo)
        ZCOkGo.get<Base<TaskInfo>>(url)
            .tag(taskNo)
            .params("issue_count", true)
            .params("issue_count_scope", "org")
            .params("service_record_scope", "org")
            .params("service_record_count", true)
            .execute(object : JsonCallback<Base<TaskInfo>>() {
                override fun onSuccess(response: Response<Base<TaskInfo>>) {
                    val task = response.body().response
                    setMainTasK(task!!)
                    viewModelScope.launch { applyMainTask(task, task) }
                    getTaskProduct(taskNo)
                }

                override fun onError(response: Response<Base<TaskInfo>>?) {
                    super.onError(response)
                    viewModelScope.launch {
                        _showLoading.emit(false)
                    }
                }
            })
    }

    /**
     * The order of steps matters. The state must be set before getOldIssue runs, because that
     * method reads task.taskNo. The issue cache is cleared before custom issues are regrouped by
     * siteId, so issues from a previous task do not remain.
     */
    fun setMainTasK(task: TaskInfo) {
        // Indexes site results by siteId for lookup. If two results share a siteId, the later one
        // replaces the earlier.
        val siteSparseArray = SparseArray<SiteResult>()
        task.inspectedSites.forEach {
            siteSparseArray.put(it.siteId, it)
        }
        UserCache.getCache().setSiteResult(siteSparseArray)
        _taskState.value = task
        task.taskNo?.let { bindProductManager(it) }
        AppCache.get().setTaskInfo(task)
        getOldIssue(task.vin)
        AppCache.get().setTaskReportNo(task.reportNo)
        UserCache.getCache().clearIssue()
        //故障点
        task.customIssues?.groupBy {
            it.siteId
        }?.forEach { entry ->
            UserCache.getCache().setCustomIssue(entry.key, entry.value)
        }

        // The delivery card's status is always reset to 0 here, and its items are rebuilt from
        // buildDeliveryItem. The inspection and pre-inspection cards take their status and flows
        // from the task.
        _deliveryFlowUIMission.value = _deliveryFlowUIMission.value.copy(name = "交车质检", status = 0,
            items = buildDeliveryItem(task))
        _flowUIMission.value =
            _flowUIMission.value.copy(name = "车辆检测", status = task.inspectionStatus,
                items = task.inspectionFlows.map { UIMissionItem.byTaskFlow(it) })
        _preFlowUIMission.value = _preFlowUIMission.value.copy(
            name = "接车预检", status = task.preInspectionStatus,
            items = task.preInspectionFlows.map { UIMissionItem.byTaskFlow(it) },
            serverAgentName = task.serviceAgentName
        )

        // When the task has child tasks, loading stays visible until getChildTask finishes.
        viewModelScope.launch {
            if (!task.hasChildTasks) {
                _showLoading.emit(false)
            }
        }
    }

    /**
     * Always returns the delivery-check item. The sampling-check item is added only when its
     * feature gate is on. Each item's duration label is the parsed checked-at time minus the
     * parsed started-at time, formatted by TimeUtil.getTimeLabel.
     */
    private fun buildDeliveryItem(task: TaskInfo): List<UIMissionItem> {

        val items = mutableListOf<UIMissionItem>()
        // A random UUID is used as the id, so each rebuild produces items with new ids.
        items.add(
            UIMissionItem(
                UUID.randomUUID().toString(), "竣工检验", null,
                task.deliveryCheckStartedBy?:"" , TimeUtil.getTimeLabel(
                    TimeUtil.parseTime(
                        task.deliveryCheckedAt
                    ) - TimeUtil.parseTime(task.deliveryCheckStartedAt)
                ), MissionStatus.getStatusTxt(task.deliveryCheckStatus), "由班组完成的完工交车前竣工质量检验",
                sceneType = "delivery_check"
            )
        )
        val samplingBool = EulerFeatureGates.samplingCheckEnabled()

        if (samplingBool){
            items.add(
                UIMissionItem(
                    UUID.randomUUID().toString(), "完工抽检", null,
                    task.samplingCheckStartedBy?:"" , TimeUtil.getTimeLabel(
                        TimeUtil.parseTime(
                            task.samplingCheckedAt
                        ) - TimeUtil.parseTime(task.samplingCheckStartedAt)
                    ), MissionStatus.getStatusTxt(task.samplingCheckStatus), "由质检组进行的完工交车前的抽检工作",
                    sceneType = "sampling_check"
                )
            )
        }
        return items.toList()
    }

    /**
     * Fetches at most the first 10 child tasks in ascending order. A null result keeps the
     * previous list. onFinish clears loading whether the call succeeds or fails.
     */
    fun getChildTask(taskNo : String?){
        ZCOkGo.get<Base<List<TaskInfo>>>("/api/inspection-tasks")
            .params("limit", 10)
            .params("offset", 0)
            .params("parentTaskNo", taskNo)
            .params("sortDirection", "asc")
            .execute(object : JsonCallback<Base<List<TaskInfo>>>() {
                override fun onSuccess(response: Response<Base<List<TaskInfo>>>) {
                    val result = response.body().response
                    if (result != null) {
                        _childTasks.value = result
                    }
                }
                override fun onFinish() {
                    super.onFinish()
                    viewModelScope.launch {
                        _showLoading.emit(false)
                    }
                }
            })
    }


    /**
     * eventOrgs is local to each call, so every response is grouped from scratch. The timeline
     * document is built from the full, unfiltered list.
     */
    fun getEvents(taskNo: String?) {
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/events", taskNo)
        val eventOrgs = ArrayList<EventOrg>()
        ZCOkGo.get<Base<List<TaskEvent>>>(url)
            .tag(taskNo)
            .execute(object : JsonCallback<Base<List<TaskEvent>>>() {

                override fun onSuccess(response: Response<Base<List<TaskEvent>>>) {
                    val eventList = response.body().response
                    _timelineDocument.value = TaskTimelineBuilder.build(eventList!!)
                    if (eventList.isNotEmpty()) {
                        // Each event joins the first existing group with the same type. Inside a
                        // group, events with dataType 1 are skipped, committed or canceled
                        // type-400 events are stored by keyData (a later event with the same key
                        // replaces the earlier one), and other events are kept only if their
                        // subtype is in EventSubType.types.
                        for (i in eventList) {
                            var bool = false
                            for (e in eventOrgs) {
                                if (i.type == e.type) {
                                    bool = true
                                    if (i.dataType != 1) {
                                        //400
                                        if (i.type == 400 && (i.subType == committedType || i.subType == canceledType)) {
                                            val keyData = i.keyData
                                            if (keyData != null) {
                                                e.map?.put(keyData, i)
                                            }
                                        } else {
                                            if (EventSubType.types.contains(i.subType)) {
                                                e.events?.add(i)
                                            }
                                        }
                                    }
                                    break
                                }
                            }

                            // A new group is created only for an allowed subtype and one of the
                            // six listed types; events of any other type are dropped. The event
                            // that creates a group is added without the dataType check.
                            if (!bool) {
                                if (EventSubType.types.contains(i.subType)) {
                                    val eventOrg = EventOrg(i.type, i)
                                    when (eventOrg.type) {
                                        // The sortOrder values set the display rank: 100, then
                                        // 700, 200, 300, 400 and 800.
                                        100 -> {
                                            eventOrg.sortOrder = 0
                                            eventOrgs.add(eventOrg)
                                        }

                                        200 -> {
                                            eventOrg.sortOrder = 2
                                            eventOrgs.add(eventOrg)
                                        }

                                        300 -> {
                                            eventOrg.sortOrder = 3
                                            eventOrgs.add(eventOrg)
                                        }

                                        400 -> {
                                            eventOrg.sortOrder = 4
                                            eventOrgs.add(eventOrg)
                                        }

                                        700 -> {
                                            eventOrg.sortOrder = 1
                                            eventOrgs.add(eventOrg)
                                        }

                                        800 -> {
                                            eventOrg.sortOrder = 5
                                            eventOrgs.add(eventOrg)
                                        }
                                    }
                                }

                            }
                        }
                    }
                    val type = ArrayList<TaskEvent>()
                    val itemIndex = ArrayList<Int>()
                    // The sort uses EventOrg's own ordering. Each group is then flattened into a
                    // header row with viewType 1, followed by its events.
                    eventOrgs.sort()
                    eventOrgs.forEach { eventOrg ->
                        val head = TaskEvent()
                        head.type = eventOrg.type
                        head.viewType = 1
                        type.add(head)
                        type.addAll(eventOrg.event)
                        // itemIndex records where each header row sits. For example, groups of 3
                        // and 2 events give header positions [0, 4].
                        val index = type.indexOf(head)
                        itemIndex.add(index)
                    }
                    if (type.isNotEmpty()) {
                        type.first().itemIndex = itemIndex
                    }
                    event.value = type
                }

            })
    }

    /**
     * A blank taskNo is ignored. force = true reloads even though bindProductManager may
     * have just started a non-forced load.
     */
    fun getTaskProduct(taskNo: String?) {
        if (taskNo.isNullOrBlank()) return
        // Binding first makes sure productManager refers to this taskNo before the forced load
        // runs.
        bindProductManager(taskNo)
        viewModelScope.launch {
            productManager?.load(force = true)
        }
    }

    /**
     * Does nothing when no manager is bound. Otherwise it delegates to the overload that takes the
     * manager.
     */
    fun removeProductManifest(product: ProductManifestUiItem) {
        val manager = productManager ?: return
        viewModelScope.launch {
            removeProductManifest(manager, product)
        }
    }

    fun clearProductManifestError() {
        _productManifestListState.value = _productManifestListState.value.copy(
            errorMessage = null
        )
    }

    /**
     * Returning early for the same taskNo stops repeated setTask or setMainTasK calls from
     * restarting the collectors. The old collectors are cancelled before switching, so a previous
     * task's manager can no longer push its state here.
     */
    private fun bindProductManager(taskNo: String) {
        if (productManager?.taskNo == taskNo) return
        productStateJob?.cancel()
        productEventJob?.cancel()
        val manager = TaskProductManagerRegistry.get(taskNo)
        productManager = manager
        productStateJob = viewModelScope.launch {
            manager.state.collect { state ->
                applyProductState(state)
            }
        }
        productEventJob = viewModelScope.launch {
            manager.events.collect {
                // Increments the counter so that each event yields a distinct value, which
                // StateFlow will emit.
                _productState.emit(_productState.value + 1)
            }
        }
        viewModelScope.launch {
            manager.load(force = false)
        }
    }

    /**
     * On success, the returned flows are written into the AppCache task, not into _taskState. The
     * preFlows hash marks the change; a list with the same content gives the same hash, and
     * StateFlow ignores equal values.
     */
    fun beginPreInspection() {
        ZCOkGo
            .post<Base<ArrayList<TaskFlow>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/pre-inspection/begin", task.taskNo))
            .execute(object : JsonCallback<Base<ArrayList<TaskFlow>>>(true) {
                override fun onSuccess(response: Response<Base<ArrayList<TaskFlow>>>) {
                    val arrayList = ArrayList<TaskFlow>()
                    arrayList.addAll(response.body().response)
                    val taskInfo = AppCache.get().getTask()
                    if (taskInfo != null) {
                        taskInfo.preInspectionFlows = arrayList
                    }
                    preFlows.value = arrayList.hashCode().toString()
                }
            })
    }

    /**
     * When a name is given, only jobs with that exact name are passed on. Nothing happens unless
     * the top activity is a BaseActivity. An empty or null job list shows a tip instead of opening
     * the report.
     */
    fun toConstructionReport(param: JobReportParam = JobReportParam(), name: String? = null) {
        val jobs = if (!name.isNullOrBlank()) {
            task.jobs?.filter { it.name == name }
        } else {
            task.jobs
        }
        val topActivity = AppManager.get().currentActivity()
        if (topActivity != null && topActivity is BaseActivity) {
            if (!jobs.isNullOrEmpty()) {
                ConstructReportActivity.startActivity(topActivity, param.copy(jobs = jobs))
            } else {
                topActivity.showTips("没有完成任何施工项目")
            }
        }
    }

    /**
     * Matches jobs by comparing the string form of their id with itemId. If nothing matches,
     * nothing opens.
     */
    fun toConstructionDetail(itemId: String?, mContext: Context) {
        task.jobs?.also { list ->
            val job = list.firstOrNull { it.id.toString() == itemId }
            job?.also {
                ConstJobDetailActivity.startActivity(it, mContext)
            }
        }

    }


    /**
     * Aborts the in-flight requests tagged with this taskNo, such as getTaskDetail and getEvents.
     * A null taskNo returns without doing anything.
     */
    fun cancelTask(taskNo: String?) {
        ZCOkGo.cancelTag(ZCOkGo.getInstance().okHttpClient, taskNo ?: return);
    }

    /**
     * On success it shows a toast, marks orderCanceled and broadcasts TYPE_CANCEL_ORDER with the
     * task number on RxBus. The broadcast lets other screens react.
     */
    fun cancelOrder(reason : String){
        val url = "/api/orders/${task.orderNo}/cancel"
        val requestBody = ParamUtil.get().addParam("reason",reason).build()
        ZCOkGo.post<Base<Any>>(url).upRequestBody(requestBody).execute(object  : JsonCallback<Base<Any>>(){
            override fun onSuccess(response: Response<Base<Any>>) {
                ToastUtil.showShort("取消成功")
                orderCanceled.value = response.hashCode().toString()
                RxBus.getDefault().post(EventType.TYPE_CANCEL_ORDER,task.taskNo)
            }
        })
    }

    /**
     * Downloads the order PDF into the app's disk cache directory. The file name includes the
     * order number, and PrintOrderFormCallback receives this view model.
     */
    fun printOrderForm(orderNo: String) {
        showLoading()
        val url = "/api/orders/${orderNo}.pdf"
        val savePath = FileUtil.getDiskCacheDir(BaseApp.mContext, "接车单")
        val saveName = "安驰接车单_${orderNo}.pdf"
        ZCOkGo.get<File>(url).execute(PrintOrderFormCallback(savePath, saveName, this))
    }

    /**
     * The scene type is sent as sceneType in the body and is echoed into beginDelivery only on
     * success. The finish block hides loading in both cases.
     */
    fun beginDelivery(taskNo: String, type: String) {
        showLoading()
        val jsonObject = JsonObject()
        jsonObject.addProperty("sceneType", type)
        viewModelScope.launch {
            request({ api.beginDelivery(taskNo, jsonObject) },
                { beginDelivery.value = type },
                finish = { showLoading(false) })
        }
    }


    /**
     * Copies the viewed flags into the three report cards. The delivery card is not updated.
     */
    fun getReportViewSummary(orderNo: String?) {
        orderNo ?: return
        viewModelScope.launch {
            request({ api.getReportViewSummary(orderNo) }, { summary ->
                _jobUIMission.value = _jobUIMission.value.copy(viewed = summary.construction)
                _flowUIMission.value = _flowUIMission.value.copy(viewed = summary.inspection)
                _preFlowUIMission.value = _preFlowUIMission.value.copy(viewed = summary.preInspection)
            })
        }
    }

    /**
     * Like getReportViewSummary, but sets the shared flags. A null body changes nothing.
     */
    fun getReportShareSummary(orderNo: String?) {
        orderNo ?: return
        val url = URLUtils.getRealUrl("/api/orders/{orderNo}/report-share-summary", orderNo)
        ZCOkGo.get<Base<ViewSummary>>(url).execute(object : JsonCallback<Base<ViewSummary>>() {
            override fun onSuccess(response: Response<Base<ViewSummary>>) {
                response.body().response?.also {
                    _jobUIMission.value =
                        _jobUIMission.value.copy(shared = it.construction)
                    _flowUIMission.value =
                        _flowUIMission.value.copy(shared = it.inspection)
                    _preFlowUIMission.value =
                        _preFlowUIMission.value.copy(shared = it.preInspection)
                }
            }
        })
    }

    /**
     * Stops with a toast when the task has no report. The envTag is always taken from the
     * Production environment config, whatever environment is active.
     */
    fun shareReportBySms(mobile: String) {
        val reportNo = task.reportNo
        if (reportNo.isNullOrBlank()) {
            ToastUtil.showShort("当前订单暂无可分享的报告")
            return
        }
        val objectBody = JsonObject().apply {
            addProperty("mobile", mobile)
            addProperty("reportNo", reportNo)
            addProperty("shareToken", "")
            addProperty("envTag", EnvUtil.getEnvConfig(EnvTypeId.Production).tag)
        }
        showLoading()
        viewModelScope.launch {
            // A share log is written only after the SMS request succeeds.
            request({ api.shareReportBySms(objectBody) }, { logReportShare(1, 1) }, finish = {
                showLoading(false)
            })
        }
    }

    /**
     * Skipped when the task has no order number. The response is ignored.
     */
    private fun logReportShare(method: Int, target: Int) {
        val orderNo = task.orderNo ?: return
        val url = URLUtils.getRealUrl("/api/orders/{orderNo}/report-share-logs", orderNo)
        val body = ParamUtil.get()
            .addParam("reportType", 2)
            .addParam("shareMethod", method)
            .addParam("shareTarget", target)
            .build()
        ZCOkGo.post<Base<Any>>(url).upRequestBody(body).execute(object : JsonCallback<Base<Any>>() {
            override fun onSuccess(response: Response<Base<Any>>) {
            }
        })
    }

    /**
     * Dates are validated before anything is sent. A failed validation shows its message as a tip,
     * and no request is made and no loading is shown.
     */
    fun finishTask(taskNo: String, payload: FinishTaskPayload) {
        val validatedPayload = try {
            payload.withValidatedMaintenanceDates()
        } catch (e: IllegalArgumentException) {
            (AppManager.get().currentActivity() as? BaseActivity)
                ?.showTips(e.message ?: "")
            return
        }
        showLoading()
        viewModelScope.launch {
            request({ api.finishTask(taskNo, validatedPayload) }, { taskFinished.value = true }, finish = { showLoading(false) })
        }
    }

    //完成施工/完成检测
    fun finishMission(s: String?, onCLick: () -> Unit) {
        val paramUtil = ParamUtil.get()
        var url = ""
        var msg = ""
        when (s) {
            "inspections" -> {
                paramUtil.addParam("category", 2)
                url = "/api/inspection-tasks/{taskNo}/inspections/finish"
            }

            "pre-inspections" -> {
                paramUtil.addParam("category", 1)
                url = "/api/inspection-tasks/{taskNo}/inspections/finish"
            }

            "constructions" -> {
                url = "/api/inspection-tasks/{taskNo}/constructions/jobs/finish"
            }
        }
        ZCOkGo.post<Base<ReportPresenterImp.Bean>>(URLUtils.getRealUrl(url, task.taskNo))
            .upRequestBody(paramUtil.build())
            .execute(object : JsonCallback<Base<ReportPresenterImp.Bean>>(true) {
                override fun onSuccess(response: Response<Base<ReportPresenterImp.Bean>>) {
                    // Any s other than the two inspection kinds marks construction as finished, on
                    // both the task object and the job card.
                    when (s) {
                        "inspections" -> _flowUIMission.value = _flowUIMission.value.copy(status = 2)
                        "pre-inspections" -> _preFlowUIMission.value = _preFlowUIMission.value.copy(status = 2)
                        else -> {
                            task.constructionStatus = 2
                            _jobUIMission.value = _jobUIMission.value.copy(status = 2)
                        }
                    }
                    // With no extra data, the caller's callback runs and constructFinishFlow gets
                    // a random 10-character string, so every success emits a new value. With extra
                    // data, the callback runs only if pendingWorkItems is non-empty.
                    val bean = response.body().extra
                    if (bean == null) {
                        onCLick.invoke()
                        constructFinishFlow.value = URLUtils.getRandomString(10)
                    } else {
                        //检查未完成的项目
                        val names = bean.pendingWorkItems
                        if (!names.isNullOrEmpty()) {
                            val itemNames = StringBuilder()
                            names.forEach { itemNames.append("$it、") }
                            onCLick.invoke()
                        }
                    }
                }

                override fun onError(response: Response<Base<ReportPresenterImp.Bean>>?) {
                    super.onError(response)
                    if (msg.isNotEmpty()) {
                        ToastUtil.showShort(msg)
                    }
                }
            })
    }

    /**
     * Builds the same filters as orders, except that the author filter key here is author_id. A
     * new pager is built for each query.
     */
    private fun getRecorders(query: TaskQuery): Flow<PagingData<TaskInfo>> {
        val map = if (!query.process) {
            hashMapOf(
                "is_main_record" to "true",
                "scope" to "store",
                "limit" to "20"
            )
        } else {
            hashMapOf(
                "status" to "inprogress",
                "limit" to "20",
                "sortDirection" to "asc"
            )
        }
        if (!query.process && !query.userId.isNullOrEmpty()) {
            map["author_id"] = query.userId.toString()
        }
        if (query.process && !query.userId.isNullOrEmpty()) {
            map["assignedTo"] = query.userId.toString()
        }
        if (!query.tag.isNullOrEmpty()) {
            map["tag"] = query.tag.toString()
        }
        if (!query.keyword.isNullOrEmpty()) {
            map["keyword"] = query.keyword.toString()
        }
        return Pager(config = PagingConfig(pageSize = 20, prefetchDistance = 10, enablePlaceholders = false),
            pagingSourceFactory = {
                TaskPagingSource(api, map)
            }).flow
    }

    /**
     * Copying the query pushes a new value into queryFlow, which restarts both paged lists.
     * Setting the same value again is ignored by StateFlow.
     */
    fun setTechnicianId(technicianId: String?) {
        queryFlow.value = queryFlow.value.copy(userId = technicianId)
    }

    fun setTag(tag: String?) {
        queryFlow.value = queryFlow.value.copy(tag = tag)
    }

    /**
     * The flow category goes in the body. A null task number is sent as an empty path segment, and
     * the finish block always hides loading.
     */
    fun startFlow(flowId: String, type: Int) {
        showLoading()
        val body = ParamUtil.get().addParam("category", type).getObject()
        viewModelScope.launch {
            request({ api.startFlow(task.taskNo.orEmpty(), flowId, body) }, { }, finish = { showLoading(false) })
        }
    }
}
