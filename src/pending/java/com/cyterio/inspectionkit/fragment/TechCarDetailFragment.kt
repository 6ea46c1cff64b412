/*
 * Builds the vehicle task detail screen from a TaskInfo passed in the arguments and drives it from
 * TaskDetailViewModel state. finishCreateView stores the task in the view model, the shared app
 * cache and the binding, then builds either a child-order list or Compose mission cards, plus the
 * event list and the delivery and sampling check rows. onResume and pull-to-refresh ask the view
 * model for fresh data, and collectors or observers push the results back into the views. Button
 * clicks run ordered gate checks (child tasks, permissions, report push status, store config)
 * before starting other screens or view-model actions.
 */
package com.cyterio.inspectionkit.fragment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.DeliveryCheckActivity
import com.cyterio.inspectionkit.activity.DeliveryReportActivity
import com.cyterio.inspectionkit.activity.InspectionActivity
import com.cyterio.inspectionkit.activity.PreCheckReportActivity
import com.cyterio.inspectionkit.activity.PreInspectionActivity
import com.cyterio.inspectionkit.activity.TaskFinishActivity
import com.cyterio.inspectionkit.activity.TaskMediaCacheActivity
import com.cyterio.inspectionkit.activity.TaskProcessActivity
import com.cyterio.inspectionkit.adapter.ChildOrdersAdapter
import com.cyterio.inspectionkit.adapter.EventDetailAdapter
import com.cyterio.inspectionkit.adapter.FlowsAdapter
import com.cyterio.inspectionkit.composeUI.screen.FaultView
import com.cyterio.inspectionkit.composeUI.screen.MissionView
import com.cyterio.inspectionkit.databinding.FragmentTechCarDetailBinding
import com.cyterio.inspectionkit.databinding.ViewIndepenceDeliverycheckBinding
import com.cyterio.inspectionkit.dialog.RollbackOrderDialog
import com.cyterio.inspectionkit.dialog.SheetTipsDialog
import com.cyterio.inspectionkit.interfaces.OnInputConfirm
import com.cyterio.inspectionkit.model.FinishTaskPayload
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.TimeoutInfo
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.network.mvp.FlowPresenter
import com.cyterio.inspectionkit.network.mvp.FlowPresenterImp
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.view.IOSAlertView
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.TaskDetailViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Acts as the click listener for the finish button and the delivery and sampling rows, and as the
 * view for FlowPresenterImp callbacks.
 */
