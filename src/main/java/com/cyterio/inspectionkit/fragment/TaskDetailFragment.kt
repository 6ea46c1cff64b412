/*
 * Shows one inspection order's detail page in Compose and sends each of its actions to the screen,
 * dialog or view-model call it needs. finishCreateView reads the TaskInfo passed in the arguments
 * and hands it to TaskDetailViewModel. fullView then builds the Compose content and subscribes to
 * the view model's flows, which open screens, toggle loading or close the activity. onResume and
 * refreshTask ask the view model to reload detail, events and child orders; the refreshing flow
 * drives the pull-to-refresh indicator and is cleared when showLoading turns false. The delivery,
 * sampling and finish handlers run a chain of status gates on taskVM.task before they start a
 * delivery check, a report or a finish screen.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.activity.DeliveryCheckActivity
import com.cyterio.inspectionkit.activity.DeliveryReportActivity
import com.cyterio.inspectionkit.activity.MediaAlbumsActivity
import com.cyterio.inspectionkit.activity.OldIssueActivity
import com.cyterio.inspectionkit.activity.PreCheckReportActivity
import com.cyterio.inspectionkit.activity.PreInspectionActivity
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.ShareQrCodeActivity
import com.cyterio.inspectionkit.activity.TaskFinishActivity
import com.cyterio.inspectionkit.activity.TaskMediaCacheActivity
import com.cyterio.inspectionkit.activity.TaskProcessActivity
import com.cyterio.inspectionkit.composeUI.ChildOrderCallbacks
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.SheetOption
import com.cyterio.inspectionkit.composeUI.OrderConversationOverlayInstaller
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.quotation.ui.QuotationComposeActivity
import com.cyterio.inspectionkit.composeUI.screen.OrderDetailCallbacks
import com.cyterio.inspectionkit.composeUI.screen.TaskDetailPageScaffold
import com.cyterio.inspectionkit.databinding.FragmentTaskDetailBinding
import com.cyterio.inspectionkit.dialog.RollbackOrderDialog
import com.cyterio.inspectionkit.dialog.SheetTipsDialog
import com.cyterio.inspectionkit.dialog.TaskInfoDialog
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.FinishTaskPayload
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.TimeoutInfo
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.sharing.ReportShareChannel
import com.cyterio.inspectionkit.sharing.ReportShareRequest
import com.cyterio.inspectionkit.sharing.ReportShareTarget
import com.cyterio.inspectionkit.sharing.ReportShareViewModel
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.TaskDetailViewModel
import com.cyterio.inspectionkit.wxapi.WXShare
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TaskDetailFragment : BaseFragment<FragmentTaskDetailBinding>(false) {
    /**
     * Set by onHiddenChanged; while it is true, onResume skips every reload.
     */
    private var hiddened = false
    /**
     * Copied from the argument TaskInfo and stays null if none was passed; onResume then skips
     * reloading, while refreshTask passes it on as it is.
     */
    private var taskNo: String? = null
    internal val taskVM: TaskDetailViewModel by lazy {
        ViewModelProvider(this).get(TaskDetailViewModel::class.java)
    }
    private val reportShareViewModel: ReportShareViewModel by lazy {
        ViewModelProvider(this).get(ReportShareViewModel::class.java)
    }

    /**
     * The buffer of one lets the non-suspending tryEmit from the conversation overlay hand an
     * event to a collector that is busy; with no collector the event is not kept, because there is
     * no replay.
     */
    internal val startOrderConversationEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * True while a refresh started here is pending; the Compose scaffold reads it as its
     * refreshing flag, and it is reset when the view model reports that loading has ended.
     */
    private val refreshing = MutableStateFlow(false)
    /**
     * Read from SPUtil once, when the fragment instance is built; fullView uses this snapshot,
     * while checkDelivery reads the store again on each call.
     */
    private var store: Store? = SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)

    /**
     * Bundles the lambdas that the Compose detail screen calls. The three flags at the end are
     * evaluated once, when the fragment is constructed, so later permission or gate changes are
     * not seen until it is rebuilt.
     */
    internal val callBacks = OrderDetailCallbacks(
        onUpdateOrder = {
            if (AuthCheckUtil.checkAuth("update_order")) {
                val currentTask = task
                // A main order is edited in AddTaskActivity; a child order, or a null task, opens
                // the child-order editor in update mode.
                if (currentTask?.isMainTask == true) {
                    AddTaskActivity.startActivity(mContext, OrderActionType.update.code)
                } else {
                    customNavigate(R.id.childOrderCreation, bundleOf("viewType" to OrderActionType.update.code))
                }
            }
        },
        onShowMediaTips = { item ->
            when (item) {
                "本地图库" -> TaskMediaCacheActivity.startActivity(mContext)
                "媒体图库" -> MediaAlbumsActivity.startActivity(mContext)
            }
        },
        onOldIssue = {
            val currentTask = task
            OldIssueActivity.startActivity(mContext, currentTask?.vin)
        },
        onShareQrCode = {
            ShareQrCodeActivity.startActivity(0, mContext)
        },
        onQuotation = {
            val currentTask = task
            QuotationComposeActivity.startActivity(
                mContext,
                currentTask?.taskNo,
                currentTask?.orderNo,
                currentTask?.settlementStatus ?: 0
            )
        },
        onCallPhone = { path ->
            PermissionUtil.checkPermission(
                AppManager.get().currentActivity(),
                PermissionUtil.TYPE_PHONE,
                object : PermissionCheckListener {
                    override fun onGranted() {
                    }
                }
            )
        },
        onDetailBtn = {
            TaskInfoDialog(AppManager.get().currentActivity()!!, task) { refreshTask() }.show()
        },
        onServiceRecord = {
            ServiceRecordActivity.startActivity(mContext, ServiceRecordEntryParams.from(taskVM.task, true))
        },
        onCopyValue = { res ->

        },
        onTaskProcess = {
            val currentTask = task
            TaskProcessActivity.startActivity(currentTask?.taskNo, mContext)
        },
        onShowTips = { showTips(it) },
        toPreCheck = {
            toPreCheck()
        },
        toDelivery = { mode ->
            if (mode == "delivery_check") {
                // Only the exact mode "delivery_check" leads to the completion check; every other
                // mode, including unknown ones, runs the sampling check.
                completionCheckClick()
            } else {
                samplingCheckClick()
            }
        },
        childOrderCallbacks = ChildOrderCallbacks({ childTask ->
            customNavigate(R.id.taskDetail, bundleOf("taskNo" to childTask))
        }),
        hasDialPermission = UserCache.cache.user?.permissions?.dialCustomer ?: false,
        hasServiceRecordPermission = AuthCheckUtil.checkAuth("service_records"),
        isQuotationEnabled = EulerFeatureGates.quotationEnabled()
    )

    /**
     * Runs before fullView so that taskVM already holds the passed task when the flows and the
     * Compose content first read it.
     */
    override fun finishCreateView(state: Bundle?) {
        arguments?.let {
            // The key holds a parcelled TaskInfo; when it is absent, nothing is set and taskNo
            // stays null.
            val task = it.getParcelable<TaskInfo>("taskNo")
            if (task != null) {
                taskNo = task.taskNo
                // A task that is not cancelled is marked inprogress locally before it is cached
                // and given to the view model; a cancelled task keeps its status.
                if (!task.cancelled()) {
                    task.status = "inprogress"
                }
                appCache.task = task
                taskVM.setTask(task)
            }
        }
        fullView()
        // Adds the floating conversation entry to the host activity; onDestroyView removes it
        // again.
        installOrderConversationEntry()
    }

    private fun fullView() {

        initFlows()

        lifecycleScope.launch {
            reportShareViewModel.events.collectLatest { }
        }

        lifecycleScope.launch {
            taskVM.preFlows.collectLatest {
                // Any non-empty emission opens pre-inspection for the current taskNo; an empty one
                // does nothing.
                if (it.isNotEmpty()) PreInspectionActivity.startActivity(taskNo, mContext)
            }
        }

        lifecycleScope.launch {
            taskVM.printOrderForm.collectLatest { body ->
                // held: body.onFail {
                    // held: ToastUtil.showShort(it.message)
                // held: }
            }
        }

        // This subscription is set up only if the task is not cancelled when the view is created
        // and the cached store enables independent delivery checks; otherwise beginDelivery
        // results are not observed here, so deliveryButtonAction's status-0 path opens no screen
        // from this fragment.
        if (!taskVM.task.cancelled()) {
            if (store?.isIndependentDeliveryCheckEnabled == true) {
                lifecycleScope.launch {
                    taskVM.beginDelivery.collectLatest { sceneType ->
                        // The flow's empty start value is no begun check: only a scene opens the check.
                        if (sceneType.isNotEmpty()) DeliveryCheckActivity.startActivity(requireActivity(), sceneType)
                    }
                }
            }
        }

        lifecycleScope.launch {
            taskVM.showLoading.collectLatest {
                if (it) {
                    showLoading()

                } else {
                    hideLoading()
                    // Clearing refreshing here ends the pull-to-refresh indicator each time a load
                    // ends, whether refreshTask or onResume started it.
                    refreshing.value = false
                }
            }
        }

        lifecycleScope.launch {
            taskVM.orderCanceled.collectLatest {
                // A non-empty value means the order was cancelled; the whole host activity is
                // finished, not just this fragment.
                if (it.isNotEmpty()) {
                    mActivity.finish()
                }
            }
        }
    }

    private fun initFlows() {

        // Ties disposal of the composition to the lifecycle of the view tree, so it ends with the
        // fragment's view rather than with the fragment.
        binding.compose.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.compose.setContent {
            // Both states are read inside the composition, so a new task or a change in the
            // refreshing flag recomposes the scaffold.
            val taskState = taskVM.taskState.collectAsState()
            val loadingData = refreshing.collectAsState().value
            TaskDetailPageScaffold(
                task = taskState.value,
                refreshing = loadingData,
                onBack = BackPressedAction(this),
                onRefresh = RefreshTaskAction(this),
                moreOptions = mutableListOf<SheetOption>().apply {
                    // WeChat share entries appear only when the client is reported available; they
                    // get the live taskState, so the action reads the task at click time, not at
                    // build time.
                    if (WXShare.getInstance()
                            .isWeixinAvailable()
                    ) {
                        add(
                            SheetOption(
                                "微信分享报告给车主",
                                Colors.colorBlue,
                                ShareWeixinToCustomerAction(this@TaskDetailFragment, taskState)
                            )
                        )
                        add(
                            SheetOption(
                                "微信分享报告给服务顾问",
                                Colors.colorBlue,
                                ShareWeixinToServiceAgentAction(this@TaskDetailFragment, taskState)
                            )
                        )
                    }

                    // Entries for the isWeWorkAvailable check follow the same pattern and also
                    // receive the live taskState.
                    if (WXShare.getInstance()
                            .isWeWorkAvailable()
                    ) {
                        add(
                            SheetOption(
                                "企业微信分享报告给车主",
                                Colors.colorBlue,
                                ShareWecomToCustomerAction(this@TaskDetailFragment, taskState)
                            )
                        )
                        add(
                            SheetOption(
                                "企业微信分享报告给服务顾问",
                                Colors.colorBlue,
                                ShareWecomToServiceAgentAction(this@TaskDetailFragment, taskState)
                            )
                        )
                    }
                    add(
                        SheetOption(
                            "短信分享报告给车主",
                            Colors.colorBlue,
                            ShowSmsShareDialogAction(this@TaskDetailFragment)
                        )
                    )
                    add(
                        SheetOption(
                            "打印接车单",
                            Colors.colorBlue,
                            PrintOrderFormAction(this@TaskDetailFragment)
                        )
                    )
                    add(
                        SheetOption(
                            "刷新工单信息",
                            Colors.colorBlue,
                            {
                                refreshTask()
                            }
                        )
                    )
                    add(
                        SheetOption(
                            "本地图库",
                            Colors.colorBlue,
                            {
                                TaskMediaCacheActivity.startActivity(mContext)
                            }
                        )
                    )
                    // Creating a child order is offered only when the current task state is a main
                    // order.
                    if (taskState.value.isMainTask) {
                        add(
                            SheetOption(
                                "新建子订单",
                                Colors.colorBlue,
                                {
                                    customNavigate(R.id.childOrderCreation, bundleOf("viewType" to OrderActionType.creation.code))
                                }
                            )
                        )
                    }

                    // The red option is shown only if checkAuth passes with false as its second
                    // argument; cancelOrder runs its own checkAuth again when it is tapped.
                    if (AuthCheckUtil.checkAuth("cancel_order", false)) {
                        add(
                            SheetOption(
                                "关闭/取消当前订单",
                                Color(0xFFE9423B),
                                CancelOrderAction(this@TaskDetailFragment)
                            )
                        )
                    }
                },
                onFinish = FinishClickAction(this)
            ) {
                // The page body is rendered by TaskDetailScreenContent, which is given this
                // fragment.
                TaskDetailScreenContent(this).Content()
            }
        }
    }

    /**
     * Sets refreshing first so the indicator shows at once; it clears when showLoading emits
     * false. Child orders are requested only if the current task has them, and detail and events
     * are requested after that.
     */
    internal fun refreshTask() {
        refreshing.value = true
        if (taskVM.task.hasChildTasks) {
            taskVM.getChildTask(taskNo)
        }
        taskVM.getTaskDetail(taskNo)
        taskVM.getEvents(taskNo)
    }

    /**
     * Builds the request from the task's taskNo, orderNo and licensePlateNo, with 0 as fourth
     * argument; a null or blank taskNo shows a toast and nothing is shared.
     */
    internal fun shareReport(task: TaskInfo, channel: ReportShareChannel, target: ReportShareTarget) {
        val shareTaskNo = task.taskNo
        if (!shareTaskNo.isNullOrBlank()) {
            reportShareViewModel.share(
                ReportShareRequest(shareTaskNo, task.orderNo, task.licensePlateNo, 0, channel, target)
            )
            return
        }
        ToastUtil.showShort("当前订单信息不完整")
    }

    private fun installOrderConversationEntry() {
        // The entry needs an AppCompatActivity host; with any other host nothing is installed.
        val activity = mActivity as? AppCompatActivity ?: return
        OrderConversationOverlayInstaller.install(activity) {
            val task = taskVM.task
            // Taps on a cancelled order are ignored; otherwise one Unit is offered to
            // startOrderConversationEvents without suspending.
            if (task?.cancelled() == true) return@install
            startOrderConversationEvents.tryEmit(Unit)
        }
    }

    internal fun cancelOrder() {
        if (AuthCheckUtil.checkAuth("cancel_order")) {
            // Two steps: the rollback dialog yields a value, then a warning confirm passes it to
            // taskVM.cancelOrder; the !! throws if that value is null.
            RollbackOrderDialog(requireActivity()) {
                showAlertWarning("你即将关闭当前订单，订单关闭后将无法恢复，是否确定关闭?", "确认关闭") {
                    taskVM.cancelOrder(it!!)
                }
            }.show()
        }
    }

    internal fun showSmsShareDialog() {
        GlobalDialogManager.show(
            DialogData(
                title = "发送短信报告",
                content = "输入客户手机号码然后继续",
                confirmText = "发送",
                cancelText = "取消",
                isInput = true,
                onConfirm = { phone ->
                    val normalizedPhone = phone.orEmpty().trim()
                    if (normalizedPhone.matches(Regex("^1\\d{10}$"))) {
                        // Only 11 digits starting with 1 pass after trimming, e.g. " 12345678901 "
                        // is trimmed and sent, while "1234567" is rejected.
                        taskVM.shareReportBySms(normalizedPhone)
                    } else {
                        // Blank input and malformed input get different toasts, and no SMS request
                        // is made for either.
                        val msg = if (normalizedPhone.isBlank()) "请输入手机号码" else "手机号码格式不正确"
                        ToastUtil.showShort(msg)
                    }
                }
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // The first resume shows the loader with a white background; later resumes show the
        // refresh indicator instead.
        if (!isLoad) {
            isLoad = true
            loading?.showWithWhiteBack()
        }
        else refreshing.value = true
        // Reloads only with a known taskNo while the fragment is not hidden. Unlike refreshTask,
        // this loads child orders only for a main task that has them, and it also requests the
        // share and view summaries keyed by orderNo.
        if (!taskNo.isNullOrEmpty() && !hiddened) {
            if (taskVM.task.isMainTask && taskVM.task.hasChildTasks) {
                taskVM.getChildTask(taskNo)
            }
            taskVM.getTaskDetail(taskNo)
            taskVM.getEvents(taskNo)
            taskVM.getReportShareSummary(taskVM.task.orderNo)
            taskVM.getReportViewSummary(taskVM.task.orderNo)
        }
    }

    /**
     * Showing a hidden fragment again does not make the framework call onResume, so it is called
     * here when the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        hiddened = hidden
        if (!hiddened) {
            onResume()
        }
    }

    override fun onDestroyView() {
        (mActivity as? AppCompatActivity)?.let {
            OrderConversationOverlayInstaller.remove(it)
        }
        // Asks the view model to cancel its work for this taskNo before the view is torn down.
        taskVM.cancelTask(taskNo)
        super.onDestroyView()
    }

    private fun toPreCheck() {
        val currentTask = task
        // preInspectionStatus 2 opens the pre-check report; any other value, or a null task, opens
        // pre-inspection with taskNo.
        if (currentTask != null && currentTask.preInspectionStatus == 2) {
            PreCheckReportActivity.startActivity(mContext)
        } else {
            PreInspectionActivity.startActivity(taskNo, mContext)
        }
    }

    /**
     * 竣工检验
     */
    internal fun completionCheckClick() {

//当前工单为总单，还有子工单未完成
        if (taskVM.task.hasChildTasks && !checkChildTask()) {
            return
        }

        if (AuthCheckUtil.checkAuth(
                "pre_delivery_check"
            )
        ) {
            // Status 2 skips missionCheck; otherwise missionCheck must pass, and it gets this
            // method as the callback that a construction-report push can run again.
            if (taskVM.task.deliveryCheckStatus == 2 || missionCheck { completionCheckClick() }) {
                // deliveryButtonAction picks by status: 0 asks the view model to begin a
                // completion_check, 1 reopens the running check, 2 shows its report.
                deliveryButtonAction(
                    taskVM.task.deliveryCheckStatus, "completion_check"
                )
            }
        }
    }

    //完工抽检
    internal fun samplingCheckClick() {
        if (taskVM.task.hasChildTasks && !checkChildTask()) {
            return
        }
        if (AuthCheckUtil.checkAuth(
                "pre_sampling_check"
            )
        ) {
            // A finished sampling check (2) goes straight to its report. Otherwise the completion
            // check must be at 2 and missionCheck must pass before the sampling status is acted
            // on; any other case shows a tip to finish the completion check first.
            if (taskVM.task.samplingCheckStatus == 2) {
                deliveryButtonAction(
                    taskVM.task.samplingCheckStatus, "sampling_check"
                )
            } else if (taskVM.task.deliveryCheckStatus == 2) {
                if (missionCheck { samplingCheckClick() }) {
                    deliveryButtonAction(
                        taskVM.task.samplingCheckStatus, "sampling_check"
                    )

                }
            } else {
                showTips("请先完成竣工检验")
            }
        }


    }

    //完成
    internal fun finishClick() {
        // Nothing further runs without the finish_task permission.
        if (!AuthCheckUtil.checkAuth("finish_task")) {
            return
        }
        // finishClick is passed on as the callback, so a pushed construction report can restart
        // the finish flow.
        doFinishAction { finishClick() }
    }

    /**
     * Reads the current childTasks snapshot: the first child with status inprogress shows a tip
     * and fails the check, and an empty list passes.
     */
    private fun checkChildTask(): Boolean {
        val childTasks = taskVM.childTasks.value
        childTasks.forEach {
            if (it.status == "inprogress") {
                showTips("完成所以子任务后可交车")
                return false
            }
        }
        return true
    }


    private fun doFinishAction(v: () -> Unit) {
        val task = taskVM.task
        // An order with child tasks skips the report gates below; once no child is inprogress it
        // goes straight to checkDelivery.
        if (task.hasChildTasks) {
            //当前工单总单，还有子工单未完成
            if (!checkChildTask()) {
                return
            }
            checkDelivery(task)
            return
        }
        // Gates run in a fixed order (pre-inspection, construction, inspection), and the first one
        // at status 1 stops the flow with its own prompt.
        if (task.preInspectionStatus == 1) {
            showTips("请先推送预检报告")
            return
        }
        if (task.constructionStatus == 1) {
            showConstructTips(v)
            return
        }
        if (task.inspectionStatus == 1) {
            showTips("请先推送检测报告")
            return
        }
        checkDelivery(task)
    }

    private fun checkDelivery(task: TaskInfo) {
        // The store is read again here; if it or appCache.storeConfig is null, the finish flow
        // ends with no message.
        val store = SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)
                ?: return
        val storeConfig = appCache.storeConfig
                ?: return
        if (store.isIndependentDeliveryCheckEnabled) {
            // The first matching branch wins. E.g. deliveryCheckStatus 0 with an optional delivery
            // check passes the first branch; samplingCheckStatus 2 with samplingCheckResult 2 then
            // passes the second and stops at the third, which blocks the handover.
            when {
                ((!storeConfig.isDeliveryCheckOptional
                        && task.deliveryCheckStatus == 0)
                        || task.deliveryCheckStatus == 1) -> {
                    showTips("请先完成竣工检验")
                }

                ((task.samplingCheckStatus == 1)
                        || (storeConfig.requireSamplingCheckBeforeFinish && task.samplingCheckStatus == 0)
                        ) -> {
                    showTips("请先完成完工抽检")
                }

                task.samplingCheckStatus == 2 && task.samplingCheckResult == 2 -> {
                    showTips("完工抽检未通过,无法交车")
                }

                // A timed-out task opens TaskTimeoutFragment first when the store config requires
                // it; its result is passed on as TimeoutInfo, or as null if it is some other type.
                task.isTimeout() && storeConfig.checkOrderTimeoutBeforeFinish -> {
                    TaskTimeoutFragment.newInstance {
                        finishChildTask(it as? TimeoutInfo)
                    }.show(childFragmentManager, "")
                }

                else -> {
                    finishChildTask()
                }
            }

        } else {
            // Without independent delivery checks, the finish flow ends at the delivery screens: a
            // completed check (2) shows its report, and any other status starts the check.
            if (task.deliveryCheckStatus == 2) {
                DeliveryReportActivity.startActivity(mActivity)
            } else {
                DeliveryCheckActivity.startActivity(mActivity)
            }
        }
    }

    private fun finishChildTask(timeoutInfo: TimeoutInfo? = null) {
        // A main order finishes in TaskFinishActivity with the timeout info; a child order is
        // finished in place after a confirm, with a payload whose only field set here is
        // timeoutInfo.
        if (taskVM.task.isMainTask)
            TaskFinishActivity.startActivity(mActivity, timeoutInfo)
        else {
            showAlert("确定完成当前子任务？", "确定") {
                val finishTaskPayload = FinishTaskPayload()
                finishTaskPayload.timeoutInfo = timeoutInfo
                taskVM.finishTask(taskNo.toString(), finishTaskPayload)
            }
        }
    }

    private fun showConstructTips(click: () -> Unit) {
        val textArr = arrayOf("预览施工报告")
        // 只有全部施工项都已完成时才提供推送选项
        val text = if (taskVM.task.jobs.find { it.status != 3 } == null) "推送施工报告" else null
        SheetTipsDialog(
            mActivity,
            "施工报告尚未推送,请先推送施工报告后再进行下一步操作",
            textArr,
            text,
        ) {
            // Only the push option, when it is offered, calls finishMission with the caller's
            // callback; other choices do nothing in this handler.
            if (text != null && it == text) {
                taskVM.finishMission("constructions", click)
            }
        }.safeShow()
    }

    /**
     * Same three gates in the same order as the non-child path of doFinishAction, but it returns
     * false instead of ending the flow, so callers go on only on true; construction status 1 shows
     * the push sheet with clickView as its callback.
     */
    private fun missionCheck(clickView: () -> Unit): Boolean {

        val task = taskVM.task
        if (task.preInspectionStatus == 1) {
            showTips("请先推送预检报告")
            return false
        }
        if (task.constructionStatus == 1) {
            showConstructTips(clickView)
            return false
        }
        if (task.inspectionStatus == 1) {
            showTips("请先推送检测报告")
            return false
        }
        return true
    }


    private fun deliveryButtonAction(status: Int?, sceneType: String) {
        // Status 0 starts the check through the view model, and the beginDelivery subscription in
        // fullView, when it exists, opens DeliveryCheckActivity; 1 reopens the check directly, 2
        // opens its report, and null or any other value does nothing.
        when (status) {
            0 -> {
                taskVM.beginDelivery(taskNo.toString(), sceneType)
            }

            1 -> DeliveryCheckActivity.startActivity(requireActivity(), sceneType)
            2 -> {
                DeliveryReportActivity.startActivity(
                    requireActivity(), sceneType
                )
            }
        }

    }

    /**
     * Layout with the compose view that initFlows fills.
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_task_detail
    }


}
