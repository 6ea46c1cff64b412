/*
 * Shows one task's delivery or sampling check report as a list under a vehicle header, and drives
 * the two bottom buttons that finish, amend, push, share or reject it. finishCreateView reads the
 * arguments and builds the list. It then picks the button labels from the task state, the stored
 * store settings and sceneType, and subscribes to the view model results. onResume loads data
 * once: a history report comes through the presenter into onDataGet, and a live record comes
 * through DeliveryViewModel into deliveryBase. onClick dispatches on the buttons' current label
 * text, so the labels chosen at setup also act as action keys. Results from finishedDelivery,
 * amendDelivery and taskFinished update cached statuses and close the screen.
 */
package com.cyterio.inspectionkit.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.DeliveryCheckActivity
import com.cyterio.inspectionkit.activity.DeliveryReportActivity
import com.cyterio.inspectionkit.activity.ReportPushedActivity
import com.cyterio.inspectionkit.activity.ShareQrCodeActivity
import com.cyterio.inspectionkit.activity.TaskFinishActivity
import com.cyterio.inspectionkit.adapter.DeliveryCheckReportAdapter
import com.cyterio.inspectionkit.databinding.FragmentDeliveryReportBinding
import com.cyterio.inspectionkit.databinding.ReportHeaderBinding
import com.cyterio.inspectionkit.model.ConstructItemOrg
import com.cyterio.inspectionkit.model.FinishTaskPayload
import com.cyterio.inspectionkit.model.ReportBean
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.TimeoutInfo
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.network.mvp.ReportPresenter
import com.cyterio.inspectionkit.network.mvp.ReportPresenterImp
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.VinUtil
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.DeliveryViewModel
import com.cyterio.inspectionkit.view_model.TaskDetailViewModel
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class DeliveryReportFragment : BaseFragment<FragmentDeliveryReportBinding>(true),
    ReportPresenter.ReportView, View.OnClickListener {

    companion object {
        private const val ARG_PARAM1 = "taskNo"
        private const val ARG_HISTORY = "isHistory"
        private const val ARG_SCENE_TYPE = "sceneType"
        /**
         * Argument key for the report number, which onResume reads only for a history report.
         */
        const val kReportNo = "report_no"
        const val kResultTypeUnaccept = "2"

        fun newInstance(
            taskNo: String?,
            sceneType: String? = null,
            isHistory: Boolean = false,
            reportNo: String? = null
        ): DeliveryReportFragment {
            // isHistoryReport and sceneType are also kept in the arguments bundle, so a fragment
            // recreated by the system gets the same values back.
            return DeliveryReportFragment().apply {
                isHistoryReport = isHistory
                // A null sceneType becomes "oringnal". Any value other than "sampling_check" or
                // "completion_check" falls through to the generic branches below.
                this.sceneType = sceneType ?: "oringnal"
                arguments = Bundle().also {
                    it.putString(ARG_PARAM1, taskNo)
                    it.putString(kReportNo, reportNo)
                    it.putBoolean(ARG_HISTORY, isHistory)
                    it.putString(ARG_SCENE_TYPE, sceneType ?: "oringnal")
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_delivery_report

    private lateinit var taskVm: TaskDetailViewModel

    private lateinit var viewModel: DeliveryViewModel
    private lateinit var reportPresenter: ReportPresenterImp
    private var taskNo: String? = null
    var sceneType = "oringnal"
    private lateinit var adapter: DeliveryCheckReportAdapter
    private var isHistoryReport = false
    override fun finishCreateView(state: Bundle?) {
        arguments?.let {
            // Bundle values win over the fields set in newInstance, and the fields serve only as
            // defaults when a key is absent.
            isHistoryReport = it.getBoolean(ARG_HISTORY, isHistoryReport)
            sceneType = it.getString(ARG_SCENE_TYPE) ?: sceneType
        }
        // History reports get no toolbar or title. Otherwise the title is "完工抽检" for
        // sampling_check and "竣工检验" for every other scene type.
        if (!isHistoryReport) {
            initToolBar()
            setTitle(if (sceneType == "sampling_check") "完工抽检" else "竣工检验")
        }
        taskVm = ViewModelProvider(this)[TaskDetailViewModel::class.java]
        viewModel = ViewModelProvider(this)[DeliveryViewModel::class.java]
        taskNo = arguments?.getString(ARG_PARAM1)
        // loading!! throws if the base class has no loading view at this point, so the presenter
        // must be built after it exists.
        reportPresenter = ReportPresenterImp(loading!!, this)
        // The adapter is lateinit and is used by every data callback below, so the list must be
        // set up before any observer can deliver data.
        initRecycleView()
        if (isHistoryReport) {
            (binding.confirmBtn.parent as View).visibility = View.GONE
        }
        lifecycleScope.launch {
            // An empty string is ignored. Any non-empty value means the finish call succeeded.
            viewModel.finishedDelivery.collectLatest {
                if (it.isNotEmpty()) {
                    if (task?.finished() == true) {
                        if (sceneType == "sampling_check") {
                            // For sampling checks the emitted value "2" stores sampling status 7,
                            // and any other non-empty value stores 2.
                            appCache.setSamplingStatus(taskNo, if (it == "2") 7 else 2)
                        }
                    } else {
                        // Only a task that is not yet finished updates the cached status for
                        // non-sampling scenes and opens ReportPushedActivity with code 5.
                        if (sceneType == "sampling_check") {
                            appCache.setSamplingStatus(taskNo, if (it == "2") 7 else 2)
                        } else {
                            appCache.setDeliveryStatus(taskNo, 2)
                        }
                        ReportPushedActivity.startActivity(taskNo, 5, requireActivity())
                    }
                    // Whether or not the task was finished, both the check activity and this
                    // fragment's activity are closed.
                    AppManager.get().finishActivity(DeliveryCheckActivity::class.java)
                    activity?.finish()
                }
            }
        }
        lifecycleScope.launch {
            viewModel.amendDelivery.collectLatest {
                // Only a true result acts: the scene's cached status is reset to 2 and the
                // activity closes.
                if (it) {
                    if (sceneType == "sampling_check") {
                        appCache.setSamplingStatus(taskNo, 2)
                    } else {
                        appCache.setDeliveryStatus(taskNo, 2)
                    }
                    activity?.finish()
                }
            }
        }
        // The stored Store may be null, which sends an unfinished task to the final else branch
        // with the "完工交车" label.
        val store = SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)
        // Label table. Example: an unfinished task, independent check enabled, sceneType
        // completion_check and deliveryCheckStatus 2 gives edit "修改报告" and confirm "分享报告". Under
        // independent check, a scene type that is neither sampling nor completion keeps the
        // layout's labels.
        if (task?.finished() == true) {
            if (sceneType == "sampling_check") {
                if (appCache.storeConfig?.allowSamplingCheckAfterFinish == true) {
                    // A sampling status of 2 leaves only the amend button. Any other status offers
                    // push or continued sampling.
                    if (task?.samplingCheckStatus == 2) {
                        binding.editBtn.text = "修改报告"
                        binding.confirmBtn.visibility = View.GONE
                    } else {
                        binding.confirmBtn.text = "推送报告"
                        binding.editBtn.text = "继续抽检"
                    }
                } else {
                    binding.editBtn.visibility = View.GONE
                    binding.confirmBtn.text = "分享报告"
                }
            } else {
                binding.editBtn.visibility = View.GONE
                binding.confirmBtn.text = "分享报告"
            }
        } else if (store?.isIndependentDeliveryCheckEnabled == true) {
            if (sceneType == "sampling_check") {
                // Without sampling_check permission the whole bottom bar is hidden, so no action
                // is reachable.
                if(!AuthCheckUtil.checkAuth("sampling_check")){
                    binding.llBottom.visibility = View.GONE
                }else{
                    if (task?.samplingCheckStatus == 2) {
                        binding.confirmBtn.visibility = View.GONE
                        binding.editBtn.text = "修改报告"
                    } else {
                        binding.confirmBtn.text = "允许交车"
                        binding.editBtn.text = "禁止交车"
                    }
                }
            } else if (sceneType == "completion_check") {
                if (task?.deliveryCheckStatus == 2) {
                    binding.editBtn.text = "修改报告"
                    binding.confirmBtn.text = "分享报告"
                } else {
                    binding.editBtn.visibility = View.GONE
                    // The delivery_check permission is checked only when the report is not yet at
                    // status 2.
                    if(!AuthCheckUtil.checkAuth("delivery_check")){
                        binding.llBottom.visibility = View.GONE
                    }else{
                        binding.confirmBtn.text = "完成竣工检验"
                    }
                }
            }

        } else {
            binding.editBtn.visibility = View.GONE
            binding.confirmBtn.text = "完工交车"
        }
        // Receives live records after viewModel.getRecord. An empty or null item list shows the
        // placeholder image instead of rows.
        viewModel.deliveryBase.observe(this) {
            if (it.items.isNullOrEmpty()) {
                binding.rvCheckItems.setBackgroundResource(R.mipmap.img_null)
            } else {
                binding.rvCheckItems.background = null
                adapter.setNewData(it.items)
                // The inspector name is taken from the first item only.
                it.items?.first()?.technicianName?.let { name ->
                    if (!isHistoryReport) {
                        setRightText("质检员:$name")
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Emits after taskVm.finishTask succeeds for a non-main task, and closes this activity
            // and the check activity.
            taskVm.taskFinished.collectLatest {
                if (it == true) {
                    requireActivity().finish()
                    AppManager.get().finishActivity(DeliveryCheckActivity::class.java)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // isLoad makes the fetch run only once per fragment instance, even though onResume fires
        // on every return to the screen.
        if (!isLoad) {
            if (isHistoryReport) {
                reportPresenter.getReportData("deliverycheck", this.arguments?.getString(kReportNo))

            } else {
                // A null taskNo is passed as the text "null".
                viewModel.getRecord(taskNo.toString(), sceneType)
            }
            isLoad = true
        }
    }

    private fun initHeader(header: View) {
        task?.let {
            // History reports hide the header, so no vehicle data is bound to it.
            if (header.visibility == View.GONE) return@let
            val headerBinding = ReportHeaderBinding.bind(header)
            headerBinding.apply {
                carName.text = it.vehicleName
                carDistance.text = "${it.vehicleMileage}KM"
                carNumber.text = VinUtil.getPlateNo(it.licensePlateNo)
                it.vehicleImageUrl?.let { img ->
                    GlideUtil.getInstance().glideLoad(context, img, ivImage)
                }
            }
        }
    }

    private fun initRecycleView() {
        // The header is inflated without a parent because the adapter attaches it as its header
        // view.
        val header = LayoutInflater.from(activity).inflate(R.layout.report_header, null)
        if (isHistoryReport) {
            // A hidden header leaves the list flush with the top, so a 10 dp top padding stands in
            // for it.
            binding.rvCheckItems.setPadding(0, DensityUtil.dp2px(10F), 0, 0)
            header.visibility = View.GONE
        }
        initHeader(header)
        adapter = DeliveryCheckReportAdapter(R.layout.item_delivery_report, mutableListOf())
        binding.rvCheckItems.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(mActivity)
        binding.rvCheckItems.adapter = adapter
        val divider = RecycleViewDivider(
            context, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
            DensityUtil.dp2px(1f), Color.GRAY
        )
        binding.rvCheckItems.addItemDecoration(divider)
        adapter.setHeaderView(header)
        // Both buttons route to onClick, which dispatches on their current text.
        binding.confirmBtn.setOnClickListener(this)
        binding.editBtn.setOnClickListener(this)
    }

    private fun doDelivery() {
        // The check runs 500 ms later on the main thread, reading adapter.data as it is at that
        // moment.
        Flowable.timer(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // first item without an unaccepted reason, not bound to job 0, that failed the check
                val item = adapter.data.find {
                    it.unacceptedReason.isNullOrBlank() &&
                            it.integerJobId != 0 &&
                            it.isChecked == false
                }
                // The first blocking item stops the finish and names it in a tip. title!! throws
                // if that item has no title.
                if (item != null) {
                    showTips(item.title!! + " 需要质检合格才能交车")
                    return@subscribe
                }

                // A task with constructionStatus 1 first finishes "constructions". onFinished then
                // issues the "delivery-checks" call.
                reportPresenter.finishMission(
                    if (task?.constructionStatus == 1) "constructions" else "delivery-checks",
                    taskNo
                )
            }
    }

    private fun editResult() {
        this.activity?.finish()
    }

    /**
     * Result of the history report request made in onResume.
     */
    override fun onDataGet(bean: ReportBean?) {
        setIssue(bean)
        if (!isHistoryReport) {
            bean?.deliveryCheck?.technicianName?.let {
                setRightText("质检员:$it")
            }
        }
        // The rows come from samplingCheck for sampling scenes and from deliveryCheck otherwise,
        // while the inspector name always comes from deliveryCheck.
        val items = if (sceneType == "sampling_check") bean?.samplingCheck?.items else
            bean?.deliveryCheck?.items
        if (items.isNullOrEmpty()) {
            binding.rvCheckItems.setBackgroundResource(R.mipmap.img_null)
        } else {
            binding.rvCheckItems.background = null
            adapter.setNewData(items)
        }
    }

    /**
     * An empty or null message means success. Any other text is shown as an alert whose confirm
     * closes this activity and the check activity.
     */
    override fun onFinished(msg: String?) {
        if (msg.isNullOrEmpty()) {
            // Construction tasks get job status 2 and go on to the delivery-checks finish. Others
            // get job status 1, broadcast TYPE_TASK_FINISHED and open ReportPushedActivity with
            // code 6.
            if (task?.constructionStatus == 1) {
                AppCache.get().setJobStatus(2)
                reportPresenter.finishMission("delivery-checks", taskNo)
            } else {
                AppCache.get().setJobStatus(1)
                RxBus.getDefault().post(EventType.TYPE_TASK_FINISHED)
                ToastUtil.showShort("交车成功")
                ReportPushedActivity.startActivity(taskNo, 6, mActivity)
                AppManager.get().finishActivity(DeliveryReportActivity::class.java)
            }
        } else {
            showAlert(msg, "好") {
                activity?.finish()
                AppManager.get().finishActivity(DeliveryCheckActivity::class.java)
            }
        }
    }

    override fun onEdit() {
        TODO("Not yet implemented")
    }

    /**
     * Groups pending issues by label. An issue whose label equals an existing entry's title is
     * appended to that entry's items, and otherwise a new entry is built from it. Example: labels
     * A, B, A give two entries, with the second A added to the A entry.
     */
    private fun setIssue(bean: ReportBean?) {
        val list = mutableListOf<ConstructItemOrg>()
        bean?.deliveryCheck?.pendingIssues?.forEach {
            var changed = false
            list.forEach { old ->
                if (it.label == old.title) {
                    changed = true
                    old.items.add(it)
                    return@forEach
                }
            }
            if (!changed) {
                list.add(ConstructItemOrg(it).apply {
                    abnormalLevel = it.abnormalLevel
                    severityLevel = it.severityLevel
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's pending work when the fragment is destroyed.
        reportPresenter.clear()
    }

    override fun onClick(v: View) {
        // Repeated taps within the base class's fast-click window are dropped.
        if (isFastClick(v)) return
        val params = JsonObject()
        // Every request carries sceneType. resultType is added only by the push, allow and reject
        // actions.
        params.addProperty("sceneType", sceneType)
        when (v.id) {
            R.id.confirmBtn -> {
                when (binding.confirmBtn.text.toString()) {
                    "完工交车" -> {
                        // The timeout dialog appears only when the task is overdue and the store
                        // config asks for the check before finishing. Its callback passes the
                        // chosen TimeoutInfo on.
                        if (task?.isTimeout() == true && appCache.storeConfig?.checkOrderTimeoutBeforeFinish == true) {
                            TaskTimeoutFragment.newInstance {
                                val info = it as? TimeoutInfo
                                // Main tasks finish through TaskFinishActivity. Other tasks finish
                                // in place through taskVm, whose result arrives in taskFinished.
                                if (task?.isMainTask == true) {
                                    TaskFinishActivity.startActivity(mContext, info)
                                } else {
                                    val payload = FinishTaskPayload()
                                    payload.timeoutInfo = info
                                    taskVm.finishTask(taskNo.toString(), payload)
                                }
                            }.show(childFragmentManager, "")
                        } else {
                            if (task?.isMainTask == true) {
                                TaskFinishActivity.startActivity(mContext)
                            } else {
                                taskVm.finishTask(taskNo.toString(), FinishTaskPayload())
                            }
                        }
                    }
                    "完成竣工检验" -> {
                        // The result of this call and the two below arrives through
                        // finishedDelivery.
                        viewModel.finishDelivery(taskNo.toString(), params)
                    }
                    "分享报告" -> {
                        ShareQrCodeActivity.startActivity(5, mActivity)
                    }
                    "推送报告", "允许交车" -> {
                        // resultType 1 accepts the report, and the reject button below sends 2
                        // through the same call.
                        params.addProperty("resultType", 1)
                        viewModel.finishDelivery(taskNo.toString(), params)
                    }
                }
            }
            R.id.editBtn -> {
                when (binding.editBtn.text) {
                    "修改报告" -> {
                        // Amending asks for confirmation first. The result comes back through
                        // amendDelivery.
                        showAlert("确定要修改此报告吗？", "确定") {
                            viewModel.amendDelivery(taskNo.toString(), params)
                        }
                    }
                    "禁止交车" -> {
                        params.addProperty("resultType", 2)
                        viewModel.finishDelivery(taskNo.toString(), params)
                    }
                    "继续抽检" -> {
                        // Continuing sampling just closes this activity without saving anything.
                        mActivity.finish()
                    }
                }
            }
        }
    }
}