class TechCarDetailFragment : BaseFragment<FragmentTechCarDetailBinding>(false), View.OnClickListener,
    FlowPresenter.FlowView {
    private lateinit var adapter: EventDetailAdapter
    private lateinit var flowAdapter: FlowsAdapter
    private var taskNo: String? = null
    var state = ObservableField(1)
    /**
     * Mirrors the last value given to onHiddenChanged, so onResume skips the network refresh while
     * the fragment is hidden.
     */
    private var hiddened = false
    /**
     * Read once when the fragment is constructed; checkDelivery reads the store from SPUtil again
     * instead of using this field.
     */
    private var store: Store? = SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)
    private var taskAdapter: ChildOrdersAdapter? = null
    /**
     * Created lazily with this fragment as owner, so the view model lasts as long as the fragment,
     * not the view.
     */
    private val taskVM: TaskDetailViewModel by lazy {
        ViewModelProvider(this)[TaskDetailViewModel::class.java]
    }
    lateinit var flowPresenter: FlowPresenterImp

    /**
     * Holds the view last passed to showConstructTips.
     */
    var clickView: View? = null

    /**
     * The "taskNo" argument carries the whole TaskInfo, not just the number. Its status is set to
     * "inprogress" before the same object goes to the view model, the app cache and the binding.
     * The task must be in the view model before fullView runs, because every later init step reads
     * taskVM.getTask(). Without a parcel in the arguments, taskNo stays null and those steps take
     * their no-task branches.
     */
    override fun finishCreateView(state: Bundle?) {
        arguments?.let {
            it.getParcelable<TaskInfo>("taskNo")?.let { taskNoBean ->
                taskNo = taskNoBean.taskNo
                taskNoBean.status = "inprogress"
                taskVM.setTask(taskNoBean)
                appCache.task = taskNoBean
                binding.task = taskNoBean
                binding.orderBaseInfo.setTask(taskNoBean) { page, id ->
                    customNavigate(page, id)
                }
            }
        }
        binding.fragment = this
        initToolbar()
        disablePreInspection()
        fullView()
    }

    /**
     * Returns false when there is no task. Because && binds tighter than ||, the result is true in
     * two cases. The first is when the store config exists, disables pre-inspection, the
     * pre-inspection status is neither 1 nor 2 and there are no child tasks. The second is
     * whenever showPreInspection() is false, whatever the store config says.
     */
    private fun disablePreInspection(): Boolean {
        return taskVM.getTask()?.let { task ->
            val storeConfig = AppCache.get().storeConfig
            storeConfig != null && storeConfig.isPreInspectionDisabled && task.preInspectionStatus != 2 && task.preInspectionStatus != 1 && !task.hasChildTasks || !task.showPreInspection()
        } ?: false
    }

    private fun fullView() {
        // The task-type-specific UI is built before the shared UI. initCommUI then assigns
        // flowPresenter and wires the refresh and loading observers.
        initDifferentUI()
        initCommUI()
    }

    /**
     * The main task gets the "完工交车" label and background; a child task gets "完成子任务". The button
     * text only changes which branch runs later in doFinishAction.
     */
    private fun initDifferentUI() {
        if (taskVM.getTask()?.isMainTask == true) {
            binding.finishBtn.setBackgroundResource(R.drawable.btncircle_press_bg_blue)
            binding.finishBtn.text = "完工交车"
        } else {
            binding.finishBtn.setBackgroundResource(R.drawable.btn_press_light_blue)
            binding.finishBtn.text = "完成子任务"
        }

        // A task with child tasks shows the child-order list only. Otherwise the Compose mission
        // cards are built and two collectors feed them.
        if (taskVM.getTask()?.hasChildTasks == true) {
            initChildOrder()
        } else {
            initFlows()
            lifecycleScope.launch {
                // Each emission is a map of title to flows. Only the pre-inspection, construct and
                // inspection keys are routed to their mission setters; flows under any other key
                // are ignored. collectLatest drops the handling of an older emission when a newer
                // one arrives.
                taskVM.preFlows.collectLatest { preFlows ->
                    preFlows.forEach { (title, flows) ->
                        when (title.key) {
                            TaskFlow.FLOW_PRE_INSPECTION -> {
                                taskVM.setPreFlowsMission(title.key, flows)
                            }

                            TaskFlow.STAGE_CONSTRUCT -> {
                                taskVM.setConstructMission(title.key, flows)
                            }

                            TaskFlow.FLOW_INSPECTION -> {
                                taskVM.setFlowHandler(title.key, flows)
                            }
                        }
                    }
                }
            }
            lifecycleScope.launch {
                // A null construct-finish flow is skipped. A non-null one becomes the job mission
                // card, labelled with its sceneTypeName or an empty string.
                taskVM.constructFinishFlow.collectLatest { flow ->
                    flow?.let {
                        taskVM.setJobUIMission(MissionItem(flow.sceneTypeName.orEmpty(), false, null))
                    }
                }
            }
        }
    }

    private fun initCommUI() {
        // The spinner cycles through these three colour resources in turn while refreshing.
        binding.refresh.setColorSchemeResources(
            R.color.circle_green,
            R.color.colorBlue,
            R.color.lightException
        )

        initRecycleView()
        independenceDelivery()
        flowPresenter = FlowPresenterImp(loading, this)

        // A pull refresh reloads the children only for tasks that have them, then always reloads
        // the detail and events. The spinner is stopped by the showLoading collector when loading
        // ends.
        binding.refresh.setOnRefreshListener {
            taskVM.getTask()?.let {
                if (it.hasChildTasks) {
                    taskVM.getChildTask(taskNo)
                }
            }

            taskVM.getTaskDetail(taskNo)
            taskVM.getEvents(taskNo)

        }


        lifecycleScope.launch {
            // One collector handles both states. A show event opens the waiting dialog with its
            // message and cancel flag, and a hide event closes it and also ends any
            // pull-to-refresh spinner.
            taskVM.showLoading.collectLatest {
                this@TechCarDetailFragment.run {
                    if (it.show) {
                        showWaitingDialog(this, it.message, it.cancel)
                    } else {
                        dismissWaitingDialog(this)
                        binding.refresh.isRefreshing = false
                    }
                }
            }
        }

        // The head position comes from the first event's itemIndex. An empty list is ignored, so
        // the adapter keeps its previous items. Only the first 20 events are shown; for example,
        // 35 events submit subList(0, 20).
        taskVM.event.observe(this) {
            if (it.isNotEmpty()) {
                it.first().itemIndex?.let { index ->
                    adapter.setHeadPos(index)
                }
                if (it.size > 20) {
                    adapter.submitList(it.subList(0, 20))
                } else {
                    adapter.submitList(it)
                }
            }
        }

        lifecycleScope.launch {
            // Only a true value reacts. It shows a sheet whose single button finishes the hosting
            // activity, returning the user out of this screen.
            taskVM.orderCanceled.collectLatest {
                this@TechCarDetailFragment.run {
                    if (it) {
                        showSheetTips("工单已成功关闭,点击关闭按钮返回首页",
                            arrayOf("关闭"),
                            false,
                            action = {
                                requireActivity().finish()
                            })
                    }
                }
            }
        }
        // Any productState change rebuilds the order base info's common UI; the emitted value
        // itself is not used.
        taskVM.productState.observe(this) {
            binding.orderBaseInfo.initCommUI()
        }
    }


    /**
     * Clicking a child row navigates to the task detail destination. The child TaskInfo is put
     * under the same "taskNo" key that finishCreateView reads.
     */
    private fun initChildOrder() {
        taskAdapter = ChildOrdersAdapter(arrayListOf())
        binding.rvOrders.adapter = taskAdapter
        binding.rvOrders.layoutManager = LinearLayoutManager(mActivity)
        taskAdapter?.setOnItemClickListener { adapter, view, position ->
            val model = adapter.data[position] as TaskInfo
            val data = Bundle()
            data.putParcelable("taskNo", model)
            customNavigate(R.id.taskDetail, data)
        }
        // Each childTasks emission replaces the adapter data wholesale. checkChildTask later scans
        // that data for unfinished children.
        taskVM.childTasks.observe(this) {
            taskAdapter?.setNewData(it)
        }
    }

    /**
     * Nothing is set up for a cancelled task or when the store does not enable independent
     * delivery checks.
     */
    private fun independenceDelivery() {
        if (taskVM.getTask()?.cancelled() == true) {
            return
        }
        if (store?.isIndependentDeliveryCheckEnabled == true) {
            //初始化交车检查控件
            this.lifecycleScope.launch {
                // Mirrors the showLoading handling, but for beginDelivery events and without a
                // cancel flag.
                taskVM.beginDelivery.collectLatest {
                    this@TechCarDetailFragment.run {
                        if (it.show) {
                            showWaitingDialog(this, it.message)
                        } else {
                            dismissWaitingDialog(this)
                            binding.refresh.isRefreshing = false
                        }
                    }
                }
            }
            // The delivery stub is inflated here and bound to its own binding, which shadows the
            // fragment binding inside this block. Its status comes from appCache per taskNo, and
            // both the row and the state label route clicks to onClick.
            binding.delivery.viewStub?.inflate()?.let {
                val binding = ViewIndepenceDeliverycheckBinding.bind(it)
                appCache.getDeliveryStatus(taskNo)
                    .observe(this@TechCarDetailFragment) { status ->
                        deliveryStatusObserver(binding, this@TechCarDetailFragment, status)
                    }
                binding.llDelivery.setOnClickListener(this)
                binding.deliveryState.setOnClickListener(this)

                // The sampling row is made visible and wired only when sampling checks are also
                // enabled.
                if (store?.isSamplingDeliveryCheckEnabled == true) {
                    appCache.getSamplingStatus(taskNo).observe(this) { status ->
                        if (status == 2
                            && taskVM.getTask()?.samplingCheckResult == 2) {
                            setButtonState(7, binding.samplingState)
                            binding.samplingTips.visibility = View.VISIBLE
                            binding.samplingTips.text = "抽检不合格，禁止交车"
                        } else {
                            binding.samplingTips.visibility = View.GONE
                            binding.samplingTips.text = "须先完成竣工检验"
                            setButtonState(status!!, binding.samplingState)
                        }
                    }
                    binding.llSampling.visibility = View.VISIBLE
                    binding.llSampling.setOnClickListener(this)
                    binding.samplingState.setOnClickListener(this)
                }

            }
        }
    }

    /**
     * Maps a check status to a label, a text colour and a rounded background of 5 dp radius.
     * Handled codes are 0 "未开始", 1 "继续任务", 2 "查看报告" and 7 "不合格"; any other code gets an empty
     * label. Each background uses the text colour with a 0x33 alpha prefix, so it is about 20%
     * opaque. A null TextView leaves nothing changed.
     */
    fun setButtonState(it: Int, tv: TextView?) {
        val text: String
        val textColor: Int
        val background: Drawable
        when (it) {
            0 -> {
                text = "未开始"
                textColor = Color.parseColor("#0077FF")
                background = DrawableUtils.getShape(
                    Color.parseColor("#330077FF"),
                    DensityUtil.dp2px(5f)
                )
            }

            1 -> {
                text = "继续任务"
                textColor = Color.parseColor("#FF7404")
                background = DrawableUtils.getShape(
                    Color.parseColor("#33FF7404"),
                    DensityUtil.dp2px(5f)
                )
            }

            2 -> {
                text = "查看报告"
                textColor = Color.parseColor("#2BB72B")
                background = DrawableUtils.getShape(
                    Color.parseColor("#332BB72B"),
                    DensityUtil.dp2px(5f)
                )
            }

            7 -> {
                text = "不合格"
                textColor = Color.parseColor("#B72020")
                background = DrawableUtils.getShape(
                    Color.parseColor("#33B72020"),
                    DensityUtil.dp2px(5f)
                )
            }

            else -> {
                text = ""
                textColor = Color.parseColor("#0077FF")
                background = DrawableUtils.getShape(
                    Color.parseColor("#330077FF"),
                    DensityUtil.dp2px(5f)
                )
            }
        }
        tv?.setTextColor(
            textColor
        )
        tv?.background = background
        tv?.text = text
    }


    private fun initFlows() {
        // All three mission cards read their StateFlows through collectAsState, so each new
        // emission recomposes the column. disablePreInspection() is evaluated again on every
        // recomposition.
        binding.compose.setContent {
            Column(
                modifier = Modifier.padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                val missionItem1 = taskVM._flowUIMission.collectAsState().value
                val jobMissionItem = taskVM._jobUIMission.collectAsState().value
                val preMissionItem = taskVM._preFlowUIMission.collectAsState().value
                // The pre-inspection card is dropped when disablePreInspection() returns true. The
                // inspection card and the job card are always present.
                if (!disablePreInspection()) {
                    MissionView(preMissionItem, missionAction1(), missionAction2(), missionAction3())
                }
                MissionView(missionItem1, missionAction4(), missionAction5(), missionAction6())
                MissionView(
                    jobMissionItem,
                    missionAction7(),
                    missionAction8(),
                    missionAction9()
                )
                val faultItem = taskVM._fault.collectAsState().value
                // The fault list is shown only when it has at least one item.
                if (faultItem.isNotEmpty()) {
                    FaultView(faultItems = faultItem)
                }

            }
        }
    }


    override fun onResume() {
        super.onResume()
        // The first resume shows the full loading overlay. Later resumes show the pull-to-refresh
        // spinner instead, which the loading collectors stop.
        if (!isLoad) {
            isLoad = true
            loading?.showWithWhiteBack()
        } else {
            binding.refresh.isRefreshing = true
        }

        // Data is fetched only when a task number exists and the fragment is not hidden. The child
        // list is reloaded only for a main task that has children. The two report summaries use
        // the task's orderNo, which is null when there is no task.
        if (!taskNo.isNullOrEmpty()) {
            if (!hiddened) {
                taskVM.getTask()?.let {
                    if (it.isMainTask && it.hasChildTasks) {
                        taskVM.getChildTask(taskNo)
                    }
                }

                taskVM.getTaskDetail(taskNo)
                taskVM.getEvents(taskNo)
                taskVM.getReportShareSummary(taskVM.getTask()?.orderNo)
                taskVM.getReportViewSummary(taskVM.getTask()?.orderNo)
            }
        }

    }


    override fun getLayoutResId(): Int = R.layout.fragment_tech_car_detail

    /**
     * Becoming visible again is treated like a resume, so the same data reload runs.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        hiddened = hidden
        if (!hidden) {
            onResume()
        }
    }


    private fun initRecycleView() {
        // Nested scrolling is turned off so the list scrolls with the outer scroll view, whose
        // scroll events drive the finish button below.
        binding.rvTaskEvents.isNestedScrollingEnabled = false
        adapter = EventDetailAdapter(requireContext(), true)
        adapter.submitList(arrayListOf())
        binding.rvTaskEvents.layoutManager = LinearLayoutManager(mActivity)
        binding.rvTaskEvents.adapter = adapter
        // The scroll listener is only installed when the task is not finished, or when there is no
        // task at all.
        if (taskVM.getTask()?.finished() != true) {
            binding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                val dy = scrollY - oldScrollY
                binding.finishBtn.apply {
                    if (dy > 20) {
                        if (visibility == View.VISIBLE) {
                            hideWithAnim()
                        }
                    }
                    if (dy < -20) {
                        if (visibility != View.VISIBLE && taskVM.getTask()?.let {
                                !it.finished() && !it.cancelled()
                            } ?: true) {
                            showWithAnim()
                        }
                    }
                }
            }
        }
    }

    private fun setState(it: TaskInfo?) {
        binding.task = it
        it?.let {
            binding.orderBaseInfo.setTask(it) { page, id ->
                customNavigate(page, id)
            }
        }
    }

    /**
     * The view model is asked to cancel work for this task number before the view is torn down.
     */
    override fun onDestroyView() {
        taskVM.cancelTask(taskNo)
        super.onDestroyView()

    }


    override fun onFlows(data: List<TaskFlow>) {

    }


    //预检
    fun toPreCheck() {
        // A pre-inspection status of 2 opens the report screen; any other value starts a
        // pre-inspection for taskNo.
        if (task?.preInspectionStatus == 2) {
            PreCheckReportActivity.startActivity(mContext)
        } else {
            PreInspectionActivity.startActivity(taskNo, mContext)
        }
    }


    override fun onAddFlow(flow: TaskFlow?) {
        flow?.let {
            flowAdapter.addData(it)
        }
    }


    /**
     * The flow is stored in the shared AppCache singleton before the inspection screen is started
     * with it.
     */
    override fun onStartFlow(flow: TaskFlow?) {
        AppCache.get().flow = flow
        InspectionActivity.startActivity(requireActivity(), flow)
    }

    override fun onClick(v: View) {
        // Repeated clicks in quick succession on the same view are dropped before any check runs.
        if (isFastClick(v)) {
            return
        }
        when (v.id) {
            //工单进度
            R.id.allProcessBtn, R.id.taskProcessBtn -> {
                TaskProcessActivity.startActivity(taskNo, mActivity)
            }

            R.id.deliveryState, R.id.ll_delivery -> {
                // Delivery needs all children finished first, then the "pre_delivery_check"
                // permission. A finished delivery check (status 2) goes straight to its report.
                // Any other status must first pass missionCheck.
                if (taskVM.getTask()?.hasChildTasks == true && !checkChildTask()) {
                    return
                }
                if (AuthCheckUtil.checkAuth("pre_delivery_check")) {
                    if (taskVM.getTask()?.deliveryCheckStatus == 2 || missionCheck(v)) {
                        deliveryButtonAction(
                            taskVM.getTask()?.deliveryCheckStatus,
                            "completion_check"
                        )
                    }
                }


            }
            //完工
            R.id.finishBtn -> {
                // Without the "finish_task" permission the click is ignored.
                if (!AuthCheckUtil.checkAuth("finish_task")) {
                    return
                }
                doFinishAction(v)
            }

            R.id.ll_sampling,R.id.samplingState -> {
                // Sampling follows this order. A finished sampling check opens its report. A
                // finished delivery check allows sampling to start or continue once missionCheck
                // passes. Any other case only shows the tip.
                if (taskVM.getTask()?.hasChildTasks == true && !checkChildTask()) {
                    return
                }
                if (AuthCheckUtil.checkAuth("pre_sampling_check")) {
                    if (taskVM.getTask()?.samplingCheckStatus == 2) {
                        deliveryButtonAction(
                            taskVM.getTask()?.samplingCheckStatus,
                            "sampling_check"
                        )
                    } else if(taskVM.getTask()?.deliveryCheckStatus == 2){ //未做抽检
                        if (missionCheck(v)) {
                            deliveryButtonAction(
                                taskVM.getTask()?.samplingCheckStatus,
                                "sampling_check"
                            )
                        }
                    }else{
                        showTips("请先完成竣工检验")
                    }
                }
            }
        }
    }

    /**
     * Returns true when no child in the adapter has status "inprogress", which includes an empty
     * or missing list. Otherwise it shows a tip and returns false.
     */
    private fun checkChildTask(): Boolean {
        val task = taskAdapter?.data?.find { it.status == "inprogress" }
        if (task == null) {
            return true
        }
        showTips("完成所以子任务后可交车")
        return false
    }

    private fun doFinishAction(v: View) {
        // With children, only the child-completion check gates delivery. Without children,
        // pre-inspection, construction and inspection reports are checked in that order, and the
        // first with status 1 stops the flow. Nothing happens when there is no task.
        taskVM.getTask()?.run {
            if (hasChildTasks) {
                if (checkChildTask()) {
                    checkDelivery(this)
                }
                return
            }
            if (preInspectionStatus == 1) {
                showTips("请先推送预检报告")
            } else if (constructionStatus == 1) {
                showConstructTips(v)
            } else if (inspectionStatus == 1) {
                showTips("请先推送检测报告")
            } else {
                checkDelivery(this)
            }
        }
    }

    /**
     * Nothing happens unless both the saved store and the store config exist. Without independent
     * delivery checks, this only opens the delivery report (status 2) or the check screen.
     */
    private fun checkDelivery(it: TaskInfo) {
        val store = SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)
        val storeConfig = appCache.storeConfig
        if (store != null && storeConfig != null) {
            if (store.isIndependentDeliveryCheckEnabled) {
                // Delivery blocks when its check is in progress (1), or is not started (0) and not
                // optional. For example, status 0 with isDeliveryCheckOptional true passes this
                // step.
                if ((!storeConfig.isDeliveryCheckOptional && it.deliveryCheckStatus == 0) || it.deliveryCheckStatus == 1) {
                    showTips("请先完成竣工检验")
                    return
                }
                // Sampling blocks when in progress, or when not started and required before
                // finishing. A finished sampling with result 2 also blocks delivery.
                if (it.samplingCheckStatus == 1 || (storeConfig.requireSamplingCheckBeforeFinish && it.samplingCheckStatus == 0)) {
                    showTips("请先完成完工抽检")
                    return
                }
                if (it.samplingCheckStatus == 2 && it.samplingCheckResult == 2) {
                    showTips("完工抽检未通过,无法交车")
                    return
                }

                // A timed-out task in a store that checks timeouts first collects timeout info in
                // a dialog. The callback passes that info on, or null when it is not a
                // TimeoutInfo.
                if (it.isTimeout && storeConfig.checkOrderTimeoutBeforeFinish) {
                    val timeout = TaskTimeoutFragment.newInstance { info ->
                        finishChildTask(info as? TimeoutInfo)
                    }
                    timeout.show(childFragmentManager, "")
                } else {
                    finishChildTask()
                }


            } else {
                if (it.deliveryCheckStatus == 2) {
                    DeliveryReportActivity.startActivity(mActivity)
                } else {
                    DeliveryCheckActivity.startActivity(mActivity)
                }
            }
        }
    }

    //完成子任务
    private fun finishChildTask(info: TimeoutInfo? = null) {
        // A main task hands the timeout info to the finish screen. A child task asks for
        // confirmation and then finishes itself through the view model with the info in the
        // payload.
        if (taskVM.getTask()?.isMainTask == true) {
            TaskFinishActivity.startActivity(mActivity, info)
        } else {
            showAlert("确定完成当前子任务？", "确定") {
                val payload = FinishTaskPayload()
                payload.timeoutInfo = info
                taskVM.finishTask(taskNo.toString(), payload)
            }
        }
    }

    /**
     * The push option is offered only when no job has a status other than 3, which includes null
     * or empty jobs. Otherwise the dialog offers just the preview.
     */
    private fun showConstructTips(clickView: View) {
        this.clickView = clickView
        val actionName = arrayOf(
            "预览施工报告"
        )
        val pushConstructStr = if (taskVM.getTask()?.jobs?.firstOrNull { it.status != 3 } == null) {
            "推送施工报告"
        } else {
            null
        }
        SheetTipsDialog(mActivity,
            "施工报告尚未推送,请先推送施工报告后再进行下一步操作",
            actionName,
            pushConstructStr,
            action = {
                when (it) {
                    actionName[0] -> {
                        customNavigate(
                            R.id.constructPreview, bundleOf(
                                Constants.TASK_NO to taskNo,
                                PreviewConstructFragment.LOOK to true
                            )
                        )
                    }

                    pushConstructStr -> {
                        customNavigate(
                            R.id.constructionReport,
                            bundleOf(Constants.TASK_NO to taskNo)
                        )
                    }
                }
            }).safeShow()
    }

    /**
     * Returns true when there is no task or when none of the three report statuses is 1. It checks
     * pre-inspection, then construction, then inspection, and stops at the first blocking tip or
     * dialog.
     */
    private fun missionCheck(clickView: View): Boolean {
        taskVM.getTask()?.run {
            if (preInspectionStatus == 1) {
                showTips("请先推送预检报告")
                return false
            } else if (constructionStatus == 1) {
                showConstructTips(clickView)
                return false
            } else if (inspectionStatus == 1) {
                showTips("请先推送检测报告")
                return false
            }
        }
        return true
    }

    /**
     * The same status mapping serves both check types, with sceneType choosing which. Status 0
     * asks the view model to begin the check, 1 resumes the check screen and 2 opens the report.
     * Null or any other value does nothing.
     */
    private fun deliveryButtonAction(deliveryCheckStatus: Int?, sceneType: String) {
        when (deliveryCheckStatus) {
            //立即交车
            0 -> {
                taskVM.beginDelivery(taskNo.toString(), sceneType)
            }
            //继续检验
            1 -> {
                DeliveryCheckActivity.startActivity(requireActivity(), sceneType)
            }
            //交车报告
            2 -> {
                DeliveryReportActivity.startActivity(requireActivity(), sceneType)
            }
        }

    }

    companion object {
        const val SHOW_LEFT = 1
        const val SHOW_RIGHT = 2
    }


    /**
     * The right icon opens an action sheet. Its last "others" entry only appears for a main task,
     * so position 2 is reachable only then.
     */
    private fun initToolbar() {
        initToolBar()
        setTitle("车辆详情")
        setRightIcon(R.mipmap.icon_right_point)
        setRightClick {
            val others = arrayListOf("本地图库", "打印接车单")
            val task = taskVM.getTask()
            if (task?.isMainTask == true) {
                others.add("新建子订单")
            }
            IOSAlertView.Builder().setStyle(IOSAlertView.Style.ActionSheet).setContext(mContext)
                .setDestructive("关闭/取消工单").setOthers(others.toTypedArray()).setTitle(null)
                .setCancelText("关闭").setMessage(null)
                .setOnItemClickListener { _, position ->
                    if (position == others.size) {
                        if(AuthCheckUtil.checkAuth("cancel_order")){
                            RollbackOrderDialog(requireActivity(), OnInputConfirm {
                                showAlertWarning("你即将关闭当前订单，订单关闭后将无法恢复，是否确定关闭?", "确认关闭"){
                                    taskVM.cancelOrder(it!!)
                                }
                            }).show()
                        }
                    } else if (position == 0) {
                        TaskMediaCacheActivity.startActivity(mActivity)
                    } else if (position == 1) {
                        taskVM.printOrderForm(taskVM.getTask()?.orderNo.toString())
                    } else if (position == 2) {
                        customNavigate(R.id.childOrderCreation)
                    }

                }.build().show()
        }
        // The print-order result is collected here, next to the menu entry that triggers
        // printOrderForm.
        lifecycleScope.launch {
            taskVM.printOrderForm.collectLatest {
                this@TechCarDetailFragment.run {
                    printOrderFormCollector(it)
                }
            }
        }
    }
}
